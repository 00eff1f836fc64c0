/*
 * STAND-IN sound device for machines without a sound card: the one mixer, with speaker lines
 * (SpeakerLine) and a microphone line (MicrophoneLine). Lines are matched with
 * asked.matches(offered), as the JDK's own mixers do.
 */
package stubs.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * Stands in for a sound card's mixer: every supported request gets a new line, any number at once,
 * and the lines that opened and closed report are listed by getSourceLines and getTargetLines.
 */
public class StubMixer implements Mixer {
	static final Mixer.Info INFO = new Mixer.Info("Stub sound device", "stubs",
			"Stand-in sound device for machines without a sound card", "1.0") {
	};

	/** PCM signed 16 bit little-endian, mono or stereo, any sample rate. */
	static final DataLine.Info SPEAKER = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2,
					AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 2, 4,
					AudioSystem.NOT_SPECIFIED, false) },
			AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

	/** The format AudioCapture records in: 8000 Hz, 16 bit, mono, signed, little-endian. */
	static final AudioFormat MICROPHONE_FORMAT = new AudioFormat(8000f, 16, 1, true, false);

	static final DataLine.Info MICROPHONE = new DataLine.Info(TargetDataLine.class,
			new AudioFormat[] { MICROPHONE_FORMAT }, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

	private final List<Line> openSourceLines = new CopyOnWriteArrayList<Line>();

	private final List<Line> openTargetLines = new CopyOnWriteArrayList<Line>();

	private boolean open;

	public Mixer.Info getMixerInfo() {
		return INFO;
	}

	public Line.Info[] getSourceLineInfo() {
		return new Line.Info[] { SPEAKER };
	}

	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[] { MICROPHONE };
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return info.matches(SPEAKER) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return info.matches(MICROPHONE) ? getTargetLineInfo() : new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info) {
		return info.matches(SPEAKER) || info.matches(MICROPHONE);
	}

	/** Every call gives a new line; any number may be open at once. */
	public Line getLine(Line.Info info) throws LineUnavailableException {
		if (info.matches(SPEAKER)) {
			return new SpeakerLine(this, askedFormat(info, new AudioFormat(44100f, 16, 2, true, false)));
		}
		if (info.matches(MICROPHONE)) {
			return new MicrophoneLine(this);
		}
		throw new IllegalArgumentException("Line not supported: " + info);
	}

	/** The first fully specified format asked for becomes the line's default format. */
	private static AudioFormat askedFormat(Line.Info info, AudioFormat otherwise) {
		if (info instanceof DataLine.Info) {
			for (AudioFormat format : ((DataLine.Info) info).getFormats()) {
				if (format.getSampleRate() > 0 && format.getFrameRate() > 0 && format.getFrameSize() > 0) {
					return format;
				}
			}
		}
		return otherwise;
	}

	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	public Line[] getSourceLines() {
		return openSourceLines.toArray(new Line[0]);
	}

	public Line[] getTargetLines() {
		return openTargetLines.toArray(new Line[0]);
	}

	void opened(Line line) {
		(line instanceof TargetDataLine ? openTargetLines : openSourceLines).add(line);
	}

	void closed(Line line) {
		openSourceLines.remove(line);
		openTargetLines.remove(line);
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public void unsynchronize(Line[] lines) {
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	public void open() {
		open = true;
	}

	public void close() {
		// This only clears the flag, and open lines stay open and listed, unlike the JDK's mixers,
		// which close all their lines on close.
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("Control not supported: " + control);
	}

	/**
	 * Listeners are dropped and never get OPEN or CLOSE events, unlike the JDK's mixers, which
	 * send these to registered listeners.
	 */
	public void addLineListener(LineListener listener) {
	}

	public void removeLineListener(LineListener listener) {
	}
}
