package com.eltavan.ilib.pdb.distribution;

/**
 * The flag DispatchFlags_Stub reads after each call; it stays 0. Not a server: RMI would then use that stub.
 */
public class DispatchFlags
{
    public static int flag = 0;
}
