/*
 * Mutable holder for one note as it passes between score and MIDI form. It stores pitch, velocity,
 * channel, instrument, track and lyrics, and keeps two pairs of start and end ticks, one in MIDI
 * ticks and one in score ticks. It also holds original ticks and several flags. The accessors only
 * read and write fields, with no range checks.
 */
package eteg.easyplay.midi;

/**
 * Provides a single representation of a note for the Midi object. The Midi notes
 * are used in an intermediary step of converting notation between score and Midi
 * format.
 */

public class MidiNote
{
	private int pitch;
	/**
	 * The MIDI pair and the score pair are independent fields; no method here derives one from the
	 * other.
	 */
	private long initialTickMidi, finalTickMidi;
	private long initialTickScore, finalTickScore;
	private int velocity;
	private String lyrics;
	private int channel;
  private int instrument;
  private int track;
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean initFixed, finalFixed;
  private boolean isEffect = false;
  /**
   * isEffect and effect change only through setEffect, and no method here clears isEffect once it
   * is set.
   */
  private int effect = 0;
  /**
   * Both original ticks stay -1 until their setters are called, so -1 tells callers a value was
   * never recorded.
   */
  private long originalTick = -1;
  private long originalFinalTick = -1;
  private boolean used = false;

  public void setEffect(int ef)
  {
    // Even setEffect(0) marks the note as an effect, because the flag is set regardless of the
    // value.
    this.effect = ef; 
    isEffect = true;
  }

  public boolean isEffect()
  {
    return isEffect;
  }

  public int getVelocity() 
  {
    return velocity;
  }
  
  public void setVelocity(int velocity) 
  {
    this.velocity = velocity;
  }
  
  public String getLyrics() 
  {
    return lyrics;
  }

  public void setLyrics(String lyrics) 
  {
    this.lyrics = lyrics;
  }
  
  public int getInstrument() 
  {
    return instrument;
  }
  
  public void setInstrument(int instrument) 
  {
    this.instrument = instrument;
  }
  
  public int getChannel() 
  {
    return channel;
  }
  
  public void setChannel(int channel) 
  {
    this.channel = channel;
  }
  
  
  public long getFinalTickMidi()
	{
		return finalTickMidi;
	}

	public void setFinalTickMidi(long finalTickMidi)
	{
		this.finalTickMidi = finalTickMidi;
	}

	public long getFinalTickScore()
	{
		return finalTickScore;
	}

  public void setFinalTickScore(long finalTickScore)
	{
		this.finalTickScore = finalTickScore;
	}

  public long getOriginalTick()
  {
    return originalTick;
  }

  public void setOriginalTick(long tick)
  {
    this.originalTick = tick;
  }

  public long getOriginalFinalTick()
  {
    return originalFinalTick;
  }

  public void setOriginalFinalTick(long tick)
  {
    this.originalFinalTick = tick;
  }

	public long getInitialTickMidi()
	{
		return initialTickMidi;
	}

	public void setInitialTickMidi(long initialTickMidi)
	{
		this.initialTickMidi = initialTickMidi;
	}


  public long getInitialTickScore()
	{
		return initialTickScore;
	}

  public void setInitialTickScore(long initialTickScore)
	{
		this.initialTickScore = initialTickScore;
	}
  
  
  public int getTrack() 
  {
    return track;
  }
  
  public void setTrack(int track) 
  {
    this.track = track;
  }


	public int getPitch()
	{
		return pitch;
	}

	public void setPitch(int pitch)
	{
		this.pitch = pitch;
	}

	public void setInitFixed(boolean ifixed)
	{
		this.initFixed = ifixed;
	}

	public boolean getInitFixed()
	{
		return initFixed;
	}

	public void setFinalFixed(boolean ff)
	{
		this.finalFixed = ff;
	}

	public boolean getFinalFixed()
	{
		return finalFixed;
	}
  
  public void setUsed( boolean used )
  {
    this.used = used;
  }
}
