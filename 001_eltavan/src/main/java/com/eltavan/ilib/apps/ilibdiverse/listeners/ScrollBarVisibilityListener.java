/*
 * Hides a scroll bar when its visible amount equals its model maximum, and shows it again in other
 * cases. After each change the owning panel's content panel is revalidated and repainted so the
 * layout takes the new visibility into account.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

class ScrollBarVisibilityListener implements AdjustmentListener
{
	private final ItemListPanel target;
	
	
	
	ScrollBarVisibilityListener(ItemListPanel target)
	{
		this.target = target;
	}
	
	
	
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		JScrollBar source = (JScrollBar) e.getSource();
		if (source.getVisibleAmount() == source.getModel().getMaximum())
		{
			// Returning when the bar is already hidden avoids a validate and repaint on every
			// adjustment event.
			if (source.isVisible() == false)
			{
				return;
			}
			source.setVisible(false);
			ItemListPanel.getContentPanel(target).validate();
			ItemListPanel.getContentPanel(target).repaint();
			if (ControlFlags.state == 0)
			{
				return;
			}
		}
		if (source.isVisible() == false)
		{
			source.setVisible(true);
			ItemListPanel.getContentPanel(target).validate();
			ItemListPanel.getContentPanel(target).repaint();
		}
	}
}
