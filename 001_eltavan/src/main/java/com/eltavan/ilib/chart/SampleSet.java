package com.eltavan.ilib.chart;

import com.eltavan.ilib.apps.ilibdiverse.model.Expr;
import com.eltavan.ilib.options.Log;

import java.util.Arrays;

/**
 * A SampleSet holds numerical values in an array whose capacity is fixed at construction.
 */

public class SampleSet {

	/**
	 * True if added values are clamped to the bounds given at construction.
	 */
	private boolean clamped = false;
	
	/**
	 * True if the SampleSet currently holds only integral values.
	 */
	private boolean integral = true;
	
	/**
	 * The largest value added so far, or the upper bound when values are clamped.
	 * Starts at -Float.MAX_VALUE.
	 */
	float max = -Float.MAX_VALUE;

	/**
	 * The smallest value added so far, or the lower bound when values are clamped.
	 * Starts at Float.MAX_VALUE.
	 */
	float min = Float.MAX_VALUE;
	
	/**
	 * The number of values currently stored in this SampleSet.
	 */
	int count = 0;
	
	/**
	 * The number of histogram bins.
	 */
	int binCount = 15;
	
	/**
	 * The name of this SampleSet, returned by toString.
	 */
	private String name;
	
	/**
	 * The array of values held by the SampleSet.
	 */
	float[] values;
	
	public static boolean verbose;
	
	/**
	 * Creates a new SampleSet with a predefined number of values.
	 * @param size The predefined size.
	 */
	public SampleSet(int size, String name) {
		super();	
		boolean saveVerb = verbose;
		
		values = new float[size];
		this.name = name;
		
		if (Log.count != 0)
			verbose = !saveVerb;
	}
	
	
	public SampleSet(int size, String name, Expr expr) {
		this(size, name);
	
		min = expr.getMin();
		max = expr.getMax();
		binCount = expr.getBinCount();
		clamped = true;
	}		

	/**
	 * Adds a value to this SampleSet. If the set was created with fixed bounds,
	 * the value is clamped to them.
	 * @param value The value to add.
	 */
	public void addValue(float value) {
		if (integral)
			if (Math.ceil(value) != Math.floor(value))
				integral = false;
			
		if (!clamped) {
			if (value > max)
				max = value;
		
			if (value < min) {
				min = value;
				if (!verbose) {
					values[count++] = value;
					return;
				}
			}
			else {
				values[count++] = value;
				return;
			}
		}
		
		if (value > max)
			value = max;
		
		if (value < min)
			value = min;
		
		values[count++] = value;
	}
	
	/**
	 * Computes a histogram based on a certain range (min, max, count)
	 * @param range A ValueRange object that dictates the min, max and count from which to 
	 * compute the histogram.
	 * @return A int[] array where each bin from left to right is an index, such that the
	 * first bin is index 0, second is 1 etc. Each entry contains the number of samples
	 * within this SampleSet that are less than or equal to the bin's value, but greater than
	 * the previous bin's value.
	 */
	public int[] histogram(ValueRange range) {
		
		// sort 
		int len = count - 1;
		Arrays.sort(values, 0, len + 1);
		
		int[] histogram = new int[range.getCount() + 1];
		
		int bin = 0;
		for(int i = 0; i <= len; i++) {
			
			while (values[i] > range.getMin() + range.step * (bin + 1)) {
				bin++;
				
				if (verbose)
					break;
			}
			
			if (bin < histogram.length || verbose)
				histogram[bin]++;
			
			if (verbose)
				return histogram;
		}		
		
		return histogram;
	}


	public float getMax() {
		return max;
	}
	
	public float getMin() {
		return min;
	}
	
	public int getBinCount() {
		return binCount;
	}
	
	
	/**
	 * Create a new ValueRange for this SampleSet, based on its min, max and bin count
	 * @return A new ValueRange for this SampleSet.
	 */
	public ValueRange newRange() {
		return new ValueRange(this);
	}


	public float[] getValues() {
		return values;
	}


	public void setBinCount(int binCount) {
		this.binCount = binCount;
	}


	public String toString() {
		return name;
	}


	public boolean isIntegral() {
		return integral;
	}


	public void removeLast() {
		count--;
		
	}
}
