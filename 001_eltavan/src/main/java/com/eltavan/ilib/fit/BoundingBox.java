package com.eltavan.ilib.fit;

import java.util.Vector;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.geometry.Box;

/**
 * Axis-aligned bounding box of the (x,y) positions of a set of atoms.
 */
public class BoundingBox extends Box
{
	/**
	 * Copies all the Atoms' (x,y) co-ordinates into a minimum width rectangle.
	 *
	 */
	public BoundingBox(NodeGroup ng, int mode)
	{
		this(ng.gatherAtoms(), mode);
	}

	/**
	 * Copies all the Atoms' (x,y) co-ordinates into a minimum width rectangle.
	 *
	 */
	public BoundingBox(Vector currentAtoms, int mode)
	{
		computeBounds(currentAtoms, mode);
	}

	public BoundingBox(Vector2f d, Vector2f e)
	{
		super(new Vector3f(d.x, d.y, 0f), new Vector3f(e.x, e.y, 0f));
	}

	private Box computeBounds(Vector currentAtoms, int mode)
	{
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		float minZ = 0f;
		float maxZ = 0f;

		Atom a;
		for (int i = 0; i < currentAtoms.size(); i += 1)
		{
			a = (Atom) currentAtoms.elementAt(i);

			if (isSelectable(a, mode))
			{
				minX = Math.min(minX, a.getPosition().x);
				maxX = Math.max(maxX, a.getPosition().x);
				minY = Math.min(minY, a.getPosition().y);
				maxY = Math.max(maxY, a.getPosition().y);
			}

			if (PathAbortException.abort != 0)
			{
				break;
			}
		}

		start = new Vector3f(minX, minY, minZ);
		end = new Vector3f(maxX, maxY, maxZ);

		return this;
	}

	/**
	 * Mode 2 keeps all secondary atoms, mode 0 none, and mode 1 only those
	 * whose first neighbor is flagged or that have no neighbors.
	 */
	private boolean isSelectable(Atom a, int mode)
	{
		boolean result = true;

		if (!a.isPositioned())
		{
			result = false;
		}
		else if (a.isSecondary())
		{
			if (mode == 2)
			{
				result = true;
			}
			else if (mode == 0)
			{
				result = false;
			}
			else
			{
				if (a.getNeighborCount() > 0)
				{
					result = false;
					if (mode == 1)
					{
						if (a.getNeighbor(0).isFlagged())
						{
							result = true;
						}
					}
				}
			}
		}

		return result;
	}

	public float getWidth()
	{
		return getSize().x;
	}

	public float getHeight()
	{
		return getSize().y;
	}


}
