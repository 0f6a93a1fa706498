/*
 * Collects log records from a logger into a text document and shows them in a read-only scrolling
 * window. Records are formatted at once, but appended later on the Swing event thread, so the
 * document only changes there. The window is built lazily on the same document, so lines logged
 * before it opened appear too.
 */
package com.eltavan.ilib.options;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Keeps what the program logs and shows it in a window. */
public class LogDisplay extends Handler {

	private final PlainDocument text = new PlainDocument();
	private JFrame window = null;

	public LogDisplay(Logger logger) {
		setFormatter(new SimpleFormatter());
		logger.addHandler(this);
	}

	public void publish(LogRecord record) {
		if (!isLoggable(record)) return;
		// Only the message is formatted, without a timestamp: a WARNING with message "x" becomes
		// "WARNING: x\n".
		String line = record.getLevel() + ": " + getFormatter().formatMessage(record) + "\n";
		SwingUtilities.invokeLater(() -> {
			try {
				text.insertString(text.getLength(), line, null);
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	public void flush() {
	}

	public void close() {
	}

	/** Opens the log window. */
	public void show() {
		// Built only on the first call; later calls just show the window and raise it.
		if (window == null) {
			window = new JFrame("Log");
			JTextArea area = new JTextArea(text);
			area.setEditable(false);
			window.getContentPane().add(new JScrollPane(area));
			window.setSize(500, 300);
		}
		window.setVisible(true);
		window.toFront();
	}
}
