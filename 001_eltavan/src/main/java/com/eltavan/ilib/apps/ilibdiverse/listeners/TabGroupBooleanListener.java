/*
 * Passes each boolean change on to the tab group panel, which is enabled or disabled to match.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

class TabGroupBooleanListener implements BooleanListener
{
	private final TabGroupPanel target;
	
	
	
	TabGroupBooleanListener(TabGroupPanel target)
	{
		this.target = target;
	}
	
	
	
	public void valueChanged(boolean enable)
	{
		target.setPanelEnabled(enable);
	}
}
