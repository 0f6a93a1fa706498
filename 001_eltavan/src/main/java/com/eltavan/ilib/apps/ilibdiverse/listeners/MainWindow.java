package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JFrame;

/** The program's main window. */
public class MainWindow extends JFrame {
}
