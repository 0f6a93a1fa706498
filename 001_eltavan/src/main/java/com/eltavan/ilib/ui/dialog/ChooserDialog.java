package com.eltavan.ilib.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * A modal dialog in which the user chooses a file among the folders and the files that
 * an extension filter accepts. OK confirms; Cancel, Escape or closing the window cancels.
 */
public class ChooserDialog extends JDialog implements DialogOwner {

	private final JFileChooser chooser = new JFileChooser();
	private boolean result = false;

	public ChooserDialog(Frame owner, final String title, final ExtensionFilter filter) {
		super(owner, title, true);
		chooser.setControlButtonsAreShown(false);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory() || filter.accept(file.getParentFile(), file.getName());
			}

			public String getDescription() {
				return title;
			}
		});
		final ConfirmAction confirm = new ConfirmAction(this);
		final CancelAction cancel = new CancelAction(this);
		// a double click on a file or Enter approves, Escape cancels
		chooser.addActionListener(e -> (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) ? confirm : cancel).actionPerformed(e));
		JButton okButton = new JButton("OK");
		// OK runs the chooser's own approve step, which takes a typed name
		okButton.addActionListener(chooser.getActionMap().get("approveSelection"));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(cancel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloser(this));
		getContentPane().add(chooser, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// after the chooser is added, which makes its hidden approve button the default
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Shows the dialog until the user closes it: the chosen file, or null. */
	public File choose() throws IOException {
		setVisible(true);
		File file = chooser.getSelectedFile();
		return result && file != null ? new WrappedFile(file) : null;
	}

	static void setResult(ChooserDialog dialog, boolean result) {
		dialog.result = result;
	}

	public void close() {
		setResult(this, false);
		dispose();
	}
}
