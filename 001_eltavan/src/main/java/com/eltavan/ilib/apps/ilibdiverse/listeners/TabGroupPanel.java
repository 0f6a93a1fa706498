/*
 * Builds a tabbed panel holding two kinds of pages: single option panels added with addTab, and
 * named groups added with addView. Each group is a ViewSelectorPanel that offers several view
 * classes. Both kinds are given a fresh listener that calls back into this panel. getActiveViews,
 * applyState and storeState walk the plain tabs first, in insertion order, and then the groups in
 * group-name order, since the groups are kept in a TreeMap.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.eltavan.ilib.apps.ilibdiverse.settings.ItemRepository;
import com.eltavan.ilib.options.FontHolder;

public class TabGroupPanel extends JPanel {

    private JTabbedPane tabs = null;
	/**
	 * Maps each group name to its ViewSelectorPanel, sorted by name. It is created lazily by
	 * getViewMap.
	 */
	private TreeMap viewsByName = null;
	/**
	 * Holds the option panels added by addTab, in the order they were added.
	 */
	private Vector tabViews = null;

	@SuppressWarnings("unchecked")
    public TabGroupPanel() {
        super();
        buildLayout();
        tabViews = new Vector();
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        add(getTabbedPane());
    }

    private JTabbedPane getTabbedPane() {
        if (tabs==null) {
            tabs = new JTabbedPane();
            tabs.setTabPlacement(JTabbedPane.TOP);
			tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
            tabs.setFont(FontHolder.getSmallFont());
        }
        return tabs;
    }

    public void addView(String groupName, Class viewClass) {
        // A group is created the first time its name is seen. Later calls add more view classes to
        // that same group.
        ViewSelectorPanel viewGroup = (ViewSelectorPanel) getViewMap().get(groupName);
        if (viewGroup==null) {
            viewGroup = new ViewSelectorPanel();
            viewGroup.setViewName(groupName);
            viewGroup.setChangeListener(createChildListener());
            getViewMap().put(groupName, viewGroup);
        }
        viewGroup.addView(viewClass);
		// JTabbedPane removes a component that is already in the pane before inserting it again.
		// So each group keeps a single tab, which moves to the end on every call.
		getTabbedPane().add(groupName, viewGroup);
	}

    /**
     * Each call creates a new listener bound to this panel.
     */
    private BooleanListener createChildListener() {
        return new TabGroupBooleanListener(this);
    }

    /**
     * Enables or disables the whole tab strip and forwards the state to the listener from
     * setChangeListener, if one is set.
     */
    protected void setPanelEnabled(boolean state) {
        getTabbedPane().setEnabled(state);
        if (changeListener!=null) {
            changeListener.valueChanged(state);
        }
    }

	private TreeMap getViewMap() {
		if (viewsByName==null) {
            viewsByName = new TreeMap();
        }
		return viewsByName;
	}

    @SuppressWarnings("unchecked")
    public void addTab(String name, AbstractOptionPanel tab) {
        getTabbedPane().add(name, tab);
        tabViews.add(tab);
        tab.setListener(createChildListener());
    }

    @SuppressWarnings("unchecked")
    public Collection getActiveViews() {
        Collection coll = new Vector();
        for (Iterator iterator = tabViews.iterator(); iterator.hasNext();) {
            AbstractOptionPanel abstractOptionPanel = (AbstractOptionPanel) iterator.next();
            if (abstractOptionPanel.isChecked()) {
                coll.add(abstractOptionPanel);
            }
        }

        for (Iterator iterator = getViewMap().values().iterator(); iterator.hasNext();) {
            ViewSelectorPanel viewGroup = (ViewSelectorPanel) iterator.next();
            AbstractOptionPanel activeView = viewGroup.getActiveView();
            if (activeView!=null) {
                coll.add(activeView);
            }
        }
        return coll;
    }

    /**
     * Each panel is reset before it reads from the model, so the model is applied over a fresh
     * state rather than over the panel's current values.
     */
    public void applyState(ItemRepository model) {
        for (Iterator iterator = tabViews.iterator(); iterator.hasNext();) {
            AbstractOptionPanel abstractOptionPanel = (AbstractOptionPanel) iterator.next();
            abstractOptionPanel.reset();
            abstractOptionPanel.applyFrom(model);
        }

        for (Iterator iterator = getViewMap().values().iterator(); iterator.hasNext();) {
            ViewSelectorPanel viewGroup = (ViewSelectorPanel) iterator.next();
            viewGroup.resetViews();
            viewGroup.applyState(model);
        }
    }

    /** Stores the state of the tabs and groups in the repository; applyState gives it back. */
    public void storeState(ItemRepository model) {
        // Each plain tab adds one item of its own, and each group adds its items through
        // ViewSelectorPanel.storeState.
        for (Iterator iterator = tabViews.iterator(); iterator.hasNext();) {
            model.add(((AbstractOptionPanel) iterator.next()).createItem());
        }
        for (Iterator iterator = getViewMap().values().iterator(); iterator.hasNext();) {
            ((ViewSelectorPanel) iterator.next()).storeState(model);
        }
    }

    public void setChangeListener(BooleanListener listener) {
        this.changeListener = listener;
    }

    private BooleanListener changeListener;

    /**
     * The panel must already be a tab. JTabbedPane throws IllegalArgumentException for a component
     * it does not hold.
     */
    public void selectTab(AbstractOptionPanel tab) {
        getTabbedPane().setSelectedComponent(tab);
    }
}
