package com.eltavan.ilib.chart;

import com.eltavan.ilib.options.Log;

public class ValueRange {

	public float min;
	public float max;
	
	public int count;
	
	public float step;
	
	/**
	 * Create a ValueRange based on a SampleSet. The range will contain all of the values within
	 * the SampleSet.
	 * @param sampleSet
	 */
	public ValueRange(SampleSet sampleSet) {
		boolean saveVerb = SampleSet.verbose;
		
		min = sampleSet.getMin();
		max = sampleSet.getMax();
		
		if (max - min < 0.01f) {
			min -= 0.005f;
			max += 0.005f;
		}
		
		count = sampleSet.getBinCount();
		step = (max - min) / count;
		
		if (sampleSet.isIntegral()) {
			int diff = (int)(max - min);
			
			if (diff == 0) {
				min -= 1.51;
				max += 1.51;
				diff = (int)(max-min);
			}
						
			diff += diff%2;					// Make even
			
			if (count > diff && diff >= 0)
				count = diff;
				
			
			step = (float)diff / getCount();
			
			if (Math.ceil(step) != Math.floor(step)) {
				step = (float)Math.ceil(step);
				diff = (int)(step * count);
			}
						
			min = (max + min) / 2 - diff/2;
			
			if (sampleSet.getMin() >= 0)
				if (min < -1)
					min = -step/2;
			
			max = min + diff;
			
			float test = min + step/2;
			if (Math.ceil(test) != Math.floor(test)) {
				min -= (test - Math.floor(test));
				// one more bin keeps the largest values that the shift moved past max
				count++;
				max = min + step * count;
			}
		}
		
		if (saveVerb) {
			Log.count++;
		}
	}
	
	public float getMax() {
		return max;
	}
	
	public float getMin() {
		return min;
	}
	
	public int getCount() {
		return count;
	}
}
