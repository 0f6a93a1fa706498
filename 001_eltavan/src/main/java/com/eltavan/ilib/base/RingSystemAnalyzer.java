package com.eltavan.ilib.base;

import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.base.face.FaceComplex;
import com.eltavan.ilib.base.face.FaceOrderComparator;
import com.eltavan.ilib.path.PathElement;
import com.eltavan.text.UnorderedPair;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Discovers and manages rings in a molecule, providing convenient interfacte to complex ring data.
 *
 */
public class RingSystemAnalyzer implements PathElement{

	private Hashtable ringsByAtom = new Hashtable();
	private Hashtable ringSetByRing = new Hashtable();
	private Hashtable primaryPaths, secondaryPaths; 
	private Hashtable extraPaths = new Hashtable();
	private Hashtable outerAtomCache;
	private static String[] strings;
	static{

		String[] as = new String[6];
		String s = "".intern();
		char ac[] = s.toCharArray();
		for(int i = 0; i < ac.length; i++)
			ac[i] ^= (char)(i % 5 == 0 ? 6 : i % 5 == 1 ? 126 : i % 5 == 2 ? 127 : i % 5 == 3 ? 25 : 64);

		as[0] = new String(ac).intern();
		s = "".intern();
		ac = s.toCharArray();
		for(int j = 0; j < ac.length; j++)
			ac[j] ^= (char)(j % 5 == 0 ? 6 : j % 5 == 1 ? 126 : j % 5 == 2 ? 127 : j % 5 == 3 ? 25 : 64);

		as[1] = new String(ac).intern();
		s = "".intern();
		ac = s.toCharArray();
		for(int k = 0; k < ac.length; k++)
			ac[k] ^= (char)(k % 5 == 0 ? 6 : k % 5 == 1 ? 126 : k % 5 == 2 ? 127 : k % 5 == 3 ? 25 : 64);

		as[2] = new String(ac).intern();
		s = "".intern();
		ac = s.toCharArray();
		for(int l = 0; l < ac.length; l++)
			ac[l] ^= (char)(l % 5 == 0 ? 6 : l % 5 == 1 ? 126 : l % 5 == 2 ? 127 : l % 5 == 3 ? 25 : 64);

		as[3] = new String(ac).intern();
		s = "".intern();
		ac = s.toCharArray();
		for(int i1 = 0; i1 < ac.length; i1++)
			ac[i1] ^= (char)(i1 % 5 == 0 ? 6 : i1 % 5 == 1 ? 126 : i1 % 5 == 2 ? 127 : i1 % 5 == 3 ? 25 : 64);

		as[4] = new String(ac).intern();
		s = "".intern();
		ac = s.toCharArray();
		for(int j1 = 0; j1 < ac.length; j1++)
			ac[j1] ^= (char)(j1 % 5 == 0 ? 6 : j1 % 5 == 1 ? 126 : j1 % 5 == 2 ? 127 : j1 % 5 == 3 ? 25 : 64);

		as[5] = new String(ac).intern();
		strings = as;
	}

	/**
	 * Constructor that uses a complex of ring faces to build look-up tables. A ring connectivity table will be constructed upon initialization.
	 * @param fc complex of ring faces
	 */
	public RingSystemAnalyzer(FaceComplex fc){  
		primaryPaths 	= new Hashtable();
		secondaryPaths 	= new Hashtable();
		buildIndex(fc);
	}

	private void buildIndex(FaceComplex fcomplex)
	{
		int stop = Graph.stopFlag;

		Iterator it = fcomplex.faceIterator();

		while(it.hasNext())
		{
			Face f = (Face)it.next();

			//work with one side of the ring
			Face half = f.halfFace();

			Iterator it2 = half.iterator();

			//add threaded atoms and the ring
			while(it2.hasNext())
			{
				Atom a = (Atom)it2.next();

				if(!ringsByAtom.containsKey(a))
				{
					Vector vec = new Vector();
					vec.add(half);
					ringsByAtom.put(a,vec);

					if(stop == 0)
						continue;
				}

				Vector vec = (Vector)ringsByAtom.get(a);
				vec.add(half);

				FaceComplex prevFC = (FaceComplex)ringSetByRing.get(vec.firstElement());

				//if we do not have a map for the current ring
				if(!ringSetByRing.containsKey(half))
				{
					//add the ring to the complex of the first ring threaded by this atom
					prevFC.addFace(half);
					ringSetByRing.put(half,prevFC);

					if(stop == 0)
						continue;
				}

				//get the old mapping
				FaceComplex otherFC = (FaceComplex)ringSetByRing.get(half);

				//create an empty complex of faces
				FaceComplex full = new FaceComplex();

				Iterator it3 = prevFC.faceIterator();

				while(it3.hasNext())
				{
					//add all faces of the previous complex
					full.addFace((Face)it3.next());

					if(stop != 0)
						break;
				}

				Iterator it4 = otherFC.faceIterator();

				while(it4.hasNext())
				{
					//add all faces of the other complex
					full.addFaceOnce((Face)it4.next());

					if(stop != 0)
						break;
				}

				Iterator it5 = full.faceIterator();

				while(it5.hasNext())
				{
					//override the entry for each ring in the group
					ringSetByRing.put(it5.next(),full);

					if(stop != 0)
						break;
				}

				if(stop != 0)
					break;
			}

			if(!ringSetByRing.containsKey(half))
			{
				ringSetByRing.put(half,new FaceComplex(half));
			}

			if(stop != 0)
				break;
		}
		
		//get a list of non-redundant FCs
		Collection all = ringSetByRing.values();
		Vector v = new Vector();
		Iterator it6 = all.iterator();
		
		//remove the redundant FCs (ie. fused rings in FCs)
		while(it6.hasNext())
		{
			FaceComplex fc = (FaceComplex)it6.next();
			if(!v.contains(fc))
				v.add(fc);

			if(stop != 0)
				break;
		}
		
		//process each unique FC
		Iterator it7 = v.iterator();

		while(it7.hasNext())
		{
			FaceComplex fc = (FaceComplex)it7.next();
			processRingSet(fc);
			
			if(stop != 0)
				break;
		}
	}

	public Vector ringsOfAtom(Atom a){
		return (Vector)ringsByAtom.get(a);
	}
	
	public Vector ringsForAtom(Atom a){
		return ringsOfAtom(a);
	}

	/**
	 * Given a ring, this method returns the fused ring system that it belongs to.
	 * @param ring ring
	 * @return the ring system that the ring belongs to, or <code>null</code>
	 */
	public FaceComplex ringSetOf(Face ring){ 
		if(ring == null)
			return null;

		return (FaceComplex)ringSetByRing.get(ring);
	}

	public FaceComplex primaryRingSetOf(Atom skelAtom){
		
		Vector ringsV = ringsForAtom(skelAtom);
		
		if(ringsV == null)
			return null;
		
		return ringSetOf((Face)ringsV.firstElement());
	}
	
	public boolean sameRingSet(Atom atom1, Atom atom2){
		if(!atom1.isElement(6)||!atom2.isElement(6))
			return false;
		
		if(primaryRingSetOf(atom1)==null || primaryRingSetOf(atom1)!=primaryRingSetOf(atom2))
			return false;
			
		return true;
	}
	/**
	 * Returns the cached outer atoms of the given ring system, or <code>null</code>.
	 */
	public Vector cachedOuterAtomsOf(FaceComplex fc){
		
		if(fc == null)
			return null;
		
		if(getOuterAtomCache().containsKey(fc))
			return (Vector)getOuterAtomCache().get(fc);
		else
			return null;
	}
	/**
	 * Returns the cached outer atoms of the ring system the given atom belongs to, or <code>null</code>.
	 */
	public Vector outerAtomsOf(Atom atom){
		
		if(atom == null || primaryRingSetOf(atom) == null)
			return null;
		
		return cachedOuterAtomsOf(primaryRingSetOf(atom));
	}
	private Hashtable getOuterAtomCache(){
	
		if(outerAtomCache == null){
			outerAtomCache = new Hashtable();
			Vector visited = new Vector();
			Collection ringSets = ringSetByRing.values();
			Iterator it1 = ringSets.iterator();
			while(it1.hasNext()){
				FaceComplex fc = (FaceComplex)it1.next();
				if(!visited.contains(fc)){
					outerAtomCache.put(fc,findOuterAtoms(fc));
					visited.add(fc);
				}
				
				if(Graph.stopFlag != 0)
					break;
			}
		}
		return outerAtomCache;
	}
	private Vector findOuterAtoms(FaceComplex fc){
		
		int stop = Graph.stopFlag;
		
		Vector isolatedAtoms = new Vector();
		
		Hashtable singlyThreadedAtoms = atomsByRingCount(fc,true);
		Hashtable multiThreadedAtoms = atomsByRingCount(fc,false);
		
		Enumeration en = singlyThreadedAtoms.keys();
		
		while(en.hasMoreElements()){
			
			Atom atom = (Atom)en.nextElement();
			
			Vector atomRings = (Vector)singlyThreadedAtoms.get(atom);
			
			boolean outerAtom = true;
			
			Enumeration en2 = multiThreadedAtoms.keys();
			
			while(en2.hasMoreElements()){
				Atom atom2 = (Atom)en2.nextElement();
					
				if(atom != atom2){
					Vector atom2Rings = (Vector)multiThreadedAtoms.get(atom2);
									
					if(atom2Rings.containsAll(atomRings)){
						outerAtom = false;
						break;
					}
				}
				
				if(stop != 0)
					break;
			}
			
			if(outerAtom)
				isolatedAtoms.add(atom);
			
			if(stop != 0)
				return isolatedAtoms;
		}
		return isolatedAtoms;
	}
	private Hashtable atomsByRingCount(FaceComplex fc, boolean singlyThreaded){
		
		Hashtable h = new Hashtable();
		
		Iterator it = fc.vertexIterator();
		while(it.hasNext()){
			Atom a = (Atom)it.next();
			Vector rings = ringsOfAtom(a);
			if(singlyThreaded&&rings.size() == 2||
					!singlyThreaded&&rings.size() >= 2)
				h.put(a,rings);
			
			if(Graph.stopFlag != 0)
				break;
		}
		return h;
	}
	
	/**
	 * Gets all the common rings to which the set of input ring atoms belong. If the input atom set is <code>null</code> or an empty vector, a vector of size zero is returned.
	 * @return a vector of the common rings
	 */
	public Vector commonRings(Vector atomVec){

		int stop = Graph.stopFlag;
		
		if(atomVec == null || atomVec.size() < 1)
			return new Vector();		
				
		Iterator atomIt = atomVec.iterator();
		
		while(atomIt.hasNext()){
			Object atom = atomIt.next();
			
			if(atom == null){
				atomIt.remove();
				if(stop != 0)
					break;
			}
		}
		
		if(atomVec.size() == 0)
			return new Vector();
		
		atomIt = atomVec.iterator();
		Atom firstAtom = (Atom)atomIt.next();
		
		// If any ring atom is not in the look up table, return 0 size vector
		if(ringsForAtom(firstAtom) == null)
			return new Vector();
		
		Vector commonRingsV = new Vector(ringsForAtom(firstAtom)); 
				
		if(commonRingsV == null)
			return new Vector();
		
		while(atomIt.hasNext()&&commonRingsV.size() > 0){
			Atom nextA = (Atom)atomIt.next();
 			Vector tempV = ringsForAtom(nextA);
			
			if(tempV != null)
				commonRingsV.retainAll(tempV);
			else
				return new Vector();
			if(stop != 0)
				return new Vector();
		}
		return commonRingsV;
	}
	/**
	 * Gets the smallest ring that contains both atoms of the given bond.
	 * @return the smallest common ring, or <code>null</code> if the atoms do not belong to the same ring system
	 */
	public Face smallestCommonRing(AtomBond ringAtomBond){
		FaceComplex primaryRingSet1 = primaryRingSetOf(ringAtomBond.getFirstAtom());
		FaceComplex primaryRingSet2 = primaryRingSetOf(ringAtomBond.getSecondAtom());
		
		if(primaryRingSet1 == null)
			return null;
		else if(primaryRingSet1 != primaryRingSet2)
			return null;

		Vector commonRings = new Vector(ringsOfAtom(ringAtomBond.getFirstAtom()));
		commonRings.retainAll(ringsOfAtom(ringAtomBond.getSecondAtom()));
		
		return (Face)Collections.min(commonRings,new FaceOrderComparator());
	}

	private void processRingSet(FaceComplex fc)
	{
		int stop = Graph.stopFlag;
		
		//get a list of all faces
		Vector faces = (Vector)fc.getFaces().clone();
		
		//seperate faces into bonded and non-bonded chain groups
		Vector SepFaces = partitionRings(faces);

		//pairs of faces sharing more than two atoms
		Vector linearFaces = (Vector)SepFaces.firstElement();

		//pairs of faces sharing a single atom
		Vector unBondedFaces = (Vector)SepFaces.lastElement();

		//groups of rings threading the same atom
		Vector groupedFaces = extractRingGroups(fc,faces);

		//a vector of pairs tagged as the 'miscellaneous group'
		Vector miscGroups = findBondedPairs(faces);

		//if faces share atoms merge their rings into a rings group
		Vector ringGroups = mergeGroups(linearFaces,groupedFaces);
		
		//go through the remaining unbonded faces
		int i = 0;
		while(i < unBondedFaces.size())
		{
			Vector racks = (Vector)unBondedFaces.elementAt(i);

			//go through the ring groups
			Iterator it1 = ringGroups.iterator();

			while(it1.hasNext())
			{
				Vector uGroups = (Vector)it1.next();

				//check if the rack belongs to the ring group
				if(!racks.isEmpty() && uGroups.contains(racks.firstElement()))
					racks.remove(racks.firstElement());
				if(!racks.isEmpty() && uGroups.contains(racks.lastElement()))
					racks.remove(racks.lastElement());
				
				if(stop != 0)
					break;
			}

			if(racks.size() == 0)
			{
				unBondedFaces.remove(racks);
				i--;
			}
			
			i++;
			
			if(stop != 0)
				break;
		}

		//add the rest of the unbonded faces to be used for paths
		Iterator it2 = unBondedFaces.iterator();

		while(it2.hasNext())
		{
			miscGroups.add(it2.next());
			
			if(stop != 0)
				break;
		}

		//chain the misc groups
		Vector tmpChainedPaths = groupChains(miscGroups);

		//store the detected paths
		primaryPaths.put(fc,ringGroups);
		secondaryPaths.put(fc,tmpChainedPaths);

		//find the additional paths in the two given group sets
		Vector extras = collectSharedPairs(ringGroups,tmpChainedPaths);
		extraPaths.put(fc,extras);
	}

	//chains a set of faces together
	private Vector groupChains(Vector paths)
	{
		return joinOverlapping(paths);
	}

	//joins a list primary and tertiary paths together
	private Vector mergeGroups(Vector linearFaces, Vector groupedFaces) 
	{
		Vector phiPaths = joinOverlapping(linearFaces);
		Vector thetaPaths = joinOverlapping(groupedFaces);

		Vector F = (Vector)phiPaths.clone();
		F.addAll(thetaPaths);
		F = joinOverlapping(F);

		return F;
	}

	//joins the groups that share elements; the input vector is emptied
	private Vector joinOverlapping(Vector paths)
	{
		
		int stop = Graph.stopFlag;

		if(paths == null || paths.size() == 0)
			return paths;

		Vector chainGrps = new Vector();

		chainGrps.add(paths.firstElement());

		paths.removeElementAt(0);

		while(paths.size() > 0)
		{
			Vector aGroup = null;

			boolean isChained = false;
			
			Iterator it1 = chainGrps.iterator();

			while(it1.hasNext() && !isChained)
			{
				Vector addedGroup = (Vector)it1.next();
				
				Iterator it2 = paths.iterator();

				//go through the available list of rings (to combine them with the current group | the chain)
				while(it2.hasNext() && !isChained)
				{
					aGroup = (Vector)it2.next();
					Iterator it3 = aGroup.iterator();

					while(it3.hasNext() && !isChained)
					{
						if(addedGroup.contains(it3.next()))
						{
							addAllMissing(addedGroup,aGroup);
							isChained = true;
						}
						
						if(stop != 0)
							break;
					}
					
					if(stop != 0)
						break;
				}
				
				if(stop != 0)
					break;
			}

			if(!isChained)
				chainGrps.add(aGroup);

			paths.remove(aGroup);
			
			if(stop != 0)
				return chainGrps;
		}

		return chainGrps;
	}

	//adds the elements of the second group that the first one lacks
	private Vector addAllMissing(Vector addedGroup, Vector aGroup)
	{
		Iterator it = aGroup.iterator();
		
		while(it.hasNext())
		{
			Object o = it.next();
			
			if(!addedGroup.contains(o))
				addedGroup.add(o);
			
			if(Graph.stopFlag != 0)
				break;
		}

		return addedGroup;
	}

	//find the pairs of faces that share atoms; faces sharing none are added alone
	private Vector findBondedPairs(Vector faces)
	{
		int stop = Graph.stopFlag;
		
		Vector paris = new Vector();
		
		for(int i = 0 ; i < faces.size() ; i++)
		{
			Face i_face = (Face)faces.elementAt(i);
			boolean contained = false;
			
			for(int j = i+1 ; j < faces.size() ; j++)
			{
				Face j_face = (Face)faces.elementAt(j);
				
				if(i_face.intersect(j_face).size() != 0)
				{
					Vector pair = new Vector();
					pair.add(i_face);
					pair.add(j_face);
					
					paris.add(pair);
					
					contained = true;
				}
				
				if(stop != 0)
					break;
			}
			
			if(!contained)
			{
				Iterator it1 = paris.iterator();
				
				while(it1.hasNext())
				{
					Vector pair = (Vector)it1.next();
					
					if(pair.contains(i_face))
					{
						contained = true;
						break;
					}
				}
				
				if(!contained)
				{
					Vector aVec = new Vector();
					aVec.add(i_face);
					paris.add(aVec);
				}
			}
			
			if(stop != 0)
				return paris;
		}
		
		return paris;
	}

	//extracts rings groups and removes them from the main list of paths
	private Vector extractRingGroups(FaceComplex fc, Vector paths)
	{
		//found ring groups
		Vector ringGroups = new Vector();
		
		//go through each atom and extract their threading rings
		Iterator it = fc.vertexIterator();
		
		while(it.hasNext())
		{
			Atom atom = (Atom)it.next();
			
			Vector threadRings = (Vector)ringsOfAtom(atom).clone();

			//four or more rings threading one atom form a ring group
			if(threadRings.size() >= 4)
			{
				ringGroups.add(threadRings);
				paths.removeAll(threadRings);
			}
			//three rings form a ring group unless they are a special triad
			else if((threadRings.size() == 3) && !isSpecialTriad(threadRings))
			{
				ringGroups.add(threadRings);
				paths.removeAll(threadRings);
			}
			
			if(Graph.stopFlag != 0)
				break;
		}
		
		return ringGroups;
	}

	//returns true if three rings are all six-membered, or if one ring meets each of the others at a single atom or at the same bond
	private boolean isSpecialTriad(Vector groups)
	{
		int stop = Graph.stopFlag;
		
		//if there are exactly 3 rings connected and all of them are 6 sized
		if(groups.size() == 3)
		{
			boolean condition = true;
			
			Iterator it1 = groups.iterator();
			
			while(it1.hasNext())
			{
				Face f = (Face)it1.next();
				if(f.size() != 6)
				{
					condition = false;
					
					if(stop != 0)
						break;
				}
			}
			
			if(condition)
				return true;
		}
		
		Iterator it2 = groups.iterator();
		
		while(it2.hasNext())
		{
			Face i_face = (Face)it2.next();
			int count = 0;
			AtomBond prev = null;
			
			Iterator it3 = groups.iterator();
			
			while(it3.hasNext())
			{
				Face j_face = (Face)it3.next();
				
				if(i_face != j_face)
				{
					AtomList vec = i_face.intersect(j_face);
					
					if(vec.size() == 1)
					{
						count++;
						
						if(stop == 0)
							continue;
					}
					
					if(vec.size() == 2)
					{
						AtomBond bond = new AtomBond(vec.getElement(0), vec.getElement(1));
		
						if(prev == null)
						{
							prev = bond;
							count++;
							
							if(stop == 0)
								continue;
						}
						
						if(prev.equals(bond))
							count++;
					}
				}
				
				if(stop != 0)
					break;
			}
			
			if(count == 2)
				return true;
			
			if(stop != 0)
				return false;
		}
		
		return false;
	}

	//seperates rings that belong together as bonded chains
	private Vector partitionRings(Vector rings)
	{
		int stop = Graph.stopFlag;
		
		//pairs of rings sharing more than two atoms
		Vector submainFaces = new Vector();
		//pairs of rings sharing a single atom
		Vector connectedFaces = new Vector();
		
		for(int i = 0 ; i < rings.size()-1 ; i++)
		{
			Face i_face = (Face)rings.elementAt(i);
			
			for(int j = i+1 ; j < rings.size() ; j++)
			{
				Face j_face = (Face)rings.elementAt(j);
				
				int dist = i_face.intersect(j_face).size();
				
				//if the two rings only share a common atom
				if(dist == 1)
				{
					Face r1 = i_face;
					Face r2 = j_face;
					
					Vector aVec = new Vector();
					aVec.add(r1);
					aVec.add(r2);
					
					if(isLargeCluster(r2))
					{
						connectedFaces.add(aVec);
						rings.removeElement(r2);
						j--;
						
						if(stop == 0)
							continue;
					}
					
					if(isLargeCluster(r1))
					{
						connectedFaces.add(aVec);
						rings.remove(r1);
						i--;
						
						if(stop == 0)
							break;
					}
				}
				
				//if the rings share more than 2 atoms
				if(dist > 2)
				{
					Vector aVec = new Vector();
					aVec.add(i_face);
					aVec.add(j_face);
					submainFaces.add(aVec);
				}
				
				if(stop != 0)
					break;
			}
			
			if(stop != 0)
				break;
		}

		if(submainFaces.size() > 0)
		{
			Iterator it1 = submainFaces.iterator();

			while(it1.hasNext())
			{
				Vector v1 = (Vector)it1.next();

				rings.removeAll(v1);
				
				if(stop != 0)
					break;
			}

			Vector tagsVec = new Vector();

			//collect the atoms of the rings of the first group
			Iterator it2 = ((Vector)submainFaces.firstElement()).iterator();

			while(it2.hasNext())
			{
				Iterator atomIt = ((Face)it2.next()).iterator();

				while(atomIt.hasNext())
				{
					Atom atom = (Atom)atomIt.next();

					if(!tagsVec.contains(atom))
						tagsVec.add(atom);

					if(stop != 0)
						break;
				}

				if(stop != 0)
					break;
			}

			Face firstRing = (Face)((Vector)submainFaces.firstElement()).firstElement();

			//rings threading at least three of these atoms join the first ring as a group
			for(int i = 0 ; i < rings.size() ; i++)
			{
				int count = 0;
				Face f = (Face)rings.elementAt(i);

				Iterator it3 = tagsVec.iterator();

				while(it3.hasNext())
				{
					if(((Vector)ringsByAtom.get(it3.next())).contains(f))
					{
						count++;

						if(count >= 3)
						{
							Vector aVec = new Vector();

							aVec.add(f);
							aVec.add(firstRing);

							submainFaces.add(aVec);

							rings.remove(f);

							i--;

							break;
						}
					}
				}
				
				if(stop != 0)
					break;
			}
			
			//take the grouped rings out of the list of rings
			Iterator it4 = submainFaces.iterator();

			while(it4.hasNext())
			{
				Vector chainedRings = (Vector)it4.next();
				rings.removeAll(chainedRings);
				
				if(stop != 0)
					break;
			}
		}
		
		Vector ScatVec = new Vector();

		ScatVec.add(submainFaces);
		ScatVec.add(connectedFaces);

		return ScatVec;
	}

	//collect the atom pairs shared between groups of the two input sets
	private Vector collectSharedPairs(Vector Mgroups,Vector Ggroups)
	{
		int stop = Graph.stopFlag;
		
		Vector pairs = new Vector();

		for(int i = 0 ; i < Mgroups.size()-1 ; i++)
		{
			Vector refAtoms = atomsOf((Vector)Mgroups.elementAt(i));

			for(int j = i+1 ; j < Mgroups.size() ; j++)
			{
				Vector appended = atomsOf((Vector)Mgroups.elementAt(j));

				appended.retainAll(refAtoms);

				if(appended.size() == 2)
					pairs.add(new UnorderedPair(appended.firstElement(), appended.lastElement()));
				
				if(stop != 0)
					break;
			}
			
			if(stop != 0)
				break;
		}

		for(int i = 0 ; i < Mgroups.size() ; i++)
		{
			Vector refAtoms = atomsOf((Vector)Mgroups.elementAt(i));

			for(int j = 0 ; j < Ggroups.size() ; j++)
			{
				Vector appended = atomsOf((Vector)Ggroups.elementAt(j));

				appended.retainAll(refAtoms);

				if(appended.size() == 2)
				{
					pairs.add(new UnorderedPair(appended.firstElement(),appended.lastElement()));
				}
				
				if(stop != 0)
					break;
			}
			
			if(stop != 0)
				return pairs;
		}

		return pairs;
	}

	//gets the atoms of the vectors of faces
	public Vector atomsOf(Vector faces)
	{
		//set of atoms
		Vector atoms = new Vector();
		
		int stop = Graph.stopFlag;
		
		//go through the ring sets
		Iterator it = faces.iterator();
		
		while(it.hasNext())
		{
			Face r1 = (Face)it.next();
			
			//we are only interested in unique atoms
			Iterator it2 = r1.iterator();
			
			while(it2.hasNext())
			{
				Atom a = (Atom)it2.next();
				
				if(!atoms.contains(a))
					atoms.add(a);
				
				if(stop != 0)
					break;
			}
			
			if(stop != 0)
				return atoms;
		}
		
		return atoms;
	}

	public Vector getPrimaryPaths(FaceComplex fc){
		return (Vector)primaryPaths.get(fc);
	}
	
	public Vector getSecondaryPaths(FaceComplex fc){
		return (Vector)secondaryPaths.get(fc);
	}
	
	public Vector getExtraPaths(FaceComplex fc){
		if(extraPaths.containsKey(fc))
			return (Vector)extraPaths.get(fc);
		else
			return null;
	}

	//true if at least five atoms of the ring belong to no other ring
	private boolean isLargeCluster(Face r)
	{
		int connectedAtomTimes = 0;

		Iterator it = r.iterator();

		while(it.hasNext())
		{
			Atom a = (Atom)it.next();

			if(ringsOfAtom(a).size() == 1)
			{
				connectedAtomTimes++;
			
				if(Graph.stopFlag != 0)
					break;
			}
		}

		if(connectedAtomTimes >= 5)
			return true;

		return false;
	}

	public String toString()
	{
		int stop = Graph.stopFlag;
		
		String txt = strings[1];
		
		//go through the list of rings
		Enumeration en = ringsByAtom.keys();

		while(en.hasMoreElements())
		{
			Object key = en.nextElement();
			Vector rings = (Vector)ringsByAtom.get(key);

			txt += strings[3]+((Atom)key).getSymbol()+"\n"+strings[5];

			for(int i = 0 ; i < rings.size() ; i++)
			{
				Face f = (Face)rings.elementAt(i);
				txt += f.toString()+"\n";
				
				if(stop != 0)
					break;
			}
			
			if(stop != 0)
				break;
		}

		txt += strings[0];

		//go through the ringset entries
		Enumeration en2 = ringSetByRing.keys();

		while(en2.hasMoreElements())
		{
			Object key = en2.nextElement();
			FaceComplex rings = (FaceComplex)ringSetByRing.get(key);

			txt += strings[4]+key+"\n";
			txt += strings[2]+rings+"\n";
			
			if(stop != 0)
				break;
		}

		return txt;
	}
}
