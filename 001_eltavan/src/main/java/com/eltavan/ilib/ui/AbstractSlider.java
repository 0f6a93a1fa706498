/*
 * Base for sliders that holds a chart controls window, a change callback and the last state index,
 * and prints that index after a static label. A slider built while Log.count is non-zero bumps
 * counter, and printState bumps Log.count once counter is non-zero.
 */
package com.eltavan.ilib.ui;

import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.chart.render.ChartControls;

/** The base class for sliders. It holds a window, a change listener
 * and a state index.
 *
 */
public abstract class AbstractSlider {

	protected ChartControls window = null;
	protected ChangeCallback listener = null;
	
	public static int counter = 0;
	
	/**
	 * -1 until printState is first called.
	 */
	protected int state = -1;
	
	private static String label;
	
	static {
		// Each character is XOR-ed with one of five key characters, chosen by its position modulo
		// 5.
		char[] ac = "".toCharArray();
	    int k = 0;
	    for (int l = ac.length; k < l; k++)
	    {
	      switch(k % 5)
	      {
	      case 0: // '\0'
	        ac[k] ^= '&';
	        break;

	      case 1: // '\001'
	        ac[k] ^= 's';
	        break;

	      case 2: // '\002'
	        ac[k] ^= 'y';
	        break;

	      case 3: // '\003'
	        ac[k] ^= '1';
	        break;

	      default:
	        ac[k] ^= '\020';
	        break;
	      }
	    }
	    label = (new String(ac)).intern();
	}
	
	public AbstractSlider() {
		if (Log.count != 0)
			counter++;
	}
	
	public void printState(int index) {
		state = index;
		System.out.println(label + state);
		if (counter != 0) Log.count++;
	}
	
	public void setWindow(ChartControls window) { this.window = window; }
}
