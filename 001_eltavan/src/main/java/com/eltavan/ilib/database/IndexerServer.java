package com.eltavan.ilib.database;

import com.eltavan.text.LineIterator;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The indexing server: hands the lines of a SMILES file (one SMILES a line) to its clients, each line
 * to one client, and takes their results back. Clients reach it through RMI's own proxies; a server
 * class named c would make RMI pick the old c_Stub.
 * Start: IndexerServer smiles-file, with the registry port in the setting indexer.port.
 */
public class IndexerServer implements IndexerService
{
    public static final String NAME = "IndexerService";
    public static final int PORT = Integer.getInteger("indexer.port", Registry.REGISTRY_PORT).intValue();

    /** Server sockets on this machine only. */
    static final RMIServerSocketFactory LOCAL = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

    private final Vector lines = new Vector();
    private final TreeMap results = new TreeMap();
    private final Set clients = new HashSet();
    private int next = 0;
    private int fragmentId = 0;
    private int topologyFragmentId = 0;
    private boolean shutDown = false;
    private Registry registry;

    public IndexerServer(Iterator smiles)
    {
        while (smiles.hasNext())
        {
            lines.add(new SmilesLine((String) smiles.next(), lines.size()));
        }
    }

    public synchronized SmilesLine getNextLine(String clientId)
    {
        return shutDown || next == lines.size() ? null : (SmilesLine) lines.get(next++);
    }

    /** The line comes back as a copy: it is matched by its index. */
    public synchronized void registerResult(SmilesLine line)
    {
        results.put(Integer.valueOf(line.index), line);
    }

    public synchronized void hello(String client)
    {
        clients.add(client);
    }

    public synchronized void bye(String client)
    {
        clients.remove(client);
    }

    public synchronized IndexerServerState getServerState()
    {
        return new IndexerServerState(next, results.size(), lines.size() - next, clients.size());
    }

    /** Stops handing out lines and unexports this server and its registry. */
    public synchronized void shutdown() throws RemoteException
    {
        shutDown = true;
        UnicastRemoteObject.unexportObject(this, true);
        if (registry != null)
        {
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    public synchronized int getFragmentId()
    {
        return ++fragmentId;
    }

    public synchronized int getTopologyFragmentId()
    {
        return ++topologyFragmentId;
    }

    /** Exports this server and binds it under NAME in a new registry on this machine at the given port. */
    public Registry bind(int port) throws RemoteException
    {
        System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
        registry = LocateRegistry.createRegistry(port, null, LOCAL);
        registry.rebind(NAME, UnicastRemoteObject.exportObject(this, 0, null, LOCAL));
        return registry;
    }

    public static void main(String[] args) throws IOException
    {
        new IndexerServer(new LineIterator(new File(args[0]))).bind(PORT);
        System.out.println(NAME + " bound at " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT);
    }
}
