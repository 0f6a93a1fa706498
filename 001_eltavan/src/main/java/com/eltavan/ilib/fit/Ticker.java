/*
 * Declares one chainable delay step that returns a Ticker and may throw PathAbortException.
 */
package com.eltavan.ilib.fit;

public interface Ticker {


    public Ticker withDelay(long milliseconds) throws PathAbortException;


}
