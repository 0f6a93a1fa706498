package com.eltavan.ilib.pdb.distribution;

import com.eltavan.ilib.base.MoleculeEnvironment;
import com.eltavan.ilib.pdb.PdbFileProcessingException;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * The PDB distribution server: hands the ids of a file (one PDB id a line) to workers in order, keeps
 * those not yet processed in its process queue, the failed ones with their errors, and saves the ligands
 * that workers send into a folder. It is also the ligand collector. Clients reach it through RMI's own
 * proxies; a server class named DispatchFlags would make RMI pick the old DispatchFlags_Stub.
 * Start: PdbDistributionServer id-file, with the registry port in the setting pdb.port and the folder in pdb.ligands.
 */
public class PdbDistributionServer implements PdbDistributionRemote, PdbLigandCollectorInterface
{
    public static final String NAME = "PdbDistribution";
    public static final int PORT = Integer.getInteger("pdb.port", 1100).intValue();

    /** Server sockets on this machine only. */
    static final RMIServerSocketFactory LOCAL = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

    private final LinkedList waiting = new LinkedList();
    private final LinkedHashSet queue = new LinkedHashSet();
    private final LinkedHashMap errors = new LinkedHashMap();
    private final File ligandFolder;

    public PdbDistributionServer(Iterator ids, File ligandFolder)
    {
        while (ids.hasNext())
        {
            waiting.add(ids.next());
        }
        queue.addAll(waiting);
        this.ligandFolder = ligandFolder;
    }

    public synchronized String getNextId()
    {
        return (String) waiting.poll();
    }

    public synchronized void idWasProcessed(String id)
    {
        queue.remove(id);
    }

    public synchronized void addIdToErrorList(String id)
    {
        collectFileProcessingError(null, id);
    }

    public synchronized void collectFileProcessingError(PdbFileProcessingException exception, String id)
    {
        queue.remove(id);
        errors.put(id, exception);
    }

    public synchronized Collection getErrorIds()
    {
        return new ArrayList(errors.keySet());
    }

    /** The ids not yet processed or failed, handed out or not. */
    public synchronized Collection getProcessQueue()
    {
        return new ArrayList(queue);
    }

    public PdbLigandCollectorInterface getCollector()
    {
        return this;
    }

    /** Saves the ligand as the file name in the ligand folder; false if that name is saved already or can't be written. */
    public synchronized boolean saveLigandWithName(MoleculeEnvironment environment, String name)
    {
        File file = new File(ligandFolder, name);
        if (file.exists())
        {
            return false;
        }
        try
        {
            environment.saveTo(file);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Exports this server and binds it under NAME in a new registry on this machine at the given port. */
    public Registry bind(int port) throws RemoteException
    {
        System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
        Registry registry = LocateRegistry.createRegistry(port, null, LOCAL);
        registry.rebind(NAME, UnicastRemoteObject.exportObject(this, 0, null, LOCAL));
        return registry;
    }

    public static void main(String[] args) throws IOException
    {
        File folder = new File(System.getProperty("pdb.ligands", "ligands"));
        folder.mkdirs();
        new PdbDistributionServer(new LineIterator(new File(args[0])), folder).bind(PORT);
        System.out.println(NAME + " bound at " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT + ", ligands in " + folder);
    }
}
