/*
 * Remote interface through which workers take PDB ids one at a time, report each one as processed
 * or failed, and read the error ids and the remaining queue. It also sends extracted ligands to be
 * saved under a name, and every call can fail with RemoteException.
 */
package com.eltavan.ilib.pdb.distribution;

import com.eltavan.ilib.base.MoleculeEnvironment;
import com.eltavan.ilib.pdb.PdbFileProcessingException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Hands PDB ids to workers and takes back what became of each, and the ligands they extract.
 */
public interface PdbDistributionRemote extends Remote
{
    public void addIdToErrorList(String id) throws RemoteException;
    public void collectFileProcessingError(PdbFileProcessingException exception, String id) throws RemoteException;
    public PdbLigandCollectorInterface getCollector() throws RemoteException;
    public Collection getErrorIds() throws RemoteException;
    /**
     * Null once no id is left, which ends the shown client's loop.
     */
    public String getNextId() throws RemoteException;
    public Collection getProcessQueue() throws RemoteException;
    public void idWasProcessed(String id) throws RemoteException;
    public boolean saveLigandWithName(MoleculeEnvironment environment, String name) throws RemoteException;
}
