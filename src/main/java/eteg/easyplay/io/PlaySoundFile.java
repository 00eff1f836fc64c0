/*
 * Plays a raw 8000 Hz, 16-bit, mono, little-endian file through an output line, and can repeat it
 * at a fixed interval on its own thread. The constructor opens the file and opens and starts the
 * line. writeAudio then runs run(), whose first pass streams the file while caching its bytes, and
 * whose later passes rewrite that cache after each pause. Playback continues until closeAudioLine
 * closes the line; ct records the times of up to 1000 replays.
 */
package eteg.easyplay.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class PlaySoundFile implements Runnable
{

	private FileInputStream tickFile = null;

	private AudioInputStream toPlayFile;

	private AudioFormat playFormat;

	private SourceDataLine outPlay;

	/**
	 * Pause in seconds between plays; 0 means run returns after the first play.
	 */
	private double delay = 0;

	/**
	 * Times in milliseconds of each replay from the cache; tc counts the entries filled.
	 */
	long[] ct = new long[1000];

	int tc = 0;

	/**
	 * Test drive for this class. Uses a predefined file to test sound line output
	 */
	public static void main(String[] args)
	{
		PlaySoundFile arq = new PlaySoundFile("c:\\endpoint\\tick2.raw");

		arq.setLoopInterval(0.2);
		arq.writeAudio();
		try
		{
			Thread.sleep(10000);
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}
		arq.closeAudioLine();
	}

	/**
	 * Class constructor. Accepts a string object which holds the pathame+filename which is supposed to have audio data. That allocates a FileInputStream object and maps all the data in it to a playFormat.
	 * @param fileName to open sound line for
	 */

	public PlaySoundFile(String fileName)
	{
		File abstractFile = null;

		try
		{
			abstractFile = new File(fileName);
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
		}

		try
		{
			tickFile = new FileInputStream(fileName);
		}
		catch (FileNotFoundException ffe)
		{
			throw new IllegalArgumentException("Sound file not found: " + fileName, ffe);
		}

		playFormat = new /*Mono*/ AudioFormat(8000, 16, 1, true, false);
		// The length is given in frames: a 16000-byte file with 2-byte frames has 8000 frames,
		// which is one second.
		toPlayFile = new AudioInputStream(tickFile, playFormat, (int) abstractFile.length() / playFormat.getFrameSize());

		DataLine.Info dataLineInfo = new DataLine.Info(SourceDataLine.class, playFormat);

		try
		{
			outPlay = (SourceDataLine) AudioSystem.getLine(dataLineInfo);
			outPlay.open(playFormat);
			// The line starts here, so data written by run plays at once.
			outPlay.start();
		}
		catch (LineUnavailableException lue)
		{
			throw new IllegalStateException("Audio line unavailable", lue);
		}
	}

	/**
	 * Default play interval is 0, which plays the data only once. This is used to setup another one.
	 * @param rate interval in seconds between two different audio data sending to output object.
	 */

	public void setLoopInterval(double rate)
	{
		delay = rate;
	}

	/**
	 * Resets toPlayFile, bringing it back to the very begining of the audio input stream.
	 */

	public void resetAudioInput()
	{
		try
		{
			toPlayFile.reset();
		}
		catch (IOException eoi)
		{
			// Errors are printed, not thrown.
			eoi.printStackTrace();
		}
	}

	/**
	 * Loop method of this class, where all the action occurs. The audio data is read once and kept in memory, then
	 * resent to the sound line after each interval while the line stays open.
	 */

	public void run()
	{


		byte[] buffer = new byte[1000];
		ByteArrayOutputStream persistentData = null;

		// The loop ends only when another thread closes the line through closeAudioLine.
		while (outPlay.isOpen())
		{
			try
			{
				if (persistentData == null)
				{
					persistentData = new ByteArrayOutputStream();
					int cnt;
					while ((cnt = toPlayFile.read(buffer, 0, buffer.length)) != -1)
					{
						if (cnt > 0)
						{
							persistentData.write(buffer, 0, cnt);
							outPlay.write(buffer, 0, cnt);
						}
					}
					// drain blocks until the queued audio has played, so the pause counts from the
					// end of playback; a delay of 0.2 gives a 200 ms gap.
					outPlay.drain();
					if (delay == 0)
					{
						return;
					}
					Thread.sleep((int) (delay * 1000));
				}
				else
				{

					try
					{
						byte aa[] = persistentData.toByteArray();

						// Only the first 1000 replays are timed; later replays still play.
						if (tc < ct.length)
						{
							ct[tc] = System.currentTimeMillis();
							tc++;
						}

						outPlay.write(aa, 0, aa.length);
						outPlay.drain();
						Thread.sleep((int) (delay * 1000));
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Responsible for creating the PlaySoundFile thread and starting it.
	 */

	public void writeAudio()
	{
		Thread play = new Thread(this);
		play.start();
	}

	/**
	 * Closes sound line (it is being held open to allow continuous data streaming).
	 */

	public void closeAudioLine()
	{
		// Closing the line makes run's isOpen check fail and ends its loop.
		if (outPlay.isOpen())
		{
			outPlay.stop();
			outPlay.close();
		}
		for (int i = 0; i < tc; i++)
		{
		}
	}

}
