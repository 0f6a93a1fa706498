/*
 * Tests IndexerServer over RMI. Two clients take turns pulling the lines of a SMILES file and
 * registering a result for each, then one leaves and the other shuts the server down. The
 * server-state counters are checked after the first line and after the first client leaves. A
 * separate test loads a stub class by name.
 */
package com.eltavan.ilib.database;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.text.LineIterator;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Running the test on a separate thread lets the timeout fail a blocked RMI call.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class IndexerServerTest
{
    static int freePort() throws Exception
    {
        // Binding to port 0 lets the system choose a free port. The socket is closed before
        // returning, so the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            return socket.getLocalPort();
        }
    }

    @Test
    void twoClientsShareTheLinesOfAFileThenByeAndShutdown(@TempDir Path dir) throws Exception
    {
        File file = Files.write(dir.resolve("in.smi"), List.of("CCO", "c1ccccc1", "CC(=O)O")).toFile();
        int port = freePort();
        new IndexerServer(new LineIterator(file)).bind(port);
        Registry registry = LocateRegistry.getRegistry("127.0.0.1", port);
        IndexerService[] clients = { (IndexerService) registry.lookup(IndexerServer.NAME), (IndexerService) registry.lookup(IndexerServer.NAME) };
        clients[0].hello("a");
        clients[1].hello("b");

        List<String> seen = new ArrayList<>();
        for (int i = 0; ; i++)
        {
            // Clients alternate by parity, and each asks under its own name.
            SmilesLine line = clients[i % 2].getNextLine(i % 2 == 0 ? "a" : "b");
            if (line == null)
            {
                break;
            }
            seen.add(line.index + " " + line.smiles);
            if (i == 0)
            {
                IndexerServerState state = clients[1].getServerState();
                // One line has been given and none registered, so two lines are left for two
                // clients.
                assertArrayEquals(new int[] { 1, 0, 2, 2 }, new int[] { state.linesGiven, state.linesRegistered, state.linesLeft, state.clients });
            }
            // Sets a count before registering, so each line counts as registered.
            line.count = 1;
            clients[i % 2].registerResult(line);
        }
        assertEquals(List.of("0 CCO", "1 c1ccccc1", "2 CC(=O)O"), seen);
        assertNull(clients[0].getNextLine("a"));
        assertNotEquals(clients[0].getFragmentId(), clients[1].getFragmentId());

        clients[0].bye("a");
        IndexerServerState state = clients[1].getServerState();
        // After bye, all three lines are given and registered, and one client remains.
        assertArrayEquals(new int[] { 3, 3, 0, 1 }, new int[] { state.linesGiven, state.linesRegistered, state.linesLeft, state.clients });

        clients[1].shutdown();
        assertThrows(RemoteException.class, () -> clients[0].getServerState());
        assertThrows(RemoteException.class, () -> registry.lookup(IndexerServer.NAME));
    }

    @Test
    void theOldStubLoads() throws Exception
    {
        // Class.forName loads and initialises the class. It throws ClassNotFoundException, failing
        // the test, when the class cannot be found.
        Class.forName("com.eltavan.ilib.database.c_Stub");
    }
}
