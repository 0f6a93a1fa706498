/*
 * Runs PdbDistributionServer over RMI on a loopback port and drives it through its remote
 * interface. Ids read line by line from a file are handed out in order. An id that is processed or
 * that fails leaves the process queue, and failed ids gather in the error list. Ligands are
 * serialized into the server's folder. The class-level timeout runs each test on a separate
 * thread, so a hung RMI call fails the test instead of blocking the build.
 */
package com.eltavan.ilib.pdb.distribution;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.MoleculeEnvironment;
import com.eltavan.ilib.pdb.PdbFileProcessingException;
import com.eltavan.text.LineIterator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class PdbDistributionServerTest
{
    @Test
    void handsOutIdsInOrderRecordsThemAndSavesLigands(@TempDir Path dir) throws Exception
    {
        File ids = Files.write(dir.resolve("ids.txt"), List.of("1abc", "2def", "3ghi")).toFile();
        PdbDistributionServer server = new PdbDistributionServer(new LineIterator(ids), dir.toFile());
        int port;
        // Port 0 makes the system pick a free port. The socket closes before the registry binds to
        // that port, so the port is found, not reserved.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            port = socket.getLocalPort();
        }
        // bind returns the registry so that the finally block can unexport it.
        Registry registry = server.bind(port);
        try
        {
            PdbDistributionRemote remote = (PdbDistributionRemote) LocateRegistry.getRegistry("127.0.0.1", port).lookup(PdbDistributionServer.NAME);
            assertEquals("1abc", remote.getNextId());
            assertEquals("2def", remote.getNextId());
            // Handing out an id does not remove it from the queue; ids leave only through
            // idWasProcessed or collectFileProcessingError, as the next assertion shows.
            assertEquals(List.of("1abc", "2def", "3ghi"), remote.getProcessQueue());
            remote.idWasProcessed("1abc");
            remote.collectFileProcessingError(new PdbFileProcessingException("no atoms", new IOException()), "2def");
            assertEquals(List.of("3ghi"), remote.getProcessQueue());
            assertEquals("3ghi", remote.getNextId());
            // null marks that every id has been handed out.
            assertNull(remote.getNextId());
            remote.addIdToErrorList("3ghi");
            // The error list keeps recording order: 2def came from the collected error, and 3ghi
            // was added directly, which also cleared it from the queue.
            assertEquals(List.of("2def", "3ghi"), remote.getErrorIds());
            assertEquals(List.of(), remote.getProcessQueue());
            assertNotNull(remote.getCollector());

            Atom carbon = new Atom("C");
            carbon.addBond(new Atom("O"), 2);
            MoleculeEnvironment ligand = new MoleculeEnvironment(new Molecule(carbon));
            ligand.setName("HEM");
            assertTrue(remote.saveLigandWithName(ligand, "HEM.env"));
            // A second save under the same name returns false, and the file read back below is the
            // one from the first save.
            assertFalse(remote.saveLigandWithName(ligand, "HEM.env"));
            // The ligand file is read back with plain Java serialization; the C=O molecule gives
            // two atoms.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir.toFile(), "HEM.env"))))
            {
                MoleculeEnvironment back = (MoleculeEnvironment) in.readObject();
                assertEquals("HEM", back.getName());
                assertEquals(2, back.countAtoms());
            }
        }
        finally
        {
            // Forced unexporting of both objects ends their RMI export even if calls are still
            // pending.
            UnicastRemoteObject.unexportObject(server, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    void theOldStubLoads() throws Exception
    {
        // Class.forName throws ClassNotFoundException when the class is absent, which fails the
        // test.
        Class.forName("com.eltavan.ilib.pdb.distribution.DispatchFlags_Stub");
    }
}
