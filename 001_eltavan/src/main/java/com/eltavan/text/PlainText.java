package com.eltavan.text;

/**
 * Models plain text
 */
public class PlainText
extends ChunkedData
{
    /**
     * Constructor
     * @param name name of the text
     * @param data byte[] containing the text 
     */
    public PlainText(String name, byte[] data)
    {
        super(data);
        this.name = name;
    }

    public String toText()
    {
        if (text == null)
        {
            splitIntoBlocks();
            processBlocks();
            text = joinBlocks();
        }

        return text;
    }
}
