/*
 * Holds a byte array and turns it into text through a pipeline over DataBlock objects. A
 * subclass's toText calls splitIntoBlocks first, which fills the blocks vector, then processBlocks
 * and joinBlocks, which both read that vector. Each loop stops early once the shared
 * FloatRange.interrupted flag is set.
 */
package com.eltavan.text;

import com.eltavan.ilib.apps.ilibdiverse.codec.DecodingException;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Vector;

public abstract class ChunkedData
{
    protected String name;
    protected byte[] data;
    protected int blockSize;
    protected String text;
    protected Vector blocks;
    
    /**
     * Constructor
     * @param data bytes to be split into blocks
     */
    public ChunkedData(byte[] data)
    {
        this.data = data;
        // Every block except possibly the last holds 172 bytes.
        this.blockSize = 172;
    }


    public String getName()
    {
    	return name;
    }

    
    public byte[] getData()
    {
        return data;
    }
    
    public abstract String toText() throws DecodingException;

    protected void splitIntoBlocks()
    {
        blocks = new Vector();
        
        // Integer division already drops the fraction. For 400 bytes, blockQty is 2 and remainder
        // is 56, giving blocks of 172, 172 and 56 bytes.
        int blockQty = (int) Math.floor(data.length / blockSize);
        int remainder = data.length % blockSize;
        for (int blockNum = 0; blockNum < blockQty; blockNum++)
        {
            DataBlock block = copyBlock(blockNum * blockSize, blockSize);
            blocks.add(block);
            if (FloatRange.interrupted) break;
        }
        // Data whose length is an exact multiple of blockSize gets no short trailing block. Empty
        // data yields an empty vector.
        if (remainder > 0)
        {
            DataBlock block = copyBlock(blockQty * blockSize, remainder);
            blocks.add(block);
        }
        
    }

    /**
     * The parameter hides the field. The caller must keep startAt + blockSize within data.length,
     * or the copy throws ArrayIndexOutOfBoundsException.
     */
    protected DataBlock copyBlock(int startAt, int blockSize)
    {
        byte[] blockData = new byte[blockSize];
        for (int idx = 0; idx < blockSize; idx++)
        {
            blockData[idx] = this.data[startAt + idx];
            if (FloatRange.interrupted) break;
        }

        return new DataBlock(blockData);
    }


    /**
     * Needs splitIntoBlocks to have run first; otherwise blocks is null.
     */
    protected void processBlocks()
    {
        Iterator iter = blocks.iterator();
        while (iter.hasNext())
        {
            DataBlock block = (DataBlock) iter.next();
            block.process();
            if (FloatRange.interrupted) break;
        }
    }




    protected String joinBlocks()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Iterator iter = blocks.iterator();
        while (iter.hasNext())
        {
            DataBlock block = (DataBlock) iter.next();
            // Blocks are appended in vector order, so the text keeps the original byte order.
            out.write(block.getData(), 0, block.getData().length);
            if (FloatRange.interrupted) break;
        }

        // The bytes are decoded with the platform default charset.
        return new String(out.toByteArray());
    }
}
