package eteg.easyplay.util;

import eteg.easyplay.gui.ErrorDialog;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;

/**
 * Class that identifies the MIDI sound status
*/

public class SoundStatus
{  
	private static SoundStatus instance;
	   
	private static boolean status;
    
	// to get the instance of SoundStatus    
	public static SoundStatus getInstance() // Singleton    
	{
		try
		{
			// Returns null if construction threw, and the next call tries again.
			if ( instance == null )    
			{
				try { instance = new SoundStatus(); }          
				catch(Exception e) { e.printStackTrace(); } 
			}
		 }       
		 catch (Throwable tr)         
		 {          
			 new ErrorDialog(null, tr).setVisible(true);          
			 tr.printStackTrace(); // debug         
		 }      
		 return instance;
	}   
	 
	//  creating the sound status
	private SoundStatus()
	{
		// Status stays true unless opening the synthesizer throws MidiUnavailableException. Any
		// other exception, such as having no channel at index 0, escapes to getInstance.
		status = true;       
		try
		{  
			Synthesizer synth = MidiSystem.getSynthesizer();          
			synth.open();      
			MidiChannel channel = synth.getChannels()[0];                
		}
		catch(MidiUnavailableException exception) 
		{          
			status = false;          
			System.out.println("Error: MidiUnavailableException");          
			System.out.println("Verifique se sua placa está devidamente configurada");      
		}
	}      
	
	//to get the sound status
	public boolean getStatus()
	{      
		return status; 
	}
	
	// for tests only
	public static void main( String arg[] )
	{      
		SoundStatus soundStatus = new SoundStatus();      
		if(soundStatus.getStatus()) System.out.println("Ok");      
		else System.out.println("não OK");      
		System.exit(0); // to terminate the program
	}
}
