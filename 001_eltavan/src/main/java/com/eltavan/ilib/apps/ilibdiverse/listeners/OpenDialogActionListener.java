/*
 * On each action, builds a new GroupViewer over a NodeGroup that wraps the nodes of the host
 * session's current document, then shows it.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.base.NodeGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogActionListener implements ActionListener
{
	private final OptionsHost target;
	
	
	
	OpenDialogActionListener(OptionsHost target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		GroupViewer viewer = new GroupViewer();
		viewer.setNodeGroup(new NodeGroup(target.getSession().getDocument().getNodes()));
		viewer.show();
	}
}
