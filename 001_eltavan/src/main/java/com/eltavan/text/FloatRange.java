/*
 * An immutable float interval that keeps min at or below max. It reports its center and width, and
 * formats min, center and max through MessageFormatter. It also holds the public static
 * interrupted flag that loops across the package check to stop early.
 */
package com.eltavan.text;

import com.eltavan.ilib.path.PathElement;
import java.util.Locale;

public class FloatRange 
implements PathElement
{
	private float max;
	private float min;
	/**
	 * Mutable, public and shared by the whole package, so setting it affects every running loop
	 * that checks it.
	 */
	public static boolean interrupted = false;
	private static String formatPattern = decode("");
	
	public FloatRange(float min, float max) 
	{
	   // Arguments in the wrong order are swapped: FloatRange(5, 2) stores min 2 and max 5.
	   if (min <= max)
	   {
	       this.min = min;
	       this.max = max;
	       if (!interrupted) return;
	   }
	   // reorder range
	   this.max = min;
	   this.min = max;
	}

	private  FloatRange() {
		max = 0f;
		min = 0f;
	}	
		
	public String toString() 
	{
	    MessageFormatter formatter = new MessageFormatter(Locale.ENGLISH,
                formatPattern);
        
	    // The values are boxed as Float objects because formatObjects picks its conversion from
	    // each argument's type.
	    return formatter.formatObjects(new Object[] {
                new Float(min),
                new Float((min+max)/2), new Float(max)});
            
    }
	
	public float getMax() 
	{
		return max;
	}
	
	public float getMin() 
	{
		return min;
	}
	
	public float getCenter() 
	{
		return (max+min)/2;
	}
	
	public float getRange() 
	{
	   // Not negative once the range has been stored in order.
	   return max - min;
	}

	/**
	 * XORs each character with a five-value repeating key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int idx = 0;
		while (idx < chars.length)
		{
			int key;
			switch (idx % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 87;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		}
		return new String(chars).intern();
	}
}
