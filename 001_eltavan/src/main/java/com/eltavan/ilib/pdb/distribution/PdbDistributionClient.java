package com.eltavan.ilib.pdb.distribution;

import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;

/**
 * A worker of the PDB distribution server on this machine (port: the setting pdb.port): takes ids until none
 * is left, prints each and reports it processed, then prints the error ids and the process queue.
 */
public class PdbDistributionClient
{
    public static void main(String[] args) throws Exception
    {
        PdbDistributionRemote server = (PdbDistributionRemote) LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), PdbDistributionServer.PORT).lookup(PdbDistributionServer.NAME);
        for (String id = server.getNextId(); id != null; id = server.getNextId())
        {
            System.out.println(id);
            server.idWasProcessed(id);
        }
        System.out.println("errors " + server.getErrorIds() + ", queue " + server.getProcessQueue());
    }
}
