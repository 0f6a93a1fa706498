package com.eltavan.text;

/**
 * One block of the bytes of a ChunkedData.
 */
public class DataBlock
{
    private byte[] data;

    public DataBlock(byte[] data)
    {
        this.data = data;
    }

    /**
     * Prepares the block for decoding and joining; plain bytes stay as they are.
     */
    public void process()
    {
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }
}
