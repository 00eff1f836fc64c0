/*
 * Supplies the processing step for AudioCapture's capture flow by passing the recording to the
 * shared FrequencyProcess instance, so that getReturnedStream yields the recognition result. main
 * runs the whole flow: it records for ten seconds, stops the capture, checks done() every 500 ms
 * and then exits.
 */
package eteg.easyplay.io;

import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.soundmath.FrequencyProcess;

/**
 * EletronicEar can be considered as a drop-in class replacement for AudioCapture since
 * the former extends latter.
 *
 */

public class EletronicEar extends AudioCapture
{
   /**
    *  Class constructor
    */

    public EletronicEar()
    {
    }

       /**
        * Intended to be used in a raw-way. It simply calls the recognition implemented in the soundmath FrequencyProcess class.
        * @param audioBuffer input audio stream to be parsed
        * @param tamBuffer size of the audio input stream that is been processed
        * @param bpm how many beats per minutes
        * @return an array of bytes coded from reconhece()'s results
        */
    public byte[] freqProcess(byte[] audioBuffer, int tamBuffer, int bpm)
    {
        // Any error during recognition shows a dialog and returns null. PlayThread still marks
        // processing done, so the stream read afterwards can be null.
        try{
        FrequencyProcess pr = FrequencyProcess.getInstance();

		byte[] retorno = pr.reconhece(audioBuffer, tamBuffer, bpm);
		return retorno;
        } catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
            return null;
        }
    }


    /**
     * Causes main thread to wait a reasonable period of time so audio data capture can get done. After that it stops the capture and waits until the captured data has been processed.
     * @param args command line arguments. Not used.
     */
    public static void main(String[] args)
    {
		EletronicEar teste = new EletronicEar();

		teste.captureAudio();
		try
		{
			Thread.sleep(10000);
		}
		catch (InterruptedException ie)
		{
		}

		teste.stopCapture();

		// stopCapture returns before processing ends, so this loop waits for PlayThread to set
		// done.
		while (!teste.done())
		{

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ied)
			{
				ied.printStackTrace();
			}

		}

		System.exit(0);
	}


}
