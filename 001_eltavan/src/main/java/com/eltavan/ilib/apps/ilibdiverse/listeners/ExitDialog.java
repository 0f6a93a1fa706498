package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import com.eltavan.ilib.apps.ilibdiverse.settings.ReleaseTask;

/** Asks whether to end the program; ending it runs the release task and closes every window. */
public class ExitDialog extends JDialog {

	private final Timer timer = new Timer(0, e -> close());

	public ExitDialog(Frame owner) {
		super(owner, "Exit");
		timer.setRepeats(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ExitWindowListener(this));
		JButton exit = new JButton("Exit");
		exit.addActionListener(new ExitActionListener(this));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(exit);
		buttons.add(cancel);
		getContentPane().add(new JLabel("End the program?", JLabel.CENTER), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Ends the program after the given delay in milliseconds, once the current event is done. */
	static void exitAfter(ExitDialog dialog, int delay) {
		dialog.timer.setInitialDelay(delay);
		dialog.timer.restart();
	}

	/** Closing the dialog ends the program too. */
	static void exit(ExitDialog dialog, int delay) {
		dialog.setVisible(false);
		exitAfter(dialog, delay);
	}

	private void close() {
		new ReleaseTask().execute();
		for (Window window : Window.getWindows())
			window.dispose();
	}
}
