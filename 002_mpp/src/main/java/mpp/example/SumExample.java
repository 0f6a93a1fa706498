package mpp.example;

import java.io.IOException;
import java.util.Arrays;

import mpp.Communicator;
import mpp.Reduction;
import mpp.StreamCommunicator;

/**
 * Example: every rank runs this main, adds up the numbers of all ranks with allReduce and prints
 * the sum. Start it once a rank, with the same mpp.peers and mpp.port on each, for three ranks on
 * this machine -Dmpp.rank=0, 1 and 2 with -Dmpp.peers=127.0.0.1,127.0.0.1,127.0.0.1 -Dmpp.port=2040.
 * Rank r adds r+1 and 10*(r+1), so three ranks print [6, 60].
 */
public class SumExample
{
	public static void main(String[] args)
	throws IOException
	{
		// The constructor reads mpp.rank, mpp.peers and mpp.port and connects to every rank.
		Communicator comm = new StreamCommunicator();

		int[] numbers = { comm.rank()+1, 10*(comm.rank()+1) };
		int[] sum = new int[numbers.length];
		comm.allReduce(numbers, sum, new Sum());

		System.out.println("rank " + comm.rank() + " of " + comm.size() + ": "
				+ Arrays.toString(numbers) + " -> sum " + Arrays.toString(sum));
	}


	/**
	 * Adds each contribution into the buffer, element by element; the neutral element is zero.
	 */
	public static class Sum
	implements Reduction
	{
		public void initByte(byte[] buffer) { Arrays.fill(buffer, (byte) 0); }
		public void initChar(char[] buffer) { Arrays.fill(buffer, (char) 0); }
		public void initShort(short[] buffer) { Arrays.fill(buffer, (short) 0); }
		public void initInt(int[] buffer) { Arrays.fill(buffer, 0); }
		public void initFloat(float[] buffer) { Arrays.fill(buffer, 0f); }
		public void initLong(long[] buffer) { Arrays.fill(buffer, 0L); }
		public void initDouble(double[] buffer) { Arrays.fill(buffer, 0d); }

		public void opByte(byte[] contribution, byte[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
		public void opChar(char[] contribution, char[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
		public void opShort(short[] contribution, short[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
		public void opInt(int[] contribution, int[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
		public void opFloat(float[] contribution, float[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
		public void opLong(long[] contribution, long[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
		public void opDouble(double[] contribution, double[] buffer) { for (int i=0; i<buffer.length; i++) buffer[i] += contribution[i]; }
	}
}
