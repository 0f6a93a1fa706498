package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;

import com.eltavan.ilib.apps.ilibdiverse.settings.IndexedList;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.ui.PageSource;
import com.eltavan.ilib.view.ViewPanel;

/**
 * A viewer of a group's molecules, one a page, drawn in a view panel. The slider or the typed keys + and - (also
 * space, n and p) turn the pages; Clear or Escape empties the drawing.
 */
public class GroupViewer extends JDialog {

	private final ViewPanel view = new ViewPanel(new Dimension(400, 300));
	private final JSlider slider = new JSlider(1, 1, 1);
	private final JLabel position = new JLabel();
	private PageSource pages = new IndexedList(new Vector());

	GroupViewer() {
		super(AppContext.getInstance().getMainWindow(), "Groups");
		JButton clear = new JButton("Clear");
		clear.addActionListener(new ClearListener(this));
		slider.addChangeListener(new PageSliderListener(this));
		TypedKeyForwarder keys = new TypedKeyForwarder(this);
		slider.addKeyListener(keys);
		view.addKeyListener(keys);
		getRootPane().registerKeyboardAction(new ClearSelectionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		JPanel bar = new JPanel(new BorderLayout());
		bar.add(position, BorderLayout.NORTH);
		bar.add(slider, BorderLayout.CENTER);
		bar.add(clear, BorderLayout.EAST);
		getContentPane().add(view, BorderLayout.CENTER);
		getContentPane().add(bar, BorderLayout.SOUTH);
		pack();
	}

	/** Pages through the molecules of the group, each as a group of its own. */
	void setNodeGroup(NodeGroup group) {
		Vector groups = new Vector();
		for (Iterator it = group.memberIterator(); it.hasNext();)
			groups.add(new NodeGroup((Molecule) it.next()));
		pages = new IndexedList(groups);
		slider.setMaximum(Math.max(1, groups.size()));
	}

	/** Shows the dialog at the slider's page. */
	@SuppressWarnings("deprecation")
	public void show() {
		showPage(this, slider.getValue());
		super.show();
	}

	static JSlider getSlider(GroupViewer viewer) {
		return viewer.slider;
	}

	/** Draws the group of the page. */
	static void showPage(GroupViewer viewer, int value) {
		NodeGroup group = viewer.pages.getPage(value);
		viewer.position.setText(group == null ? "" : value + " / " + viewer.pages.getPageCount() + "  " + group.getName());
		viewer.view.handle(group);
	}

	static void clear(GroupViewer viewer) {
		viewer.view.handle(null);
	}

	void handleTyped(KeyEvent event) {
		char key = event.getKeyChar();
		if (key == '+' || key == ' ' || key == 'n')
			slider.setValue(slider.getValue() + 1);
		else if (key == '-' || key == 'p')
			slider.setValue(slider.getValue() - 1);
	}
}
