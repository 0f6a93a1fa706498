package com.eltavan.ilib.chart;

import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Measure;
import com.eltavan.text.FloatRange;

/** 
 * A ChartAxis presents the histogram of a SampleSet as a Measure.
  */

public class ChartAxis extends Measure {

	/**
	 * The SampleSet behind the ChartAxis
	 */
	SampleSet sampleSet;
	
	private int[] bins;
	private float binWidth;
	
	private ValueRange range;
	
	/**
	 * Create a ChartAxis from a SampleSet.
	 * @param sampleSet
	 */
	public ChartAxis(SampleSet sampleSet) {
		super();
		this.sampleSet = sampleSet;
		
		if (sampleSet != null) {
		range = sampleSet.newRange();
		setStart( new FloatRange(range.getMin(), range.getMax()) );
		setEnd(new FloatRange(0, 10));
				
		bins = sampleSet.histogram(range);
		bins[bins.length - 2] += bins[bins.length - 1];	// values that rounding put past max
		binWidth = (range.getMax() - range.getMin()) / range.getCount();
		
		
		setEnd(new FloatRange(0, GeometryUtils.maxOf(bins)));
		}
	}
	
	@Override
	public float evaluate(float in) {
		int bin = (int)Math.floor( (in - range.getMin()) / binWidth );
		
		if (bin >= bins.length) {
			bin = bins.length - 1;
			if (!SampleSet.verbose)
				return bins[bin];
		}
		
		if (bin < 0)
			bin = 0;
		
		return bins[bin];
	}

	public float getMin() {
		return range.getMin();
	}
	
	public float getMax() {
		return range.getMax();
	}
	
	public int getCount() {
		return range.getCount();
	}
	
	public boolean isIntegral() {
		return sampleSet.isIntegral();
	}
}
