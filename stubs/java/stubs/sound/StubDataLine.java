/*
 * STAND-IN sound device for machines without a sound card: what the speaker and microphone lines
 * share. The line's clock runs at its frame rate while the line is started; frames are the
 * frames written (speaker) or captured (microphone) so far.
 */
package stubs.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

abstract class StubDataLine implements DataLine {
	private final StubMixer mixer;

	private final DataLine.Info info;

	private final List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();

	protected AudioFormat format;

	protected int bufferSize;

	protected boolean open;

	protected boolean running;

	/** Frames the clock has passed since open or the last flush. */
	protected double clockFrames;

	private long clockNanos;

	StubDataLine(StubMixer mixer, DataLine.Info info, AudioFormat format) {
		this.mixer = mixer;
		this.info = info;
		this.format = format;
		this.bufferSize = defaultBufferSize(format);
	}

	private static int defaultBufferSize(AudioFormat format) {
		return (int) (format.getFrameRate() / 2) * format.getFrameSize();
	}

	public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
		synchronized (this) {
			if (open) {
				return;
			}
			if (!info.isFormatSupported(format) || format.getFrameRate() <= 0) {
				throw new IllegalArgumentException("Format not supported: " + format);
			}
			this.format = format;
			int frameSize = format.getFrameSize();
			this.bufferSize = bufferSize > 0 ? Math.max(frameSize, bufferSize - bufferSize % frameSize)
					: defaultBufferSize(format);
			opening();
			clockFrames = 0;
			open = true;
		}
		mixer.opened(this);
		event(LineEvent.Type.OPEN);
	}

	public void open(AudioFormat format) throws LineUnavailableException {
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	public void open() throws LineUnavailableException {
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	/** Called while opening, before the line counts as open. */
	protected abstract void opening() throws LineUnavailableException;

	/** Called while closing, after the line stopped counting as open. */
	protected abstract void closing();

	public void close() {
		synchronized (this) {
			if (!open) {
				return;
			}
			open = false;
			running = false;
			closing();
			notifyAll();
		}
		mixer.closed(this);
		event(LineEvent.Type.CLOSE);
	}

	public void start() {
		synchronized (this) {
			if (!open || running) {
				return;
			}
			clockNanos = System.nanoTime();
			running = true;
			notifyAll();
		}
		event(LineEvent.Type.START);
	}

	public void stop() {
		synchronized (this) {
			if (!running) {
				return;
			}
			tick();
			running = false;
			notifyAll();
		}
		event(LineEvent.Type.STOP);
	}

	/** How far the clock may run: a speaker stops at the frames written so far. */
	protected abstract double clockLimit();

	/** Moves the clock on to now, up to clockLimit(). */
	protected synchronized void tick() {
		long now = System.nanoTime();
		if (running) {
			clockFrames = Math.min(clockLimit(), clockFrames + (now - clockNanos) * (double) format.getFrameRate() / 1e9);
		}
		clockNanos = now;
	}

	/** Waits (releasing the line's lock) about as long as the clock needs to pass the given frames. */
	protected void waitFrames(double frames) {
		long millis = Math.max(1, Math.min(100, (long) (frames * 1000 / format.getFrameRate())));
		try {
			wait(millis);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isActive() {
		// Simply running here; in Java Sound isActive tells whether the line is engaged in I/O,
		// which a started line may not be.
		return running;
	}

	public AudioFormat getFormat() {
		return format;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public synchronized long getLongFramePosition() {
		tick();
		return (long) clockFrames;
	}

	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	public long getMicrosecondPosition() {
		return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
	}

	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	public Line.Info getLineInfo() {
		return info;
	}

	public Control[] getControls() {
		// No controls at all, so getControl throws IllegalArgumentException for every type, as
		// Java Sound does for an unsupported one, while a sound card's line may offer gain or mute
		// controls.
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("Control not supported: " + control);
	}

	public void addLineListener(LineListener listener) {
		listeners.add(listener);
	}

	public void removeLineListener(LineListener listener) {
		listeners.remove(listener);
	}

	private void event(LineEvent.Type type) {
		LineEvent event = new LineEvent(this, type, getLongFramePosition());
		for (LineListener listener : listeners) {
			listener.update(event);
		}
	}

	protected void checkFrames(int len) {
		if (len % format.getFrameSize() != 0) {
			throw new IllegalArgumentException("Not a whole number of frames: " + len);
		}
	}
}
