/*
 * A task whose execute only calls apply on the captured application context.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

public class ReleaseTask extends Task {

	public ReleaseTask() {
	}

	public void execute() {
		manager.apply();
	}

}
