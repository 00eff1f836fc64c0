/*
 * STAND-IN sound device for machines without a sound card: a speaker line. Written bytes are
 * discarded at real-time speed: write blocks while more than a buffer's worth is ahead of the
 * line's clock, so the synthesizer's thread does not spin. When the system property
 * stubs.speaker names a folder, each opened line appends its bytes, as raw PCM (signed 16 bit
 * little-endian, no header; rate and channels are in the file name), to a file of its own there,
 * written straight through so it can be read while the line is still open.
 */
package stubs.sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

class SpeakerLine extends StubDataLine implements SourceDataLine {
	private static final AtomicInteger LINES = new AtomicInteger();

	/** Frames written since open or the last flush. */
	private long written;

	private OutputStream out;

	SpeakerLine(StubMixer mixer, AudioFormat format) {
		super(mixer, StubMixer.SPEAKER, format);
	}

	protected void opening() throws LineUnavailableException {
		written = 0;
		String folder = System.getProperty("stubs.speaker");
		if (folder != null && folder.length() > 0) {
			// e.g. speaker-1234-1-44100hz-2ch.pcm: process id, line number, format
			File file = new File(folder, "speaker-" + ProcessHandle.current().pid() + "-" + LINES.incrementAndGet()
					+ "-" + (int) format.getSampleRate() + "hz-" + format.getChannels() + "ch.pcm");
			try {
				out = new FileOutputStream(file, true);
			}
			catch (IOException e) {
				throw (LineUnavailableException) new LineUnavailableException("Cannot write " + file).initCause(e);
			}
		}
	}

	protected void closing() {
		if (out != null) {
			try {
				out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}

	protected double clockLimit() {
		return written;
	}

	public synchronized int write(byte[] b, int off, int len) {
		checkFrames(len);
		if (!open) {
			return 0;
		}
		if (out != null) {
			try {
				out.write(b, off, len);
			}
			catch (IOException e) {
				e.printStackTrace();
				closing();
			}
		}
		written += len / format.getFrameSize();
		int bufferFrames = bufferSize / format.getFrameSize();
		tick();
		// Waits only while running, so a stopped line takes any amount at once; a stopped Java
		// Sound SourceDataLine blocks write once its buffer is full.
		while (open && running && written - clockFrames > bufferFrames) {
			waitFrames(written - clockFrames - bufferFrames);
			tick();
		}
		return len;
	}

	public synchronized int available() {
		tick();
		return (int) Math.max(0, bufferSize / format.getFrameSize() - (written - (long) clockFrames))
				* format.getFrameSize();
	}

	public synchronized void drain() {
		tick();
		// A stopped line returns at once here; Java Sound's drain on a stopped line with queued
		// data blocks until the line runs and empties.
		while (open && running && clockFrames < written) {
			waitFrames(written - clockFrames);
			tick();
		}
	}

	public synchronized void flush() {
		tick();
		written = (long) clockFrames;
		clockFrames = written;
		notifyAll();
	}
}
