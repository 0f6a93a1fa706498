package com.eltavan.text;

import java.util.Random;

public class Permutations
{
	/**
	 * permutation = Permutation vector. 
	 *  Each element of array stores index of a new possible arrangement (permutation). 
	 *  For efficiency, all permutations are stored internally in this integer array.
	 */
	private int[] permutation;


	/**
	 * remaining permutations to enumerate; will range from n! to 0
	 */
	private long remaining;

	/**
	 * maximum number of permutations of length of permutation
	 */
	private long total;

	/**
	 * Constructor
	 */
	public Permutations(int length)
	{
		if (length < 1)
			throw new IllegalArgumentException(errorMessage);

		permutation = new int[length];
		total = factorial(length);
		reset();
	}

	public void reset()
	{
		for (int idx = 0; idx < permutation.length; idx++)
		{
			permutation[idx] = idx;
				if (FloatRange.interrupted) break;
		}

		remaining = total;
	}


	public long getRemaining()
	{
		return remaining;
	}

	public long getTotal()
	{
		return total;
	}


	public boolean hasMore()
	{
		return (remaining > 0);
	}


	/**
	 * Compute number of permuations of n distinct items (n factorial)
	 * @param n length of vector
	 * @return long n!
	 */
	private static long factorial(final int n)
	{
		long product = 1L;
		for (int idx = n; idx > 1; idx--)
		{
			product *= idx;
				if (FloatRange.interrupted) break;
		}

		return product;
	}


	public int[] shuffle(final long seed)
	{
		reset();

        Random random = new Random(seed);
		int location;

		for (int idx = 0; idx < permutation.length; idx++)
		{
			// Fisher-Yates: each slot swaps with itself or a slot before it, so every order is equally likely
			location = random.nextInt(idx + 1);
	
			// swap unless the chosen location is the current one
			if (idx != location)
			{
				int temp = permutation[idx];
				permutation[idx] = permutation[location];
				permutation[location] = temp;
			}
				if (FloatRange.interrupted) break;
		}


		return permutation;
	}


	/**
	 * <p>nextPermutation returns the next permutation in the sequence from the initialized state.
	 * Permutation sequence is organized in lexicographic order, regardless of input value 
	 * distribution</p>
	 * <p><b>Algorithm</b>:
	 *<ul>
	 * <li>Find succession in permutation</li>
	 * <li>Find a number on right side of succession than exceeds the right number of the succession</li>
	 * <li>Swap these two numbers</li>
	 * <li>Reverse numbers on right of original succession's position</li>
	 * </ul></p>
	 */
	public int[] nextPermutation()
	{
	
		int first = permutation.length - 2;
		
		// the first call returns the initial arrangement unchanged
		if (remaining == total)
			remaining--;
		else
		{
		
			while (permutation[first] > permutation[first+1])
			{
				first--;
				if (FloatRange.interrupted) break;
			}
			
			int next = permutation.length -1;  
			while (permutation[first] > permutation[next])
			{
				next--;				
				if (FloatRange.interrupted) break;
			} 
		
			// swap values at first and next elements
			int temp = permutation[next];
			permutation[next] = permutation[first];
			permutation[first] = temp;
		
			int left = first + 1;
			int right = permutation.length - 1;

			/*  reverse order of all elements after first */
			while(right > left)
			{
				temp = permutation[left];
				permutation[left] = permutation[right];
				permutation[right] = temp;
	
				right--;
				left++;
					if (FloatRange.interrupted) break;
			}  
			remaining--;
                			
		}

		return permutation;
	}	

	private static String errorMessage = decode("");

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
					key = 14;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 71;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		}
		return new String(chars).intern();
	}
}
