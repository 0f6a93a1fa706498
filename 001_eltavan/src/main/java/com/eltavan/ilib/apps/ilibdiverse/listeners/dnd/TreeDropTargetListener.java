package com.eltavan.ilib.apps.ilibdiverse.listeners.dnd;

import com.eltavan.ilib.options.Log;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

// Here we define our drop target listener which visually update the 
// tree and initiate the transfer to the model.
public  class TreeDropTargetListener 
implements DropTargetListener 
{
	private JTree tree;
	private boolean importable;
	private int[] savedRows;

	public TreeDropTargetListener(JTree tree)
	{
		this.tree = tree;
	}

	/**
	 * Selects the top-level node under the given location.
	 */
	protected void selectPathAt(Point location)
	{
		TreePath destinationPath = tree.getPathForLocation(location.x, location.y);
		if (destinationPath != null)
		{
			// walk up until the path's parent is the root (a shown root stays itself)
			while (destinationPath.getParentPath() != null && destinationPath.getParentPath().getParentPath() != null)
			{
				destinationPath = destinationPath.getParentPath();
				if (NodeTransferable.dropInProgress) break;
			}
			tree.setSelectionPath(destinationPath);
		}
	}

	/**
	 * As the drag enters, check whether the data can be imported
	 * and save the current selection.
	 */
	public void dragEnter(DropTargetDragEvent e)
	{
		boolean dip = NodeTransferable.dropInProgress;
		importable = tree.getTransferHandler().canImport(tree, e.getCurrentDataFlavors());
		if (importable) savedRows = tree.getSelectionRows();
		if (dip) Log.passCount++;
	}

	/**
	 * While dragging, select the top-level node under the cursor.
	 */
	public void dragOver(DropTargetDragEvent e)
	{ 
		if (importable) selectPathAt(e.getLocation());
	}

	/**
	 * When the drag exits, restore the saved row selection.
	 */
	public void dragExit(DropTargetEvent e)
	{
		if (importable) tree.setSelectionRows(savedRows);
	}

	public void dropActionChanged(DropTargetDragEvent e) { }

	/**
	 * Perform the drop.
	 */
	public void drop(DropTargetDropEvent e)
	{
		boolean dip = NodeTransferable.dropInProgress;
		if (importable)
		{
			e.acceptDrop(DnDConstants.ACTION_COPY);
			e.dropComplete(tree.getTransferHandler().importData(tree, e.getTransferable()));
		}
		else e.rejectDrop();
		if (Log.passCount != 0) NodeTransferable.dropInProgress = !dip;
	}
}
