package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JPanel;

import com.eltavan.ilib.apps.ilibdiverse.settings.ItemRepository;
import com.eltavan.ilib.apps.ilibdiverse.settings.OptionItem;

/**
 * Base panel for editable option input with whatever widgets it needs.
 * 
 * @see com.eltavan.ilib.apps.ilibdiverse.settings.ItemRepository
 */
@SuppressWarnings("serial")
public abstract class AbstractOptionPanel extends JPanel {

	public static int instanceCount;
	private BooleanListener listener;

	public abstract OptionItem createItem();

	/**
	 * Retrieves the string which is used to look up this item in the
	 * repository
	 * 
	 * @return String ID
	 */
	public abstract String getKey();

	/**
	 * Enables or disables this panel and member widgets
	 * 
	 * @param state
	 *            true to enable
	 */
	public abstract void setEnabled(boolean state);

	/**
	 * 
	 * @return true if the panel is checked.
	 */
	public abstract boolean isChecked();

	/**
	 * 
	 * @return type to tag these widget contents with
	 */
	public abstract String getType();

	/**
	 * Looks up the item for this panel's key and, if its type matches, fills
	 * in the input values for this panel.
	 * 
	 * @param source
	 */
	public void applyFrom(ItemRepository source) {
		OptionItem item = source.find(getKey());
		if (item != null) {
			if (item.getType().equalsIgnoreCase(getType())) {
				apply(item);
			}
		}
	}

	protected abstract void apply(OptionItem item);

	/** reset the items to an empty state */
	public abstract void reset();

	public void setChanged(boolean change) {
		if (listener != null) {
			listener.valueChanged(change);
		}
	}

	public void setListener(BooleanListener listener) {
		this.listener = listener;
	}
}
