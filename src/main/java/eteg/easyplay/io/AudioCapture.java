/*
 * Records 16-bit mono audio from the system capture line on a background thread, then passes the
 * whole recording to freqProcess on a second thread and keeps the result for polling. captureAudio
 * opens the line and starts CaptureThread, which appends each chunk it reads to
 * byteArrayOutputStream until stopCapture is set or the size passes MAX_LENGTH. stopCapture() must
 * follow captureAudio: it raises the flag, waits until the capture thread sets finished, then
 * starts PlayThread. Callers poll done() and then read getReturnedStream(). The flags are plain
 * fields shared between the caller and both threads.
 */
package eteg.easyplay.io;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.gui.ErrorDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JOptionPane;

public class AudioCapture
{

	/**
	 * Set by interrupt, by stopCapture or by the size limit. The capture loop checks it after each
	 * read, and CaptureThread.run clears it when it starts.
	 */
	private boolean stopCapture = false;

	/**
	 * Set true once freqProcess returns without throwing, even if its result is null; captureAudio
	 * resets it for each new recording.
	 */
	private boolean processOk = false;

	/**
	 * Set at the end of CaptureThread.run, also after an error, so stopCapture's wait always ends
	 * once the thread exits.
	 */
	private boolean finished = false;

	/**
	 * Becomes false when captureAudio cannot get or open the line, and true again on the next
	 * successful open.
	 */
	private boolean lineAudioFree = true;

    /**
     * True from a successful captureAudio until stopCapture, so interrupt and stopCapture do
     * nothing when no capture is running.
     */
    private boolean inCapture = false;

	private int tamBuffer;

	private int currentBpm;

	/**
	 * Byte ceiling for one recording. At 8000 samples of 2 bytes each per second, 10000000 bytes
	 * is 625 seconds of audio.
	 */
	private final int MAX_LENGTH = 10000000;

	/**
	 * Holds the output of freqProcess and stays null until PlayThread has stored a result.
	 */
	private byte[] returnArray = null;

	/**
	 * Holds the whole recording; each CaptureThread run replaces it with a new, empty stream.
	 */
	ByteArrayOutputStream byteArrayOutputStream;

	AudioFormat audioFormat;

	TargetDataLine targetDataLine;

	AudioInputStream audioInputStream;

	SourceDataLine sourceDataLine;

	/**
	 * Reused for every read, so each 1000-byte chunk (500 samples, 62.5 ms at 8000 Hz) overwrites
	 * the last one; getTempBuffer returns this same array.
	 */
	private byte tempBuffer[] = new byte[1000];

	/**
	 * Test drive for this class. Captures audio for one second and then stops the capture.
	 */
	public static void main(String[] args)
	{
		AudioCapture teste = new AudioCapture(120);
		teste.captureAudio();
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ie)
		{
		}
		teste.stopCapture();
		try
		{
			// Runs right after stopCapture returns, while PlayThread may still be processing.
			teste.getReturnedStream();
		}
		catch (NullPointerException npe)
		{
			System.exit(1);
		}
	}

	public AudioCapture()
	{
	}

	/**
	 * Class Constructor. The audio format used for capturing is given by getAudioFormat().
	 * @param bpm beats per minute used when processing the captured data
	 * @see AudioCapture#getAudioFormat
	 */

	public AudioCapture(int bpm)
	{
		this();
		this.currentBpm = bpm;
	}

	public boolean lineAudioStatus()
	{
		return lineAudioFree;
	}

	public void setBpm(int bpm)
	{
		currentBpm = bpm;
	}

	/**
	 * Only raises the flag. Unlike stopCapture, it neither waits for the capture thread nor starts
	 * processing, and inCapture stays true.
	 */
	public void interrupt()
	{
        if(this.inCapture)
            this.stopCapture = true;

	}

	/**
	 * Finishes data capture. A new thread runs after that to process the captured audio data, since processing
	 * may take some time.
	 */

	public void stopCapture()
	{
        // Blocks the calling thread, checking finished every 500 ms, until the capture thread has
        // closed the line, so the recording is complete before PlayThread reads it.
        try {
        if (!this.inCapture)
            return;
		this.stopCapture = true;
        // Cleared before the wait so that a second call returns at once instead of starting a
        // second PlayThread.
        this.inCapture = false;
		while (!this.finished)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ie)
			{
			}
		}
		// Processing runs on its own thread, so this method returns before returnArray is set;
		// done() reports when the result is ready.
		PlayThread playThread = new PlayThread();
		playThread.start();
        } catch(Throwable tr){
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
        }
	}

    /**
     *  Intended to be overridden by inheriting objects. Processes the captured audio data given by a stream (byte[]).
     * @return processed output audio stream
     * @param audioInputStream input audio stream to be processed
     */

	public native byte[] freqProcess(byte[] audioInputStream, int bu, int bpmx);

	/**
	 * Used to retrieve the result of a process method after the capture of the audio stream was done.
	 * @return retrieved processed stream
	 * @throws NullPointerException invalid caller
	 */
	public byte[] getReturnedStream() throws NullPointerException
	{
        try{
        // A missing result shows an error dialog and returns null instead of passing the
        // NullPointerException to the caller.
        if(this.returnArray==null)
        throw new NullPointerException();
		return returnArray;
        } catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
            return null;
        }
	}

	/**
	 * Used to check whether processing of the captured data has finished.
	 * @return boolean value that indicates whether processing is done or not
	 */

	public boolean done()
	{
		return processOk;
	}

	/**
	 * Retrieves the buffer of the most recently read captured data. Useful to analyze data while user keeps on singing into the microfone, for example.
	 * @return current capture buffer, or null if it is empty.
	 */

	public synchronized byte[] getTempBuffer()
	{
		if (tempBuffer.length == 0)
		{
			return null;
		}
		return tempBuffer;
	}

	/**
	 * Starts audio data capture. The target line must not be in use by another object, otherwise the system will refuse it. After that, a capturing thread is
	 * started so the user can still do other stuff. The thread keeps capturing data until a stopCapture message is sent.
	 * @see AudioCapture.CaptureThread#run
	 */

	public void captureAudio()
	{
		// Each call gets and opens a new line in the format from getAudioFormat. The flags are
		// reset only after the open succeeds, so a failed open keeps the earlier state and sets
		// lineAudioFree false.
		try
		{
			audioFormat = getAudioFormat();
			DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, audioFormat);
			targetDataLine = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
			targetDataLine.open(audioFormat);

            finished = false;
            processOk = false;
            lineAudioFree = true;
            this.inCapture = true;

			Thread captureThread = new CaptureThread();
			captureThread.start();

		}
		catch (Exception tr)
		{
            new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			lineAudioFree = false;
		}
	}

	/**
	 * The supported format is 8000 samples*second; 16 bits; 1 channel(MONO); 2bytes;
	 * <p>
	 * signed is true, big Endian is false (Little Endian)
	 * @see AudioCapture#captureAudio
	 */

	private AudioFormat getAudioFormat()
	{
        try{
		// 8000 Hz, 16 bits and one channel give 2-byte frames, which is 16000 bytes per second.
		float sampleRate = 8000.0F;
		int sampleSizeInBits = 16;
		int channels = 1;
		boolean signed = true;
		boolean bigEndian = false;

		return new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
        } catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
            return null;
        }
	}

	class CaptureThread extends Thread
	{
		public void run()
		{
			// A new stream per run starts each recording empty, and any stopCapture value left
			// from the previous run is cleared.
			byteArrayOutputStream = new ByteArrayOutputStream();
			stopCapture = false;

			try
			{
				targetDataLine.start();

				while (!stopCapture)
				{
                    int cnt;

					synchronized(tempBuffer)
					{

                    // Each read blocks until the 1000-byte chunk is filled, so the flag is seen at
                    // most about 62.5 ms after it is set.
                    if ((cnt = targetDataLine.read(tempBuffer, 0, tempBuffer.length)) > 0)
					{

						byteArrayOutputStream.write(tempBuffer, 0, cnt);

						//application data capture limit
                        if(byteArrayOutputStream.size() > MAX_LENGTH)
                        {
                            stopCapture= true;
                            // The message dialog is modal, so the loop ends only after the user
                            // dismisses it.
                            JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
                                                          "Limite de Captura", "Capacidade máxima de captura excedido.",
                                                          JOptionPane.WARNING_MESSAGE);
                        }

					}
				}

			}

				// Closing and stopping the line after the loop releases it, so a later
				// captureAudio can open it again.
				byteArrayOutputStream.close();
				targetDataLine.stop();
				targetDataLine.close();
			}
            catch (Throwable tr)
                {
                    new ErrorDialog(null, tr).setVisible(true);
                    tr.printStackTrace();
                }
			finished = true;
		}


		/**
		 * Writes the given bytes to a fixed file path, ignores any error and always returns 1.
		 */
		public int salvaOutputStream(byte[] output)
		{


			try
			{

				File arq = new File("c:\\tomTeste.dat");
				FileOutputStream fout = new FileOutputStream(arq);

				fout.write(output);
				fout.close();

			}
			catch (Exception e)
			{
			}

			return 1;

		}


		/**
		 * Reads the whole of a fixed file into an array sized by available(), and returns null on
		 * any exception.
		 */
		public byte[] lerOutputStream()
		{

			try
			{

				File arq = new File("c:\\assobio2.dat");
				FileInputStream fin = new FileInputStream(arq);

				byte[] buff = new byte[fin.available()];

				fin.read(buff);


				fin.close();

				return buff;

			}
			catch (Exception e)
			{
			}

			return null;

		}
	}

    class PlayThread extends Thread
	{
		byte tempBuffer[] = new byte[10000];

		public void run()
		{
			try
			{
                // Takes a snapshot of the recording after the capture thread has finished writing,
                // which stopCapture guarantees before starting this thread.
                byte audioData[] = byteArrayOutputStream.toByteArray();

                tamBuffer = byteArrayOutputStream.size();

                returnArray = freqProcess(audioData, tamBuffer, currentBpm);
                // This flag is what callers poll; it stays false if freqProcess throws, so a
                // polling loop would keep waiting.
                processOk = true;

			}
            catch (Throwable tr)
                {
                    new ErrorDialog(null, tr).setVisible(true);
                    tr.printStackTrace();
                }
		}

	}

}
