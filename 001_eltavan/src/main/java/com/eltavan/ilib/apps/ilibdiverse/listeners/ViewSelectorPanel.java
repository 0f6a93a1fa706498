/*
 * Lets the user pick one of several option panels for a named group. A check box turns the group
 * on, a combo box chooses the view, a card panel shows that view, and a button opens a URL for it
 * through the application model. addView builds each panel from its class and registers it under
 * its key in the map, the card panel and the combo. storeState writes the group's choice, its
 * check state and the current view's item; applyState reads them back. currentView is the view
 * whose state gets read and written, and it is set in applyState and through setCurrentView.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.net.URL;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.eltavan.ilib.apps.ilibdiverse.model.AppModel;
import com.eltavan.ilib.apps.ilibdiverse.settings.ItemRepository;
import com.eltavan.ilib.apps.ilibdiverse.settings.OptionItem;
import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.options.FontHolder;
import com.eltavan.ilib.options.Log;

public class ViewSelectorPanel extends JPanel {

    /**
     * Holds the view classes in the order they were added.
     */
    private Vector classes = new Vector();

    private JPanel controlBar = null;
    private JComboBox viewCombo = null;
    private JPanel cardPanel = null;
    private JButton actionButton = null;
    private AbstractOptionPanel currentView;
    /**
     * Maps each view key to its panel. The same keys name the cards and the combo entries.
     */
    private TreeMap<String,AbstractOptionPanel> viewsByName;
    private String viewName;
    private JCheckBox enableCheckBox;
    private BooleanListener enabledListener;
    /**
     * Filled once by the static block. Index 2 gives the check box label, index 3 the button label
     * and index 4 the log prefix.
     */
    private static String[] strings;

    static {
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a five-value cycling key
    private static String decode(String text) {
        // Each character is changed on its own, so the output has the same length as the input.
        // Interning makes equal results share one instance.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    public ViewSelectorPanel() throws ClassCastException {
        super();
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getControlBar());
        add(getCardPanel());
    }

    /**
     * Cards are named by view key, so show(cardPanel, key) brings up the panel that addView added
     * under that key.
     */
    protected JPanel getCardPanel() {
        if (cardPanel == null) {
            cardPanel = new JPanel(new CardLayout());
        }
        return cardPanel;
    }

    /**
     * The bar holds, from left to right, the check box, the combo and the button.
     */
    private Component getControlBar() {
        if (controlBar==null) {
            controlBar = new JPanel();
            controlBar.setLayout(new FlowLayout());
            controlBar.add(getEnableCheckBox());
            controlBar.add(getViewCombo());
            controlBar.add(getActionButton());
        }
        return controlBar;
    }

    protected JCheckBox getEnableCheckBox() {
        if (enableCheckBox==null) {
            enableCheckBox = new JCheckBox();
            enableCheckBox.setFont(FontHolder.getDefaultFont());
            enableCheckBox.setText(strings[2]);
            enableCheckBox.addActionListener(new EnableCheckBoxListener(this));
            // A new group starts unchecked until applyState sets the box.
            enableCheckBox.setSelected(false);
        }
        return enableCheckBox;
    }

    /**
     * The view and the combo are usable only when the box is checked and the last setPanelEnabled
     * call passed true. The listener receives enabled || !checked: with enabled false and the box
     * checked it gets false, and an unchecked box always sends true.
     */
    protected void refreshEnabledState() {
        currentView.setEnabled(getEnableCheckBox().isSelected() && enabled);
        getViewCombo().setEnabled(getEnableCheckBox().isSelected() && enabled);
        if (changeListener!=null) {
            changeListener.valueChanged(enabled || !getEnableCheckBox().isSelected());
        }
    }

    private Component getActionButton() {
        if (actionButton==null) {
            actionButton = new JButton();
            actionButton.setFont(FontHolder.getSmallFont());
            actionButton.setText(strings[3]);
            actionButton.addActionListener(new ViewPageListener(this));
        }
        return actionButton;
    }

    /**
     * Opens the URL that the model returns for the selected key, passing the application name
     * along with it.
     */
    protected void openViewPage() {
        String viewName = (String) getViewCombo().getSelectedItem();
        URL url = getAppModel().getUrl(viewName);
        getAppModel().openUrl(url, getAppModel().getName());
    }

    private JComboBox getViewCombo() {
        if (viewCombo==null) {
            viewCombo = new JComboBox();
            viewCombo.setFont(FontHolder.getSmallFont());
            viewCombo.setEditable(false);
            viewCombo.addItemListener(new CardSelectionListener(this));
        }
        return viewCombo;
    }

    protected AppModel getAppModel() {
        return Log.getInstance().getModel();
    }

    /**
     * The key from ElementBinding.keyOf names the map entry, the card and the combo item, which
     * keeps all three in step. JComboBox selects the first item added, and applyState falls back
     * to that item.
     */
    public void addView(Class viewClass) {
        classes.add(viewClass);
        AbstractOptionPanel view = ElementBinding.createOptionPanel(viewClass);
        String name = ElementBinding.keyOf(viewClass);
        view.setListener(getEnabledListener());
        getViewMap().put(name, view);
        getCardPanel().add(view, name);
        getViewCombo().addItem(name);
    }

    /**
     * A single adapter is shared by every view of this group.
     */
    private BooleanListener getEnabledListener() {
        if (enabledListener==null) {
            enabledListener = new BooleanCallbackAdapter(this);
        }
        return enabledListener;
    }

    private TreeMap<String,AbstractOptionPanel> getViewMap() {
        if(viewsByName==null){
            viewsByName = new TreeMap<>();
        }
        return viewsByName;
    }

    /**
     * currentView is read only when the box is checked. A view counts as active only if it is
     * checked as well.
     */
    public AbstractOptionPanel getActiveView() {
        return getEnableCheckBox().isSelected() && currentView.isChecked() ? currentView : null;
    }

    public void applyState(ItemRepository model) {
        // The item stored under the group name holds, as its name, the key of the view that was
        // chosen.
        OptionItem item = model.find(getViewName());
        if (item!=null) {
            // Shows the stored view's card, selects it in the combo and makes it current, all
            // before the view applies its own values.
            CardLayout cards = (CardLayout)getCardPanel().getLayout();
            cards.show(getCardPanel(), item.getName());
            Log.log(strings[4]+item.getName());
            viewCombo.setSelectedItem(item.getName());
            currentView = getViewMap().get(item.getName());
            currentView.applyFrom(model);
            // The stored enabled flag drives both the view and the check box.
            boolean last = item.isEnabled();
            currentView.setEnabled(last);
            getEnableCheckBox().setSelected(last);
        } else {
            // With no stored item, this shows whatever the combo has selected, normally the first
            // view added, and turns the group off.
            String lastName = (String) getViewCombo().getSelectedItem();
            CardLayout cards = (CardLayout)getCardPanel().getLayout();
            cards.show(getCardPanel(), lastName);
            currentView = getViewMap().get(getViewCombo().getSelectedItem());
            currentView.setEnabled(false);
            getEnableCheckBox().setSelected(false);
        }
    }

    /** Stores the chosen view, whether the group is checked, and the view's own item. */
    public void storeState(ItemRepository model) {
        // The item's name is replaced by the selected view key, which applyState later reads back
        // through getName.
        OptionItem item = new OptionItem(getViewName(), getViewName());
        item.setName((String) getViewCombo().getSelectedItem());
        item.setEnabled(getEnableCheckBox().isSelected());
        model.add(item);
        // The current view adds its own item after the group item.
        model.add(currentView.createItem());
    }

    public void setViewName(String name){
        this.viewName = name;
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * Resets every view of the group, not only the current one.
     */
    public void resetViews(){
        for (AbstractOptionPanel view : getViewMap().values()){
            view.reset();
        }
    }

    public void setChangeListener(BooleanListener listener) {
        this.changeListener = listener;
    }

    private BooleanListener changeListener;
    /**
     * Starts as true. setPanelEnabled changes it and refreshEnabledState reads it.
     */
    private boolean enabled = true;

    /**
     * Unlike refreshEnabledState, this sets the combo straight from the given state, even when the
     * check box is unchecked, and forwards that raw state to the listener.
     */
    protected void setPanelEnabled(boolean state) {
        getViewCombo().setEnabled(state);
        this.enabled = state;
        if (changeListener!=null) {
            changeListener.valueChanged(state);
        }
    }

    // accessors used by the listener classes
    static AbstractOptionPanel setCurrentView(ViewSelectorPanel owner, AbstractOptionPanel view) {
        // Returns the view it set, so a caller can use the result directly.
        owner.currentView = view;
        return view;
    }

    static TreeMap getViewMap(ViewSelectorPanel owner) {
        return owner.getViewMap();
    }

    static AbstractOptionPanel getCurrentView(ViewSelectorPanel owner) {
        return owner.currentView;
    }

    static Component getActionButton(ViewSelectorPanel owner) {
        return owner.getActionButton();
    }
}
