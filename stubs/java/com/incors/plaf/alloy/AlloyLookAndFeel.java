/*
 * STAND-IN for the commercial Alloy look and feel, which no package registry serves.
 * Only the members the program calls: a working Swing look and feel built on the JDK's Metal,
 * with plain fonts.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {
	private static final Properties PROPERTIES = new Properties();

	public AlloyLookAndFeel(AlloyTheme theme) {
		// plain fonts: Metal's bold ones make the program's fixed-size boxes too narrow
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		setCurrentTheme(theme);
	}

	public static void setProperty(String key, String value) {
		PROPERTIES.setProperty(key, value);
	}

	public String getName() {
		return "Alloy (stand-in)";
	}
}
