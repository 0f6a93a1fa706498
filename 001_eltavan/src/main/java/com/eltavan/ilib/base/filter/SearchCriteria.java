/*
 * Holds an atom query as either one exact Atom object or a name, an aromaticity choice and
 * optional numeric properties, and tests atoms against it. Each optional property is switched on
 * by one bit in flags, set through the chainable with* methods: 1 hydrogen count, 2 charge, 4
 * valence, 8 degree, 16 connectivity, 32 ring count, 64 ring size. merge folds a second criteria
 * into this one, and matches, equals and toString all read the same flag bits.
 */
package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.options.Log;

/**
 * A collection of potential properties of an atom, used to form a matching Criterion.
 * 
 * 
 */
public class SearchCriteria implements Criterion {

	public final int AROMATIC = 1;

	public final int ALIPHATIC = 2;

	public final int UNSPECIFIED = 3;

	private Atom exactItem = null;

	/**
	 * Bit set of the properties that have been specified; a property's field is ignored unless its
	 * bit is set here.
	 */
	private int flags;

	public String name;

	public int aromaticity;

	public int charge;

	public int hydrogenCount;

	public int valence;

	public int degree;

	public int connectivity;

	public int ringCount;

	public int ringSize;

	private static String[] labels;
	static {
		labels = new String[] { "".intern(), "".intern(), "".intern(), "".intern() };
	}

	/**
	 * default constructor (empty criteria)
	 */
	public SearchCriteria() {
		name = "";
		aromaticity = UNSPECIFIED;
		flags = 0;

		charge = 0;
		hydrogenCount = 0;
		valence = 0;
	}

	/**
	 * Specify an exact atom
	 * 
	 * @param exactItem
	 */
	public SearchCriteria(Atom exactItem) {
		// Skips the default constructor, so name stays null and aromaticity is 0; matches, equals
		// and toString return before reading those fields when exactItem is set.
		this.exactItem = exactItem;
	}

	/**
	 * Simple constructor
	 * 
	 * @param name
	 */
	public SearchCriteria(String name) {
		this();
		if (name.equals("".intern()))
		{
			this.name = name;
			aromaticity = UNSPECIFIED;
			return;
		}
		if (name.equals("".intern()))
		{
			this.name = "".intern();
			aromaticity = AROMATIC;
			return;
		}
		if (name.equals("".intern()))
		{
			this.name = "".intern();
			aromaticity = ALIPHATIC;
			return;
		}
		// A lowercase first letter marks an aromatic atom: "c" becomes name "C" with AROMATIC,
		// while "N" is kept as is with ALIPHATIC.
		if (Character.isLowerCase(name.charAt(0)))// default
		{
			char[] copy = new char[name.length()];
			name.getChars(0, name.length(), copy, 0);
			copy[0] = Character.toUpperCase(copy[0]);
			this.name = new String(copy);
			aromaticity = AROMATIC;
		} else {
			this.name = name;
			aromaticity = ALIPHATIC;
		}
	}

	public SearchCriteria(int atomicNumber) {
		this();
		try {
			// Resolves the element name for the atomic number from the shared table held by Log.
			this.name = Log.getInstance().getTable().getName(atomicNumber);
		} catch (BaseException e) {
			System.err.println(labels[3]);
			// Lookup failure is reported on stderr and rethrown as an unchecked exception carrying
			// the original message.
			throw new IllegalArgumentException(e.getMessage());
		}
		aromaticity = UNSPECIFIED;
	}

	public boolean hasFlag(int flag) {
		// Requires every bit of flag, e.g. flags 10 (charge plus degree) gives hasFlag(8) true
		// since 10 & 8 == 8.
		return (flags & flag) == flag;
	}

	private SearchCriteria setFlag(int flag) {
		flags = flags | flag;
		// Returns this so the with* methods can be chained, e.g. withCharge(-1).withDegree(3)
		// leaves flags at 10.
		return this;
	}

	/**
	 * @param ringSize
	 * @return SearchCriteria
	 */
	public SearchCriteria withRingSize(int ringSize) {
		SearchCriteria out = setFlag(64);
		this.ringSize = ringSize;
		return out;
	}

	/**
	 * @param ringCount
	 * @return SearchCriteria
	 */
	public SearchCriteria withRingCount(int ringCount) {
		SearchCriteria out = setFlag(32);
		this.ringCount = ringCount;
		return out;
	}

	public SearchCriteria withConnectivity(int connectivity) {
		SearchCriteria out = setFlag(16);
		this.connectivity = connectivity;
		return out;
	}

	/**
	 * @param degree
	 * @return SearchCriteria
	 */
	public SearchCriteria withDegree(int degree) {
		SearchCriteria out = setFlag(8);
		this.degree = degree;
		return out;
	}

	public SearchCriteria withCharge(int charge) {
		SearchCriteria out = setFlag(2);
		this.charge = charge;
		return out;
	}

	public SearchCriteria withHydrogenCount(int hydrogenCount) {
		SearchCriteria out = setFlag(1);
		this.hydrogenCount = hydrogenCount;
		return out;
	}

	public SearchCriteria withValence(int valence) {
		SearchCriteria out = setFlag(4);
		this.valence = valence;
		return out;
	}

	/**
	 * Copies other's specified parts into this and returns this, or returns null when both sides
	 * specify the same part. A null result can come after some fields were already copied, so the
	 * receiver is then partly changed. Aromaticity 0, as left by the exact-atom constructor,
	 * counts as specified here.
	 */
	public SearchCriteria merge(SearchCriteria other) {
		if (other.exactItem != null) {
			if (exactItem != null)
				return null;
			exactItem = other.exactItem;
		}
		if (other.aromaticity != UNSPECIFIED) {
			if (aromaticity != UNSPECIFIED)
				return null;
			aromaticity = other.aromaticity;
		}
		if (name != null && other.name != null) {
			if (!name.equals("".intern())
					&& !other.name.equals("".intern()))
				return null;
		}
		if (other.name != null && !other.name.equals("".intern()))
			this.name = other.name;

		// Each of the seven flag bits follows the same rule: conflict if both set, else take
		// other's value and set the bit.
		if (this.hasFlag(1) && other.hasFlag(1))
			return null;
		else if (other.hasFlag(1))
			this.withHydrogenCount(other.hydrogenCount);

		if (this.hasFlag(2) && other.hasFlag(2))
			return null;
		else if (other.hasFlag(2))
			this.withCharge(other.charge);

		if (this.hasFlag(4) && other.hasFlag(4))
			return null;
		else if (other.hasFlag(4))
			this.withValence(other.valence);

		if (this.hasFlag(8) && other.hasFlag(8))
			return null;
		else if (other.hasFlag(8))
			this.withDegree(other.degree);

		if (this.hasFlag(16) && other.hasFlag(16))
			return null;
		else if (other.hasFlag(16))
			this.withConnectivity(other.connectivity);

		if (this.hasFlag(32) && other.hasFlag(32))
			return null;
		else if (other.hasFlag(32))
			this.withRingCount(other.ringCount);

		if (this.hasFlag(64) && other.hasFlag(64))
			return null;
		else if (other.hasFlag(64))
			this.withRingSize(other.ringSize);

		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eltavan.ilib.base.filter.Criterion#matches(com.eltavan.ilib.base.Atom)
	 */
	public boolean matches(Atom in) throws ClassCastException {
		return this.matches(in, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eltavan.ilib.base.filter.Criterion#matches(com.eltavan.ilib.base.Atom,
	 *      com.eltavan.ilib.base.Molecule)
	 */
	public boolean matches(Atom in, Molecule parent)
			throws ClassCastException {
		// An exact atom is matched by identity only, ignoring every other field.
		if (exactItem != null)
			return exactItem == in;
		if (!name.equals("".intern())) {
			if (!name.equals(in.getName()))
				return false;
		} else if (in.getName().equals("".intern()))
			return false;
		// check cases.
		if (in.isAromatic()) {
			if (aromaticity == ALIPHATIC)
				return false;
		} else {
			if (aromaticity == AROMATIC)
				return false;
		}
		// check specified properties
		if (hasFlag(2) && in.getCharge() != charge)
			return false;
		else if (hasFlag(4) && in.getTotalValence() != valence)
			return false;
		else if (hasFlag(1) && in.getHydrogenCount() != hydrogenCount)
			return false;
		else if (hasFlag(8) && in.getDegree() != degree)
			return false;
		else if (hasFlag(16) && in.getConnectivity() != connectivity)
			return false;
		else if (hasFlag(32) || hasFlag(64)) {
			// Ring checks need the owning molecule; when the caller passed none it is looked up
			// from the atom.
			if (parent == null)
				parent = MoleculeLookup.getOwner(in);
			// A ring count of -1 disables the count comparison while the flag is still set.
			if (hasFlag(32) && ringCount != -1)
				if (parent.countRingsContaining(in) != ringCount)
					return false;
			// With the ring size flag set the atom must lie in some ring; a size of -1 accepts a
			// smallest ring of any size.
			if (hasFlag(64)) {
				Face ring = parent.findSmallestRing(in);
				if (ring == null)
					return false;
				else if (ringSize != -1)
					if (ring.size() != ringSize)
						return false;
			}
		}
		return true;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SearchCriteria))
			return false;
		SearchCriteria that = (SearchCriteria) o;
		if (this == o)
			return true;
		// When either side holds an exact atom, equality is decided by matching that atom alone,
		// through Atom.matches or this criteria's matches.
		if (that.exactItem != null) {
			if (this.exactItem != null)
				return this.exactItem.matches(that.exactItem);
			return this.matches(that.exactItem);
		} else if (this.exactItem != null)
			return that.matches(this.exactItem);

		if (!this.name.equals(that.name) || this.aromaticity != that.aromaticity)
			return false;
		// For each property, both sides must either leave it unset or set it to the same value;
		// set on only one side is unequal.
		if (this.hasFlag(1) && that.hasFlag(1)) {
			if (this.hydrogenCount != that.hydrogenCount)
				return false;
		} else if (this.hasFlag(1) != that.hasFlag(1))
			return false;
		if (this.hasFlag(2) && that.hasFlag(2)) {
			if (this.charge != that.charge)
				return false;
		} else if (this.hasFlag(2) != that.hasFlag(2))
			return false;
		if (this.hasFlag(4) && that.hasFlag(4)) {
			if (this.valence != that.valence)
				return false;
		} else if (this.hasFlag(4) != that.hasFlag(4))
			return false;
		if (this.hasFlag(8) && that.hasFlag(8)) {
			if (this.degree != that.degree)
				return false;
		} else if (this.hasFlag(8) != that.hasFlag(8))
			return false;
		if (this.hasFlag(16) && that.hasFlag(16)) {
			if (this.connectivity != that.connectivity)
				return false;
		} else if (this.hasFlag(16) != that.hasFlag(16))
			return false;
		if (this.hasFlag(32) && that.hasFlag(32)) {
			if (this.ringCount != that.ringCount)
				return false;
		} else if (this.hasFlag(32) != that.hasFlag(32))
			return false;
		if (this.hasFlag(64) && that.hasFlag(64)) {
			if (this.ringSize != that.ringSize)
				return false;
		} else if (this.hasFlag(64) != that.hasFlag(64))
			return false;
		return true;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (exactItem != null)
			return labels[2] + exactItem + "".intern();
		// Only hydrogen count, degree, ring size and ring count among the flagged values appear in
		// the text, each added only when its bit is set.
		return name
				+ (aromaticity == AROMATIC ? labels[1]
						: aromaticity == ALIPHATIC ? labels[0] : "".intern())
				+ (hasFlag(1) ? "".intern() + hydrogenCount : "".intern())
				+ (hasFlag(8) ? "".intern() + degree: "".intern())
				+ (hasFlag(64) ? "".intern() + ringSize : "".intern())
				+ (hasFlag(32) ? "".intern() + ringCount : "".intern());
	}
}
