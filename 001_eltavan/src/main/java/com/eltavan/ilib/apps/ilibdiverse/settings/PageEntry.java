/*
 * Holds one named entry's sizes and two countdown settings: a repeat count that matters only while
 * limited is set, and a step count that matters only while paused is set. setRepeatCount and
 * setSteps switch those flags on. The flag setters call normalize to keep done and autoRepeat
 * consistent with a count that has reached zero.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

public class PageEntry {
	private int baseSize;
	private int spacing;
	private int steps;
	private int repeatCount;
	private boolean done;
	private boolean autoRepeat;
	private String name;
	private boolean paused;
	private boolean limited;
	
	public PageEntry(String name) {
		this.name = name;
		// Defaults are base size and spacing of 50, one repeat and one step, with every flag off.
		this.baseSize = 50;
		this.spacing = 50;
		this.repeatCount = 1;
		this.steps = 1;
		this.autoRepeat = false;
		this.done = false;
		this.limited = false;
		this.paused = false;
	}

	public int getBaseSize() {
		return baseSize;
	}

	public int getSpacing() {
		return spacing;
	}

	public int getRepeatCount() {
		return repeatCount;
	}
	
	public int getSteps() {
		return steps;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isAutoRepeat() {
		return autoRepeat;
	}

	public boolean isLimited() {
		return limited;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isFinished() {
		return this.isLimited() && this.getRepeatCount() == 0;
	}

	public boolean isStepsDone() {
		return this.isPaused() && this.getSteps() == 0;
	}

	public void setRepeatCount(int newValue) {
		this.repeatCount = newValue;
		// Setting a count implies a limit. For example, setRepeatCount(0) sets limited, normalize
		// then clears autoRepeat, and isFinished becomes true.
		this.setLimited(true);
	}
	
	public void setLimited(boolean limited) {
		this.limited = limited;
		// Leaving limited mode with a count of 0 restores the count to 1, so a later
		// setLimited(true) does not report finished at once.
		if (!limited && this.repeatCount == 0)
	    	this.repeatCount = 1;
		this.normalize();
	}

	public void setSteps(int newValue) {
		this.steps = newValue;
		this.setPaused(true);
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused && this.steps == 0)
			this.steps = 1;
		this.normalize();
	}

	/**
	 * Runs after each flag change but not after setDone or setAutoRepeat, so those setters can
	 * still set a flag that normalize would clear.
	 */
	private void normalize() {
		if (this.paused && this.steps == 0)
			this.done = false;
		if (this.limited && this.repeatCount == 0)
			this.autoRepeat = false;
	}

	public void setBaseSize(int newValue) {
		this.baseSize = newValue;
	}

	public void setSpacing(int newValue) {
		this.spacing = newValue;
	}

	public void setDone(boolean newValue) {
		this.done = newValue;
	}

	public void setAutoRepeat(boolean newValue) {
		this.autoRepeat = newValue;
	}

	public String getName() {
		return this.name;
	}


	public void setName(String newValue) {
		this.name = newValue;
	}

	public boolean canRepeat() {
		// The second condition is the same test isFinished makes, so this returns true exactly
		// when isFinished is false.
		if (this.isFinished() || (this.limited && this.repeatCount == 0))
			return false;
		else
			return true;
	}

	public boolean canStep() {
		// Likewise returns true exactly when isStepsDone is false.
		if (this.isStepsDone() || (this.paused && this.steps == 0))
			return false;
		else
			return true;
	}


}
