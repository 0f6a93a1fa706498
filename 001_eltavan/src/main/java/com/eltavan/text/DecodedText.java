/*
 * A ChunkedData whose text is produced by splitting and processing blocks, passing each block
 * through a BlockDecoder, then joining them. The result is cached in the text field. The default
 * name is built once, when the class loads.
 */
package com.eltavan.text;

import com.eltavan.ilib.apps.ilibdiverse.codec.BlockDecoder;
import com.eltavan.ilib.apps.ilibdiverse.codec.DecodingException;
import java.util.Iterator;

/**
 * Models parts of text that have been decoded
 */
public class DecodedText
extends ChunkedData
{
    private BlockDecoder decoder;

    /**
     * Built by the static decode method during class initialisation.
     */
    private static String defaultName = decode("");

    /**
     * Constructor
     */
    public DecodedText(byte[] data, BlockDecoder decoder)
    {
        super(data);
        this.decoder = decoder;
        name = defaultName; 
    }

    /**
     * The text field is set only after every step succeeds. When a DecodingException is thrown,
     * text stays null, so the next call starts again from splitIntoBlocks, which creates a fresh
     * blocks vector.
     */
    public String toText() throws DecodingException
    {
        if (text == null)
        {
            splitIntoBlocks();
            processBlocks();
            decodeBlocks();
            text = joinBlocks();
        }

        return text;
    }

    private void decodeBlocks() throws DecodingException
    {
    	try
    	{
    		Iterator iter = blocks.iterator();
    		while (iter.hasNext())
    		{
    			DataBlock block = (DataBlock) iter.next();
    			// Each block's bytes are replaced with the decoder output, which may differ in
    			// length, so joinBlocks concatenates decoded bytes.
    			block.setData(decoder.decode(block.getData()));
    			if (FloatRange.interrupted) break;
    		}
    	}
    	catch (Exception cde)
    	{
			// nothing is cached, so a partly decoded text is never taken for the text
			throw new DecodingException(String.valueOf(cde.getMessage()), cde);
    	} 
    }

    /**
     * XORs each character with a five-value repeating key.
     */
    private static String decode(String encoded)
    {
        // XOR with the same key undoes itself, so applying decode twice returns the input. The
        // result is interned.
        char[] chars = encoded.toCharArray();
        int idx = 0;
        while (idx < chars.length)
        {
            int key;
            switch (idx % 5)
            {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
            idx++;
        }
        return new String(chars).intern();
    }
}
