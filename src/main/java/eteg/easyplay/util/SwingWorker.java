/*
 * A subclass puts slow work in construct() and the screen updates that follow in finished(); the
 * result crosses from the worker thread to the event thread through the synchronized value field,
 * so finished() reads it with getValue().
 */
package eteg.easyplay.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own when start() is called, then finished() on the
 * event dispatch thread. Nothing waits for the worker on the event thread.
 */
public abstract class SwingWorker {

	private Object value;

	private Thread thread;

	/**
	 * Work done on the worker's own thread; its result is kept for getValue().
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() returns. Empty by default.
	 */
	public void finished() {
	}

	public synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object value) {
		this.value = value;
	}

	public void start() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
		thread.start();
	}
}
