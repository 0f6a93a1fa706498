package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener2 implements ActionListener {
	private final OptionsHost owner;

	CheckBoxToggleListener2(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().setChecked(OptionsHost.getCheckBox(owner).isSelected());
		owner.getSettings().refresh();
	}

}
