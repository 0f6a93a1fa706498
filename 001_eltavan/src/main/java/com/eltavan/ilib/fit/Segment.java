/*
 * Holds a 2D segment by reference to the vectors it was given and lazily caches its direction and
 * midpoint. translate moves start, end and the cached midpoint together, so the vectors passed to
 * the constructor are changed as well.
 */
package com.eltavan.ilib.fit;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.GeometryUtils;

/** A line segment between two points, with a cached direction and midpoint. */
public class Segment {

	private Vector2f start;
	private Vector2f end;
	
	private Vector2f direction;
	private Vector2f midpoint;
	
	public Segment(Vector2f start, Vector2f end) {
		this.start = start;
		this.end = end;
	}

	public Vector2f getStart() {
		return start;
	}
	
	public Vector2f getEnd() {
		return end;
	}
	
	public float getDeltaX() {
		return getEnd().x - getStart().x;
	}
	
	public float getDeltaY() {
		return getEnd().y - getStart().y;
	}
	
	public Vector2f getMidpoint() {
		if(midpoint==null) {
			// Copies the cached direction so that scaling here does not alter it.
			midpoint = new Vector2f( getDirection() );
			midpoint.scale(0.5f);
			midpoint.add(getStart());
		}
		return midpoint;
	}
	
	public Vector2f getDirection() {
		if(direction==null) {
			direction = GeometryUtils.subtract(getStart(), getEnd());
		}
		return direction;
	}

	public Segment translate(Vector2f t) {
		// The midpoint cache must be built before start moves. If it were created afterwards, it
		// would be derived from the already shifted start and then shifted a second time.
		// Direction needs no update because both ends move by the same offset.
		getMidpoint().add(t);
		getStart().add(t);
		getEnd().add(t);
		return this;
	}
	
	public Segment alignMidpointTo(Vector2f point) {
		// All three points move by one offset derived from the current midpoint and the given
		// point, so the segment keeps its length and direction.
		translate( GeometryUtils.subtract(getMidpoint(), point) );
		return this;
	}
	
	public String toString() {
		StringBuffer b = new StringBuffer();
		// The static initializer fills strings before any instance exists. strings[1] comes before
		// the start, and strings[0] separates the start from the end.
		b.append(strings[1]);
		b.append( getStart() );
		b.append(strings[0]);
		b.append( getEnd() );
		return b.toString();
	}

	private static void desobf() {
		String[] d = new String[2];
		if(strings==null) {
			final String obf = "";
			char[] charray = obf.toCharArray();
			char[] array = charray;
			for(int j=0, len=array.length; j<len; j++) {
				charray[j] = (char) (array[j] ^ decryptionKey[j % decryptionKey.length]);
			}
			d[0] = (new String(charray)).intern();
			
			final String obf2 = "";
			charray = obf2.toCharArray();
			array = charray;
			for(int j=0, len=array.length; j<len; j++) {
				charray[j] = (char) (array[j] ^ decryptionKey[j % decryptionKey.length]);
			}
			d[1] = (new String(charray)).intern();
			strings = d;
		}
	}
	private static String[] strings;
	
	private static final int[] decryptionKey = {26, 70, 127, 39, 108};

	static {
		desobf();
	}

}
