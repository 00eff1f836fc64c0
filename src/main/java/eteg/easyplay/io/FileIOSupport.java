/*
 * Reads and writes score files as XML that is gzip-compressed and then encrypted with a fixed
 * passphrase through Crypter. Loading runs the chain backwards: it decrypts, decompresses the file
 * into memory and parses it with ScoreXml. It then accepts the score only if its client id fits
 * the one reported by LicenseCheck. Saving first passes the current score through adjustScore and
 * then writes XML, gzip and cipher in that order. MIDI import goes through the Midi class and does
 * not use this chain.
 */
package eteg.easyplay.io;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.license.LicenseCheck;
import eteg.easyplay.midi.Midi;
import eteg.easyplay.util.Crypter;
import eteg.easyplay.util.Messages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 *  FileIOSupport may be considered as the class which actually implements file I/O
 *  streams. It is not intended to be directly called by any object via composition relationships
 *  since it does not implement IOSupport. Instead it is separately coded here.
 */

public class FileIOSupport
{
    /**
     * The same passphrase is passed to Crypter for both encryption and decryption, so files can be
     * read only with the phrase they were written with.
     */
    private final static String phrase = "e0a1s2y3p4l5a6y";

	/**
	 * A score with this client id, like one with an empty id, opens under any licence.
	 */
	public static final String GENERIC_ID = "AAA000000";

    private static FileIOSupport instance = null;

    /**
     * Created lazily without locking on the first call.
     */
    public static FileIOSupport getInstance()
    {
        if (instance == null)
        {
            instance = new FileIOSupport();
        }

        return instance;
    }

    protected FileIOSupport()
    {
    }

	/**
     * Opens a file input stream and gets the data in it. After that read data has its content parsed by a ScoreXml object.
	 * @param filename entity which maintains file data
	 * @return numeric value which indicates whether process was successfully done or not.
	 * @exception Exception file does not exist or it is of invalid type
	 */
	@SuppressWarnings("deprecation")
    public static int load(String filename) throws Exception
    {
        BaseFacade bFacade = BaseFacade.getInstance();
		InputStream iin = null;
		FileInputStream fin = new FileInputStream(filename);
		BufferedInputStream bin = new BufferedInputStream(fin);
		CipherInputStream cin = Crypter.getInstance().decryptWithPBE(phrase, bin);
		iin = new GZIPInputStream(cin);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int numRead=0;
        // Decompresses the whole file into memory in 1024-byte steps before parsing, stopping when
        // read returns -1.
        while( (numRead=iin.read(buf)) >= 0)
        {
            out.write(buf,0,numRead);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ScoreXml scoreXml = new ScoreXml();
		Score baseScore = scoreXml.convertToScore(in);
		String scoreCId = baseScore.getClientId();
		String clientId = LicenseCheck.getInstance().getClientId();
		// The score's id must be GENERIC_ID or empty, or, when a licence id exists, equal to it.
		// With licence "X1", a score marked "X1" loads and one marked "Y2" is refused. With an
		// empty licence id, only generic or empty-id scores load.
		if ((!clientId.equals("") &&
        (scoreCId.equals(GENERIC_ID) || scoreCId.equals("") || scoreCId.equals(clientId)))
	|| (clientId.equals("") && (scoreCId.equals(GENERIC_ID) || scoreCId.equals("")))) {
            // On success the score becomes the current score and the edit mediator is prepared.
            // The streams are closed only on this path.
            bFacade.setScore(baseScore);
            EditMediator.getInstance().preparaEditMediator();
	iin.close();
	cin.close();
	bin.close();
	fin.close();
	out.close();
        in.close();

	return 0;
        }
    else {
	// A refusal returns -1 after showing the message, and success returns 0; I/O and parse
	// exceptions reach the caller.
	Messages.getInstance().showAccessDeniedToFile();
	return -1;
        }
	}

	/**
	 * Version of load() procedure which instead of handling a file name, directly passes
     * a raw file object.
	 * @param     file entity which maintains file data
	 * @exception Exception file does not exist or it is of invalid type
	 * @see eteg.easyplay.data.Score
	 */

	public static Score load(File file) throws Exception
	{
		// Applies the same decryption, decompression and access rule as load(String) but changes
		// no global state, returning the Score on success and null when it is refused.
		InputStream iin = null;
		FileInputStream fin = new FileInputStream(file);
		BufferedInputStream bin = new BufferedInputStream(fin);
		CipherInputStream cin = Crypter.getInstance().decryptWithPBE(phrase, bin);
		iin = new GZIPInputStream(cin);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int numRead=0;
        while( (numRead=iin.read(buf)) >= 0)
        {
            out.write(buf,0,numRead);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ScoreXml scoreXml = new ScoreXml();

            Score baseScore = scoreXml.convertToScore(in);
		String scoreCId = baseScore.getClientId();

		String clientId = LicenseCheck.getInstance().getClientId();        
                iin.close();
                cin.close();
                bin.close();
                out.close();
                in.close();

        if ((!clientId.equals("") && (scoreCId.equals(GENERIC_ID) || scoreCId.equals("")
                                      || scoreCId.equals(clientId))) ||
			(clientId.equals("") && (scoreCId.equals(GENERIC_ID) || scoreCId.equals("")))) {


			return baseScore;
		} else
			return null;
    }

    /**
     * Works on score.clone(). In every staff whose instrument number is 24 to 31, each note and
     * each chord member with a pitch other than -1 is lowered by 12 (for example, 64 becomes 52).
     * Staves outside that range are skipped, because the loop condition tests inst before each
     * measure.
     */
    static public Score adjustScore(Score score) throws Exception {
            Score saveScore = (Score)score.clone();
            for(int i = 0; i < saveScore.getNumberOfStaves(); i++) {
                Staff staff = saveScore.getStaff(i);
                int inst = staff.getInstrument();
                int j = 0;
                while(j < staff.getNumberOfMeasures() && inst >= 24 && inst <= 31) {
                    Measure measure = staff.getMeasure(j);
                    int k = 0;
                    while(k < measure.getNumberOfNotes()) {
                        Noteable noteable = measure.getNote(k);
                        if(noteable instanceof Note) {
                            Note note = (Note) noteable;
                            if(note.getPitch() != -1)
                                note.setPitch(note.getPitch() - 12);
                        } else if(noteable instanceof Chord) {
                            Chord chord = (Chord) noteable;
                            int m = 0;
                            while(m < chord.size()) {
                                // Every chord member is cast to Note, so anything else in a chord
                                // throws ClassCastException.
                                Note note = (Note) chord.getNote(m);
                                if(note.getPitch() != -1)
                                    note.setPitch(note.getPitch() - 12);
                                m += 1;
                            }
                        }
                        k += 1;
                    }
                    j += 1;
                }
            }

            return saveScore;


    }

	/**
	 * Saves a file with the current score data onto the hard drive.
	 * @param  filename file name to be saved
	 */

	@SuppressWarnings("deprecation")
    public static void save(String filename) throws Exception
	{
            BaseFacade bFacade = BaseFacade.getInstance();

		// The transposition from adjustScore is applied only to the clone that gets written.
		Score newScore = adjustScore(bFacade.getScore());
		// The written final measure is two past the end measure; for example, an end measure of 10
		// is stored as 12.
		newScore.setFinalMeasure(newScore.getEndMeasure() + 2);
		saveScore(newScore, filename);
	}

	/**
         * Saves a score object that was previously built using XML coding given
         * by a ScoreXml object onto the permanent storage.
	 * @param  score Score object
	 * @param  filename file name of score which is going to be saved
	 */

	@SuppressWarnings("deprecation")
    public static void saveScore(Score score, String filename) throws Exception
	{
        String content= ScoreXml.convertToXml(score);
        // The XML text is encoded as ISO-8859-1 bytes before compression.
        ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes("ISO-8859-1"));
		FileOutputStream fout = new FileOutputStream(filename);
		BufferedOutputStream bout = new BufferedOutputStream(fout);
		CipherOutputStream cout = Crypter.getInstance().encryptWithPBE(phrase, bout);
		GZIPOutputStream gout = new GZIPOutputStream(cout);
            byte[] buf = new byte[1024];
            int numRead=0;
            while( (numRead=in.read(buf)) >= 0)
            {
                gout.write(buf,0,numRead);
            }
        // gzip must close first so that its trailer is written through the cipher stream before
        // the cipher stream finishes its last block; closing it also closes the streams beneath
        // it.
        gout.close();
            cout.close();
            bout.close();
            fout.close();
            in.close();
	}

	/**
	 * Saves audio data captured by Eletronic Ear.
	 */
	@SuppressWarnings("deprecation")
    public static void saveEletronicEar(String filename, ByteArrayInputStream in) throws Exception
	{
		// Uses the same gzip and cipher chain as saveScore but without buffering; closing out
		// closes the chain down to the file stream.
		FileOutputStream fout = new FileOutputStream(filename);
		CipherOutputStream cout = Crypter.getInstance().encryptWithPBE(phrase, fout);
		GZIPOutputStream out = new GZIPOutputStream(cout);
        byte[] buf = new byte[1024];
        int numRead=0;
        while( (numRead=in.read(buf)) >= 0)
        {
            out.write(buf,0,numRead);
        }
        out.close();
	}

	//Retorna uma lista de strings com os dados das tracks do mid.
	//loadMidi precisa do retorno.
	public static ArrayList getMidiTracksInformation(File file) throws Exception {
		// The file stream opened here is handed to Midi and is not closed in this method.
		ArrayList list = new Midi().getMidiTracksInformation(new BufferedInputStream(new FileInputStream(file)));
		return list;
	}

	//loadMidi trata-se de um load alternativo.
	//A score estara pronta para edicao.
	public static Score loadMidi(File midiFile, String tracksData) throws Exception {
		// The same Midi decoding is used with the track description string chosen by the caller,
		// and the resulting Score is returned without the licence check.
		Score score = new Midi().decode(new BufferedInputStream(new FileInputStream(midiFile)), tracksData);//usa o metodo da classe Midi para fazer entender o .mid
		return score;
	}	
}
