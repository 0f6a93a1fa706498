/*
 * A serializable record holding a SMILES string, its index, a count starting at zero and an
 * optional comment.
 */
package com.eltavan.ilib.database;

import java.io.Serializable;

public class SmilesLine implements Serializable
{
    /**
     * Shared by every instance in this JVM and, being static, never written when an instance is
     * serialized.
     */
    public static int lineCounter = 0;
    
    public String smiles;
    public int index;
    public int count = 0;
    public String comment = null;
    
    public SmilesLine(String smiles, int index)
    {
        this.smiles = smiles;
        this.index = index;
    }
    
}
