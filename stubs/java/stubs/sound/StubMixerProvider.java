/*
 * STAND-IN sound device for machines without a sound card: registered in
 * META-INF/services/javax.sound.sampled.spi.MixerProvider, it offers the one StubMixer.
 * On such a machine the JDK's own providers offer no lines, so AudioSystem.getLine (and through it
 * the Gervill synthesizer of MidiSystem) picks this mixer. Class path providers also come before
 * the JDK's in AudioSystem's search, so it is picked even where a sound card exists.
 */
package stubs.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Gives every caller the same StubMixer, for its own info or a null info.
 */
public class StubMixerProvider extends MixerProvider {
	private static final StubMixer MIXER = new StubMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { StubMixer.INFO };
	}

	/** A null info asks for the provider's default mixer, which is the one mixer. */
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(StubMixer.INFO)) {
			return MIXER;
		}
		throw new IllegalArgumentException("Mixer not supported: " + info);
	}
}
