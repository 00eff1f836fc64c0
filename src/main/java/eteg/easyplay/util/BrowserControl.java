/*
 * Hands a URL or file path to the desktop's opener, xdg-open on Linux and rundll32's
 * FileProtocolHandler otherwise. The process is started without waiting for it, and a failure to
 * start is only printed.
 */
package eteg.easyplay.util;

import java.io.IOException;

/**
 * Abre um endereco http ou um arquivo local no navegador do sistema
 */
public class BrowserControl {
	private static BrowserControl instance;

	private BrowserControl() {
	}

	public static BrowserControl getInstance() {
		if (instance == null)
			instance = new BrowserControl();
		return instance;
	}

	public void displayURL(String url) {
		String[] command = OSystem.getInstance().isLinux()
				? new String[] { "xdg-open", url }
				: new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
