/*
 * Detects once whether the JVM reports os.name as exactly "Linux" and keeps the answer in a static
 * flag, which callers read through a lazily made single instance.
 */
package eteg.easyplay.util;

import eteg.easyplay.gui.ErrorDialog;

import java.util.Properties;

/** 
 * identifies operating system
 */
public class OSystem
{ 
	private static OSystem instance;
	private String os;
	private static boolean isLinux;
	      
	public static OSystem getInstance() // singleton pattern
	{     
		try
		{
			if ( instance == null )
			{
				try { instance = new OSystem(); }
				catch(Exception e) { e.printStackTrace(); } 
			 } 
		 }
		 catch (Throwable tr) 
		 {   
			 new ErrorDialog(null, tr).setVisible(true);  
			 tr.printStackTrace(); // debug only
		 }  
		 
		 return instance;
	}  
	
	private OSystem()
	{      
		Properties properties = System.getProperties();      
		os = properties.getProperty("os.name");      
		if(os.equals("Linux")) isLinux = true;   
		else isLinux = false; 
	} 
	
	public boolean isLinux()
	{      
		return isLinux; 
	} 
	
	public static void main(String arg[]) // for tests
	{      
		// Reads the static flag without creating an instance, so it is still false here and
		// "Windows" is printed on any system.
		if(isLinux) System.out.println("Linux");      
		else System.out.println("Windows"); 
	}
}
