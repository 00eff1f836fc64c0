package eteg.easyplay.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Class to change colors of pixels and is used for highlight an icon
*/

public class HighlightFilter extends RGBImageFilter
{ 
	public static final int YELLOW = 0xffffff00; 
	public static final int CYAN = new Color(160,200,240).getRGB(); 
	    
	private int filter;
	    
	public HighlightFilter(int f )
	{      
		// The result depends only on the pixel value, not on x or y, so the filter may be applied
		// to a color map's entries instead of to each pixel.
		canFilterIndexColorModel=true;      
		filter = f;   
	}  
	
	public int filterRGB(int x,int y, int rgb )
	{      
		// Bitwise AND with the mask; for example, YELLOW keeps alpha, red and green and clears
		// blue.
		return(rgb&filter);   
	} 
}
