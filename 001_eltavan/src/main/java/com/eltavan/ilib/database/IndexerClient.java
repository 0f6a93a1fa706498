package com.eltavan.ilib.database;

import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;

/**
 * A client of the indexing server on this machine (port: the setting indexer.port): says hello under the
 * id given on its command line, takes lines until none is left, prints each with a fragment id and hands
 * it back, says bye and prints the server's state.
 */
public class IndexerClient
{
    public static void main(String[] args) throws Exception
    {
        String id = args.length > 0 ? args[0] : "client";
        IndexerService service = (IndexerService) LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), IndexerServer.PORT).lookup(IndexerServer.NAME);
        service.hello(id);
        for (SmilesLine line = service.getNextLine(id); line != null; line = service.getNextLine(id))
        {
            System.out.println(line.index + " " + line.smiles + " " + service.getFragmentId());
            service.registerResult(line);
        }
        service.bye(id);
        System.out.println(service.getServerState());
    }
}
