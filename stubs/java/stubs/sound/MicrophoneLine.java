/*
 * STAND-IN sound device for machines without a sound card: a microphone line in the format
 * AudioCapture records in (8000 Hz, 16 bit, mono, signed, little-endian). While started it
 * delivers, in real time, the WAV file named by the system property stubs.microphone, converted to
 * that format, and after it (or without it) low-level noise: small random values, never a silent
 * run of zeros. Nothing is dropped when the reader falls behind.
 */
package stubs.sound;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

class MicrophoneLine extends StubDataLine implements TargetDataLine {
	/** Noise samples lie in -NOISE..NOISE. */
	private static final int NOISE = 8;

	private final Random random = new Random();

	/** The WAV file in the line's format; null when there is none or it has ended. */
	private AudioInputStream source;

	/** Frames read since open or the last flush. */
	private long read;

	MicrophoneLine(StubMixer mixer) {
		super(mixer, StubMixer.MICROPHONE, StubMixer.MICROPHONE_FORMAT);
	}

	protected void opening() throws LineUnavailableException {
		read = 0;
		String name = System.getProperty("stubs.microphone");
		if (name != null && name.length() > 0) {
			try {
				source = AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(new File(name)));
			}
			catch (Exception e) {
				throw (LineUnavailableException) new LineUnavailableException("Cannot read " + name + ": " + e)
						.initCause(e);
			}
		}
	}

	protected void closing() {
		endSource();
	}

	private void endSource() {
		if (source != null) {
			try {
				source.close();
			}
			catch (IOException e) {
			}
			source = null;
		}
	}

	protected double clockLimit() {
		return Double.MAX_VALUE;
	}

	/** Blocks until len bytes were captured, or the line stops or closes. */
	public synchronized int read(byte[] b, int off, int len) {
		checkFrames(len);
		int frameSize = format.getFrameSize();
		int done = 0;
		while (open && done < len) {
			tick();
			int ready = (int) Math.min((len - done) / frameSize, (long) clockFrames - read) * frameSize;
			if (ready > 0) {
				capture(b, off + done, ready);
				done += ready;
				read += ready / frameSize;
			}
			else if (!running) {
				break;
			}
			else {
				waitFrames(read + (len - done) / frameSize - clockFrames);
			}
		}
		return done;
	}

	/** Fills b from the WAV file while it lasts, then with noise. */
	private void capture(byte[] b, int off, int len) {
		while (source != null && len > 0) {
			int n;
			try {
				n = source.read(b, off, len);
			}
			catch (IOException e) {
				e.printStackTrace();
				n = -1;
			}
			if (n < 0) {
				endSource();
			}
			else {
				off += n;
				len -= n;
			}
		}
		for (int i = 0; i + 1 < len; i += 2) {
			int sample = random.nextInt(2 * NOISE + 1) - NOISE;
			b[off + i] = (byte) sample;
			b[off + i + 1] = (byte) (sample >> 8);
		}
	}

	/**
	 * Capped at bufferSize, while read still hands out every frame the clock has passed; a real
	 * TargetDataLine holds no more than its buffer.
	 */
	public synchronized int available() {
		tick();
		return (int) Math.min(bufferSize, ((long) clockFrames - read) * format.getFrameSize());
	}

	/**
	 * Returns at once; Java Sound's drain blocks until the line's internal buffer has been
	 * emptied.
	 */
	public void drain() {
	}

	/** Discards what was captured and not read yet. */
	public synchronized void flush() {
		tick();
		int len = (int) ((long) clockFrames - read) * format.getFrameSize();
		capture(new byte[len], 0, len);
		read = (long) clockFrames;
	}
}
