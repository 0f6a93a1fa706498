/*
 * A BasePanel whose initial size is set to 300 by 200 pixels.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

public class DefaultSizedPanel extends BasePanel {

    public DefaultSizedPanel() {
        setSize(300,200);
    }

}
