package eteg.easyplay.midi;

/**
 * Creates message data to be included in score encoded in Midi format. It gets
 * meta data information and converts it to information which can be part of a
 * score to be converted in Midi sequence. It is like creating a MetaMessage object
 * from the 'javax.sound.midi' package.
 */

public class MessagesFactory
{
	/**
	 * Holds the single shared factory that getInstance creates on first call.
	 */
	private static MessagesFactory instance = null;

	public static MessagesFactory getInstance()
	{
		if(instance==null)
		{
			instance = new MessagesFactory();
		}
		return instance;
	}

	protected MessagesFactory()
	{

	}

	/**
	 * Builds the four data bytes of a time signature meta message: numerator, denominator as a
	 * power of two, clocks per metronome click, and 32nd notes per quarter note.
	 */
	public byte[] getTimeSignature(int numerator, int denominator)
	{
		byte[] bytes = new byte[4];
		bytes[0] = (byte)numerator;
		// The denominator is stored as a power of two exponent
		double exp = Math.log(denominator)/Math.log(2);
		// A denominator that is not a power of two cannot be written, so the exponent 4 is used in
		// its place. For example, 8 gives 3.
		if(exp%1==0)
		{
			int expInt =(int)exp;
			bytes[1] = (byte) expInt;
		}
		else
		{
			bytes[1] = (byte)4;
		}
		bytes[2] = 24;
		bytes[3] = 8;
		return bytes;
	}

	/**
	 * Subtracting 7 makes scale 7 mean no sharps or flats. Lower values give negative counts
	 * (flats) and higher values give positive counts (sharps).
	 */
	public byte[] getKeySignature(int scale, int mi)
	{
		scale = scale - 7;
		byte[] bytes = new byte[2];
		bytes[0] = (byte) scale;
		bytes[1] = (byte) mi;
		return bytes;
	}

	/**
	 * Writes the tempo as three bytes, most significant first. For example, 500000 (0x07A120)
	 * becomes 0x07, 0xA1, 0x20. Only the low 24 bits are kept.
	 */
	public byte[] getTempo(long tempo)
	{
		byte[] bytes = new byte[3];
		bytes[0] = (byte)(tempo>>16);
		tempo = tempo & 0xFFFF;
		bytes[1] = (byte)(tempo>>8);
		tempo = tempo & 0xFF;
		bytes[2] = (byte)tempo;
		return bytes;
	}
}
