package com.eltavan.ilib.database;

import java.io.Serializable;

/**
 * A snapshot of an indexing server's progress, sent by value to the client that asks for it.
 */
public class IndexerServerState implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final int linesGiven;
    public final int linesRegistered;
    public final int linesLeft;
    public final int clients;

    public IndexerServerState(int linesGiven, int linesRegistered, int linesLeft, int clients)
    {
        this.linesGiven = linesGiven;
        this.linesRegistered = linesRegistered;
        this.linesLeft = linesLeft;
        this.clients = clients;
    }

    public String toString()
    {
        return linesGiven + " lines given, " + linesRegistered + " registered, " + linesLeft + " left, " + clients + " clients";
    }
}
