/*
 * Builds test audio: hz turns a MIDI pitch into Hz, pcm renders pieces of tone or silence into raw
 * samples in FORMAT, and wav wraps those samples in a temporary WAV file. The added noise comes
 * from a fixed seed, so the same pieces always give the same bytes.
 */
package eteg.easyplay.soundmath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Test helper: whistle-like sine tones in the digital ear's capture format (8000 Hz, 16 bit, mono,
 * signed, little-endian), over a low noise floor like the stand-in microphone's.
 */
public final class Tones {

	public static final AudioFormat FORMAT = new AudioFormat(8000, 16, 1, true, false);

	private Tones() {
	}

	/** Frequency in Hz of a MIDI pitch (69 = A4 = 440 Hz; 72 = C6). */
	public static double hz(double midi) {
		// Equal temperament from A4: hz(84) = 440 * 2^(15/12), about 1046.5.
		return 440 * Math.pow(2, (midi - 69) / 12);
	}

	/** PCM of pieces given as pairs {Hz, seconds}; 0 Hz is silence (the noise floor only). */
	public static byte[] pcm(double... hzSeconds) {
		Random noise = new Random(9);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int p = 0; p < hzSeconds.length; p += 2) {
			// Rounded sample count per piece: 0.25 s at 8000 Hz gives 2000 samples.
			int n = (int) Math.round(hzSeconds[p + 1] * FORMAT.getSampleRate());
			for (int i = 0; i < n; i++) {
				// Amplitude 16000 leaves room in the 16-bit range for the noise; the phase
				// restarts at 0 for every piece because i does.
				double tone = 16000 * Math.sin(2 * Math.PI * hzSeconds[p] * i / FORMAT.getSampleRate());
				// Noise lies in -8..8, so a sample stays within -16008..16008.
				int s = (int) Math.round(tone) + noise.nextInt(17) - 8;
				// Low byte first, then the high byte, as little-endian needs; write keeps only the
				// low 8 bits of each int.
				out.write(s);
				out.write(s >> 8);
			}
		}
		return out.toByteArray();
	}

	/** The PCM as a temporary WAV file, for -Dstubs.microphone. */
	public static File wav(byte[] pcm) throws IOException {
		File f = File.createTempFile("tones", ".wav");
		f.deleteOnExit();
		// The frame count is bytes / 2, one 16-bit mono sample per frame.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), FORMAT, pcm.length / 2),
				AudioFileFormat.Type.WAVE, f);
		return f;
	}
}
