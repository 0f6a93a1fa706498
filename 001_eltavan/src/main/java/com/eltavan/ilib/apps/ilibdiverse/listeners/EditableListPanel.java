/*
 * A Swing list panel shows editable items and renames them in place with a text field. The list,
 * scroll pane, selection model and edit field are built lazily by their getters, so code reaches
 * them through getList and getEditField rather than the raw fields. startEditing places the hidden
 * field over the selected cell, and the helper listeners commit or cancel through the static
 * accessors. finishEdit hides the field, has the shared controller update its model, reselects
 * currentItem and refreshes the view. Bulk operations such as applyValue and getSelectedItems walk
 * the list model by index against the shared selection model.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.eltavan.ilib.apps.common.items.EditableItem;
import com.eltavan.ilib.apps.common.items.ItemValue;
import com.eltavan.ilib.options.FontHolder;
import com.eltavan.ilib.options.Log;

public class EditableListPanel extends JPanel {

	private javax.swing.JScrollPane scrollPane = null;
	private javax.swing.JList list = null;
	/**
	 * Created on first use by getSelectionModel and installed on the list, so the list and the
	 * bulk loops read the same selection state.
	 */
	private ItemSelectionModel selectionModel;
	/**
	 * Read and written by the helper listeners only through getEditedItem and setEditedItem.
	 */
	private Object editedItem = null;
	/**
	 * Stays null until getEditField first runs, so editFieldOf can return null before any editing
	 * has started.
	 */
	private javax.swing.JTextField editField;

	/**
	 * The item last opened by startEditing. finishEdit reselects it after the model update, and it
	 * is protected so subclasses can read it.
	 */
	protected EditableItem currentItem;

	/**
	 * This is the default constructor
	 */
	public EditableListPanel() {
		super();
		// buildLayout calls getScrollPane, which creates the list and, through it, the edit field,
		// so the whole component tree exists once the constructor returns.
		buildLayout();
	}

	private void buildLayout() {
		setLayout(new BorderLayout());
		add(getScrollPane());
		setSize(300, 200);
	}

	private javax.swing.JTextField getEditField() {
		// Built only once. The field starts hidden and is added to the list in getList, so it
		// shows over a cell only while editing. Enter, focus loss and the Escape key each go to
		// one of the three helper listeners.
		if (editField == null) {
			editField = new javax.swing.JTextField();
			editField.setFont(FontHolder.getDefaultFont());
			editField.setVisible(false);
			editField.addActionListener(new EditActionListener(this));
			editField.addFocusListener(new EditFocusListener(this));
			editField.addKeyListener(new EscapeKeyListener(this));
		}
		return editField;
	}

	private void finishEdit() {
		// The order matters here. The field is hidden and focus goes back to the list before the
		// controller updates its model. Only then is currentItem reselected, with scrolling, and
		// the view refreshed.
		getEditField().setVisible(false);
		getList().requestFocus();
		Log.getInstance().getController().updateModel();
		getList().setSelectedValue(currentItem, true);
		notifyChanged();
	}

	private void notifyChanged() {
		Log.getInstance().getController().refreshView();
	}

	private javax.swing.JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new javax.swing.JScrollPane();
			scrollPane.setViewportView(getList());
			scrollPane.setBorder(null);
		}
		return scrollPane;
	}

	public Vector getSelectedItems() {

		// Collects the selected elements in model order. With items A, B and C and indexes 0 and 2
		// selected, the result is [A, C]. An empty list gives an empty Vector. When
		// Flags.controlFlag is nonzero, the loop stops after index 0.
		Vector v = new Vector();
		ItemSelectionModel model = getSelectionModel();

		for (int i = 0; i < getList().getModel().getSize(); i++) {
			if (model.isSelectedIndex(i))
				v.add(getList().getModel().getElementAt(i));
			if (Flags.controlFlag != 0)
				break;
		}

		return v;
	}

	private ItemSelectionModel getSelectionModel() {
		if (selectionModel == null)
			selectionModel = new ItemSelectionModel();
		return selectionModel;
	}

	public JList getList() {
		if (list == null) {
			// Starts with an empty DefaultListModel, which setItems later replaces through
			// setListData.
			list = new JList(new DefaultListModel());
			// The edit field is a child of the list, so its bounds are in the list's own
			// coordinates, which matches the cell rectangles that startEditing gets from
			// getCellBounds.
			list.add(getEditField());
			list.setCellRenderer(new ItemRenderer());
			list.setSelectionModel(getSelectionModel());
			list.setDragEnabled(true);
			// Selected rows keep the normal text colour.
			list.setSelectionForeground(list.getForeground());
			list.setTransferHandler(new ListTransferHandler(this));
			list.addMouseListener(new ListCellEditorMouseAdapter(this));
			list.addListSelectionListener(new ListSelectionHandler(this));
			// Removes the copy and cut keys from the list's parent input map, followed by the
			// keystrokes named in entries 1 to 4 of the strings table, so those bindings no longer
			// reach the list's actions.
			list.getInputMap().getParent().remove(KeyStroke.getKeyStroke(KeyEvent.VK_COPY, 0));
			list.getInputMap().getParent().remove(KeyStroke.getKeyStroke(KeyEvent.VK_CUT, 0));
			list.getInputMap().getParent().remove(KeyStroke.getKeyStroke(strings[1]));
			list.getInputMap().getParent().remove(KeyStroke.getKeyStroke(strings[2]));
			list.getInputMap().getParent().remove(KeyStroke.getKeyStroke(strings[3]));
			list.getInputMap().getParent().remove(KeyStroke.getKeyStroke(strings[4]));
		}
		return list;
	}

	public void setItems(Vector v) {
		// A null argument clears the list to an empty Vector. With Flags.controlFlag zero, the
		// method returns at that point.
		if (v == null) {
			getList().setListData(new Vector());
			if (Flags.controlFlag == 0)
				return;
		}
		getList().setListData(v);
	}

	/**
	 * Applies the value in the given scope to each selected item in place. Each element must be an
	 * EditableItem or the cast fails. The list is then repainted and validated so the renderers
	 * show the new state.
	 */
	public void applyValue(ItemValue value, short scope) {

		ItemSelectionModel model = getSelectionModel();

		for (int i = 0; i < getList().getModel().getSize(); i++) {
			if (model.isSelectedIndex(i))
				((EditableItem) getList().getModel().getElementAt(i)).applyValue(
						value, scope);
			if (Flags.controlFlag != 0)
				break;
		}

		getList().repaint();
		getList().validate();
	}

	public void clearSelections() {
		getList().clearSelection();
	}

	public void clearItems() {
		setItems(new Vector());

	}

	public void startEditing() {

		// Does nothing when no row is selected (-1). With several rows selected, getSelectedIndex
		// gives the lowest one.
		int ind = getList().getSelectedIndex();
		if (ind == -1)
			return;
		EditableItem item = (EditableItem) getList().getModel().getElementAt(
				ind);
		// put up an editbox
		Rectangle bounds = getList().getCellBounds(ind, ind);
		// Trims 60 pixels off the left of the cell rectangle, leaving that strip of the renderer
		// visible, and grows it by one pixel above and below. A cell at x 0, y 40, 300 wide and 20
		// high gives a field at x 60, y 39, 240 wide and 22 high.
		bounds.x += 60;
		bounds.y--;
		bounds.width -= 60;
		bounds.height += 2;
		getEditField().setBounds(bounds);
		getEditField().setText(item.getText());
		getEditField().setVisible(true);
		// Preselects the whole text so that typing replaces the old name.
		getEditField().selectAll();
		getEditField().requestFocus();
		// Remembered so that finishEdit can reselect this item after the model update.
		currentItem = item;

	}

	public void focusList() {
		getList().grabFocus();
	}

	public void selectItem(EditableItem item) {
		getList().setSelectedValue(item, true);
	}

	/** Selects the item of the given name. */
	public void select(String name) {
		// A linear scan that compares each item's name with equals. Every match goes to
		// selectItem, and because setSelectedValue replaces the selection, the last match wins. An
		// item whose getName returns null throws here.
		for (int i = 0; i < getList().getModel().getSize(); i++) {
			EditableItem item = (EditableItem) getList().getModel().getElementAt(i);
			if (item.getName().equals(name))
				selectItem(item);
		}
	}

	public void clear() {
		clearSelections();
	}

	/** Checks or unchecks the selected items. */
	public void setChecked(boolean checked) {
		// Goes through applyValue in the CHECK scope, so only the currently selected items change.
		applyValue(new ItemValue(checked), ItemValue.CHECK);
	}

	// accessors used by the helper listener classes

	static JTextField editFieldOf(EditableListPanel panel) {
		return panel.editField;
	}

	static void finishEdit(EditableListPanel panel) {
		panel.finishEdit();
	}

	static JTextField getEditField(EditableListPanel panel) {
		return panel.getEditField();
	}

	static void notifyChanged(EditableListPanel panel) {
		panel.notifyChanged();
	}

	/** Hides the edit field without taking its text. */
	static void cancelEdit(EditableListPanel panel) {
		// Unlike finishEdit, this leaves the model, the selection and the view untouched.
		panel.getEditField().setVisible(false);
		panel.getList().requestFocus();
	}

	static Object getEditedItem(EditableListPanel panel) {
		return panel.editedItem;
	}

	static Object setEditedItem(EditableListPanel panel, Object item) {
		panel.editedItem = item;
		return item;
	}

	static JList listOf(EditableListPanel panel) {
		return panel.list;
	}

	/**
	 * Set once by the static initializer below, before any instance exists. getList reads indexes
	 * 1 to 4.
	 */
	private static String[] strings;

	// decodes the string table: each char is xor-ed with a key repeating every five chars
	static {
	    String[] decoded = new String[5];

		char[] chars = "".toCharArray();
		int lastVal = chars.length;
		int baseVal = 0;
		while (baseVal < lastVal) {
			int xorIndex = baseVal % 5;
			int xorVal;
			if(xorIndex == 0) {
				xorVal = 36;
			} else if(xorIndex == 1) {
				xorVal = 34;
			} else if(xorIndex == 2) {
				xorVal = 30;
			} else if(xorIndex == 3) {
				xorVal = 72;
			} else {
				xorVal = 124;
			}
			chars[baseVal] = (char)(chars[baseVal] ^ xorVal);
			baseVal++;
		}
	    decoded[0] = (new String(chars)).intern();

		char[] chars1 = "".toCharArray();
		int lastVal1 = chars1.length;
		int baseVal1 = 0;
		while (baseVal1 < lastVal1) {
			int xorIndex1 = baseVal1 % 5;
			int xorVal1;
			if(xorIndex1 == 0) {
				xorVal1 = 36;
			} else if(xorIndex1 == 1) {
				xorVal1 = 34;
			} else if(xorIndex1 == 2) {
				xorVal1 = 30;
			} else if(xorIndex1 == 3) {
				xorVal1 = 72;
			} else {
				xorVal1 = 124;
			}
			chars1[baseVal1] = (char)(chars1[baseVal1] ^ xorVal1);
			baseVal1++;
		}
	    decoded[1] = (new String(chars1)).intern();

		char[] chars2 = "".toCharArray();
		int lastVal2 = chars2.length;
		int baseVal2 = 0;
		while (baseVal2 < lastVal2) {
			int xorIndex2 = baseVal2 % 5;
			int xorVal2;
			if(xorIndex2 == 0) {
				xorVal2 = 36;
			} else if(xorIndex2 == 1) {
				xorVal2 = 34;
			} else if(xorIndex2 == 2) {
				xorVal2 = 30;
			} else if(xorIndex2 == 3) {
				xorVal2 = 72;
			} else {
				xorVal2 = 124;
			}
			chars2[baseVal2] = (char)(chars2[baseVal2] ^ xorVal2);
			baseVal2++;
		}
	    decoded[2] = (new String(chars2)).intern();

		char[] chars3 = "".toCharArray();
		int lastVal3 = chars3.length;
		int baseVal3 = 0;
		while (baseVal3 < lastVal3) {
			int xorIndex3 = baseVal3 % 5;
			int xorVal3;
			if(xorIndex3 == 0) {
				xorVal3 = 36;
			} else if(xorIndex3 == 1) {
				xorVal3 = 34;
			} else if(xorIndex3 == 2) {
				xorVal3 = 30;
			} else if(xorIndex3 == 3) {
				xorVal3 = 72;
			} else {
				xorVal3 = 124;
			}
			chars3[baseVal3] = (char)(chars3[baseVal3] ^ xorVal3);
			baseVal3++;
		}
	    decoded[3] = (new String(chars3)).intern();

		char[] chars4 = "".toCharArray();
		int lastVal4 = chars4.length;
		int baseVal4 = 0;
		while (baseVal4 < lastVal4) {
			int xorIndex4 = baseVal4 % 5;
			int xorVal4;
			if(xorIndex4 == 0) {
				xorVal4 = 36;
			} else if(xorIndex4 == 1) {
				xorVal4 = 34;
			} else if(xorIndex4 == 2) {
				xorVal4 = 30;
			} else if(xorIndex4 == 3) {
				xorVal4 = 72;
			} else {
				xorVal4 = 124;
			}
			chars4[baseVal4] = (char)(chars4[baseVal4] ^ xorVal4);
			baseVal4++;
		}
	    decoded[4] = (new String(chars4)).intern();

		// The array is assigned only after all five entries are built.
		strings = decoded;
	}
}
