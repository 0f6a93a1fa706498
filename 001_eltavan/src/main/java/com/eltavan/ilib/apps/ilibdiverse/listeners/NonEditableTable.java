/*
 * A JTable built from row and column arrays in which no cell can be edited.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JTable;

public class NonEditableTable extends JTable {

	public NonEditableTable(Object[][] rows, Object[] cols) {
		super(rows, cols);
	}
    public boolean isCellEditable(int row, int column) { return false; }    
}
