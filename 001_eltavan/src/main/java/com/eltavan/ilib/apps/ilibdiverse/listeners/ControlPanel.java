/*
 * Holds the sample's percent slider with Run and Refresh buttons; each control gets a listener
 * that reaches back into this panel. Run starts the owning start/stop panel, and the tool and
 * sample panels are kept here for listeners to reach.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

/** The sample's slider, which sets the percent of the settings panel, with Run and Refresh. */
public class ControlPanel extends JPanel {

	private final StartStopPanel owner;
	private final ToolPanel toolPanel;
	private final SamplePanel samplePanel;
	private final PercentSlider slider = new PercentSlider();

	ControlPanel(StartStopPanel owner, ToolPanel toolPanel, SamplePanel samplePanel) {
		this.owner = owner;
		this.toolPanel = toolPanel;
		this.samplePanel = samplePanel;
		// Every slider change goes through this panel, so its listener can read the slider via
		// getSlider.
		slider.addChangeListener(new SliderChangeListener(this));
		JButton run = new JButton("Run");
		run.addActionListener(new RunListener(this));
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(new RefreshActionListener(this));
		add(slider);
		add(run);
		add(refresh);
	}

	void startRun() {
		// Starting goes through the owner's static start, so the run starts from the start/stop
		// panel.
		StartStopPanel.start(owner);
	}

	ToolPanel getToolPanel() {
		return toolPanel;
	}

	SamplePanel getSamplePanel() {
		return samplePanel;
	}

	static JSlider getSlider(ControlPanel panel) {
		return panel.slider;
	}
}
