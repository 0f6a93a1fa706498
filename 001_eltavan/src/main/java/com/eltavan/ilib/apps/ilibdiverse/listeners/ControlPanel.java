package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

/** The sample's slider, which sets the percent of the settings panel, with Run and Refresh. */
public class ControlPanel extends JPanel {

	private final StartStopPanel owner;
	private final ToolPanel toolPanel;
	private final SettingsPanel settingsPanel;
	private final PercentSlider slider = new PercentSlider();

	ControlPanel(StartStopPanel owner, ToolPanel toolPanel, SettingsPanel settingsPanel) {
		this.owner = owner;
		this.toolPanel = toolPanel;
		this.settingsPanel = settingsPanel;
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
		StartStopPanel.start(owner);
	}

	ToolPanel getToolPanel() {
		return toolPanel;
	}

	SettingsPanel getSettingsPanel() {
		return settingsPanel;
	}

	static JSlider getSlider(ControlPanel panel) {
		return panel.slider;
	}
}
