package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

class CardSelectionListener implements ItemListener {
	
	private final TabbedPanel owner;

	CardSelectionListener(TabbedPanel tPanel) {
		owner = tPanel;
	}

	public void itemStateChanged(ItemEvent e) {
		((CardLayout) (owner.getCardPanel().getLayout())).show(
				owner.getCardPanel(), (String) e.getItem());
		TabbedPanel.assignCurrentView(owner, 
				(Flags) TabbedPanel.getViewMapOf(owner).get(e.getItem()));
		TabbedPanel.getCurrentViewOf(owner)
				.setEnabled(owner.getEnableCheckBox().isSelected());
		URL url = owner.getAppModel().getUrl((String) e.getItem());
		TabbedPanel.getActionButtonOf(owner).setEnabled(!(url == null));
	}

}
