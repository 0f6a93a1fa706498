/*
 * Declares the calls a client can make on an indexer server over Java RMI. Clients register and
 * unregister by id, exchange SmilesLine objects, read server state and two fragment ids, and
 * request shutdown.
 */
package com.eltavan.ilib.database;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IndexerService extends Remote
{
    public SmilesLine getNextLine(String clientId) throws RemoteException;
    public void registerResult(SmilesLine line) throws RemoteException;    
    public void hello(String client) throws RemoteException;
    public void bye(String client) throws RemoteException;
    public IndexerServerState getServerState() throws RemoteException;
    public void shutdown() throws RemoteException;
    public int getFragmentId() throws RemoteException;
    public int getTopologyFragmentId() throws RemoteException;
}
