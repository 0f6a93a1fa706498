package com.eltavan.ilib.base.nodes;

import java.util.Collection;
import java.util.Vector;

/** A bag of structure nodes: atom nodes, bonds, or the bags of several molecules. */
public class NodeBag extends Vector {
	public NodeBag() { }

	public NodeBag(Collection nodes) { super(nodes); }
}
