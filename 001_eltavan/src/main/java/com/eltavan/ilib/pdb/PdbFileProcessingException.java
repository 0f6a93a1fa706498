package com.eltavan.ilib.pdb;

/**
 * A PDB file that could not be processed; a worker sends it, by value, with the file's id to the
 * distribution server.
 */
public class PdbFileProcessingException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PdbFileProcessingException(String message)
    {
        super(message);
    }

    public PdbFileProcessingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
