/*
 * Declares, for each of seven primitive element types, an init method taking one array and an op
 * method taking a contribution array and a buffer array.
 */
package mpp;

public interface Reduction
{
	public void initByte(byte[] buffer);
	public void initChar(char[] buffer);
	public void initShort(short[] buffer);
	public void initInt(int[] buffer);
	public void initFloat(float[] buffer);
	public void initLong(long[] buffer);
	public void initDouble(double[] buffer);

	/**
	 * Each op takes the contribution first and the buffer second, both of the same element type.
	 */
	public void opByte(byte[] contribution, byte[] buffer);
	public void opChar(char[] contribution, char[] buffer);
	public void opShort(short[] contribution, short[] buffer);
	public void opInt(int[] contribution, int[] buffer);
	public void opFloat(float[] contribution, float[] buffer);
	public void opLong(long[] contribution, long[] buffer);
	public void opDouble(double[] contribution, double[] buffer);
}
