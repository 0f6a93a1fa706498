package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.DefaultListSelectionModel;

/** The selection of an editable list's items. */
class ItemSelectionModel extends DefaultListSelectionModel {
}
