/*
 * Switches the ViewSelectorPanel's card layout to the card named by the selected item, and makes
 * that card's option panel the current view. It then enables the action button only when the app
 * model has a URL for that name.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

class CardSelectionListener implements ItemListener {
	
	private final ViewSelectorPanel owner;

	CardSelectionListener(ViewSelectorPanel tPanel) {
		owner = tPanel;
	}

	public void itemStateChanged(ItemEvent e) {
		((CardLayout) (owner.getCardPanel().getLayout())).show(
				owner.getCardPanel(), (String) e.getItem());
		// The view map must hold an AbstractOptionPanel under the same key as the card name, or
		// the cast fails. The new view then takes the enable checkbox's state, so a freshly shown
		// card matches the box.
		ViewSelectorPanel.setCurrentView(owner, 
				(AbstractOptionPanel) ViewSelectorPanel.getViewMap(owner).get(e.getItem()));
		ViewSelectorPanel.getCurrentView(owner)
				.setEnabled(owner.getEnableCheckBox().isSelected());
		URL url = owner.getAppModel().getUrl((String) e.getItem());
		ViewSelectorPanel.getActionButton(owner).setEnabled(!(url == null));
	}

}
