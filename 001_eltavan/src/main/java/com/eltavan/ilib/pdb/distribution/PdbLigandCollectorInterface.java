package com.eltavan.ilib.pdb.distribution;

import java.rmi.Remote;

/**
 * What collects the ligands that workers extract; a worker gets it from the distribution server as a remote
 * reference.
 */
public interface PdbLigandCollectorInterface extends Remote
{
}
