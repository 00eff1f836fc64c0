/*
 * Decides which files a file chooser lists, or File.listFiles returns, by matching name endings
 * against a list of extensions, with one object serving both Swing's and java.io's filter
 * interfaces. The two-argument constructor lets directories through, and the description is the
 * text a chooser shows for the filter.
 */
package eteg.easyplay.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter Simples, para o seletor de arquivos e para File.listFiles
 */
public class SimpleFileFilter extends FileFilter implements java.io.FileFilter {
	private String[] extensions;
	private String description;
	private boolean acceptDirectories;

	public SimpleFileFilter (String[] extensions, String description) {
		this(extensions, description, true);
	}

	public SimpleFileFilter (String[] extensions, String description, boolean acceptDirectories) {
		this.extensions = extensions;
		this.description = description;
		this.acceptDirectories = acceptDirectories;
	}

	public String getDescription () {
		return description;
	}

	/**
	 * Directories are accepted, so the user can browse, unless the filter was made without them.
	 * The extension test is a plain endsWith: it is case-sensitive and needs no dot, so "ode.MID"
	 * is hidden for "mid" and "xtom" matches "tom".
	 */
	public boolean accept (File f) {
		if (f == null) return false;
		else if (f.isDirectory()) return acceptDirectories;

		// The first matching extension decides; with an empty extension list every plain file is
		// refused.
		for (int i = 0; i < extensions.length; i++) {
			if (f.getName ().endsWith (extensions[i])) return true;
		}
		
		return false;
	}
}
