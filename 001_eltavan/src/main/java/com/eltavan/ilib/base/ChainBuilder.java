/*
 * Builds a set of AtomBond edges over a molecule's atoms by pairing atoms that share a bond. The
 * constructor sorts the atoms into remaining and moves atoms with no free bonds into ready. It
 * also passes the first remaining atom and deferred to GeometryUtils.extractComponent, and holds
 * empty-symbol atoms aside as extras. buildEdges then repeatedly picks an unpaired atom bonded to
 * a matched one, grows a chain from it with findPath, and folds the chain's bonds into edges.
 * Extras rejoin remaining once nothing else can progress, and commit hands the deferred atoms to
 * the owner as a ring. Most loops stop early when Graph.stopFlag is nonzero.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.base.ordering.AtomComparator;
import com.eltavan.ilib.path.PathElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

public class ChainBuilder implements PathElement {
   Molecule owner;
   /**
    * AtomBond pairs chosen so far; link replaces this set rather than mutating it, so outside
    * references to the old set go stale.
    */
   Set edges = new HashSet();
   /**
    * Atoms that are an endpoint of an edge or chain; pickNode only starts from atoms bonded to one
    * of these.
    */
   Set matched = new HashSet();
   /**
    * Atoms still to be placed, kept in a TreeSet so iteration order, and hence which atom is
    * picked first, follows the comparator chosen in the constructor.
    */
   Set remaining = null;
   Set deferred = null;
   /**
    * Atoms taken out of play: those with no free bonds, plus extras while they are held aside.
    */
   Vector ready = null;
   /**
    * Empty-symbol atoms held out of remaining; null once they have been merged back or when there
    * were none.
    */
   Vector extras = null;
   boolean allowsEdges = false;
   /**
    * Cached result of nextEdge, so repeated calls return the same edge without searching again.
    */
   AtomBond lastEdge = null;
   /**
    * Pending bonds of the extras; set to null once the extras are restored, which also disables
    * nextEdge's search.
    */
   Vector leftovers = new Vector();

   // Moves atoms with an empty symbol out of the collection and keeps their pending bonds.
   private Vector extractUnnamed(Collection atoms) {
      Vector extracted = new Vector();
      Iterator iterator = atoms.iterator();

      while(iterator.hasNext()) {
         Atom atom = (Atom)iterator.next();
         if (atom.getSymbol().equals("")) {
            // Removing through the iterator is required here; removing from the collection
            // directly during iteration would throw ConcurrentModificationException.
            iterator.remove();
            extracted.add(atom);
            this.leftovers.addAll(atom.getPendingBonds());
         }

         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return extracted;
   }

   // Moves atoms without free bonds out of the collection after assigning all their bonds.
   private Vector extractRoots(Collection atoms) {
      // The stop flag is read once, so a later change does not affect this pass.
      boolean stop = Graph.stopFlag != 0;
      Vector extracted = new Vector();
      Iterator iterator = atoms.iterator();

      while(iterator.hasNext()) {
         Atom atom = (Atom)iterator.next();
         if (atom.freeBonds() < 1) {
            for(int index = 0; index < atom.bondCount(); ++index) {
               atom.assignBond(index);
               if (stop) {
                  break;
               }
            }

            iterator.remove();
            extracted.add(atom);
         }

         if (stop) {
            break;
         }
      }

      return extracted;
   }

   public Iterator nodeIterator() {
      // Side effect: the first call while extras are pending merges them back into remaining and
      // clears extras and leftovers, so later calls just iterate.
      if (this.extras != null) {
         this.remaining.addAll(this.extras);
         this.ready.removeAll(this.extras);
         this.leftovers = null;
         this.extras = null;
      }

      return this.remaining.iterator();
   }

   /**
    * Returns false after commit, because commit sets deferred to null.
    */
   public boolean hasDeferred() {
      boolean result = false;
      if (this.deferred != null && this.deferred.size() > 0) {
         result = true;
      }

      return result;
   }

   AtomBond nextEdge() {
      boolean stop = Graph.stopFlag != 0;
      Atom atom = null;
      Atom partner = null;
      // Once an edge has been found, every later call returns it unchanged.
      if (this.lastEdge != null) {
         return this.lastEdge;
      }

      // Runs at most once, and only while leftovers are pending.
      for(Vector pending = this.leftovers; pending != null; pending = null) {
         // Finds the first atom, in comparator order, that has a bonded neighbour also in
         // remaining.
         Iterator iterator = this.remaining.iterator();

         while(iterator.hasNext() && partner == null) {
            atom = (Atom)iterator.next();

            for(int index = 0; index < atom.bondCount(); ++index) {
               if (this.remaining.contains(atom.bondedAtom(index))) {
                  partner = atom.bondedAtom(index);
                  if (!stop) {
                     break;
                  }
               }

               if (stop) {
                  break;
               }
            }

            // When the scan runs out and extras are still held aside, nodeIterator merges them in
            // and the scan restarts over the enlarged set.
            if (!iterator.hasNext() && this.extras != null) {
               iterator = this.nodeIterator();
               if (stop) {
                  break;
               }
            }
         }

         if (partner != null && !stop) {
            break;
         }
      }

      // No pair found, or leftovers was already null so no search ran.
      if (partner == null) {
         return null;
      } else {
         this.lastEdge = new AtomBond(atom, partner);
         // Both endpoints then leave remaining and join matched, so neither can be picked again.
         GeometryUtils.extractComponent(this.remaining, atom, this.extras);
         this.edges.add(this.lastEdge);
         this.matched.add(atom);
         this.matched.add(partner);
         this.remaining.remove(atom);
         this.remaining.remove(partner);
         return this.lastEdge;
      }
   }

   /**
    * Returns the first remaining atom, in comparator order, that is bonded to a matched atom and
    * is not in excluded. The atom is removed from remaining. Removing inside the for-each is only
    * harmless because the method returns immediately afterwards.
    */
   public Atom pickNode(Collection excluded) {
      boolean stop = Graph.stopFlag != 0;

      for(Object element : this.remaining) {
         Atom atom = (Atom)element;

         for(int index = 0; index < atom.bondCount(); ++index) {
            if (this.matched.contains(atom.bondedAtom(index)) && (excluded == null || !excluded.contains(atom))) {
               this.remaining.remove(atom);
               return atom;
            }

            if (stop) {
               break;
            }
         }

         if (stop) {
            return null;
         }
      }

      return null;
   }

   public Atom chainFrom(Atom start, Collection bonds) {
      Atom end = null;
      if (start != null) {
         end = this.buildChain(start, bonds);
      }

      return end;
   }

   /**
    * Returns the far end of a chain from start, or null when none of start's neighbours yields a
    * path. start is removed from remaining either way; buildEdges puts it back only while extras
    * are pending. For example, a path [a, b] found from neighbour a becomes [start, a, b], adds
    * bonds (a,start) and (b,a), and returns b.
    */
   private Atom buildChain(Atom start, Collection bonds) {
      boolean stop = Graph.stopFlag != 0;
      Stack path = null;
      Atom anchor = null;
      Map edgeByAtom = new HashMap();

      // Indexes every edge by both endpoints so that findPath can look up the edge touching any
      // atom.
      for(Object element : this.edges) {
         AtomBond edge = (AtomBond)element;
         edgeByAtom.put(edge.getFirst(), edge);
         edgeByAtom.put(edge.getSecond(), edge);
         if (stop) {
            break;
         }
      }

      if (start == null) {
         return null;
      }

      this.remaining.remove(start);
      for(int index = 0; index < start.bondCount() && path == null; ++index) {
         anchor = start.bondedAtom(index);
         // Only neighbours that are still unplaced or already matched can continue a chain.
         if (this.matched.contains(anchor) || this.remaining.contains(anchor)) {
            path = anchor.findPath(this.matched, this.remaining, edgeByAtom, this.ready);
         }

         if (stop) {
            break;
         }
      }

      if (path == null) {
         return null;
      }

      path.insertElementAt(start, 0);
      if (bonds != null) {
         for(int index = 1; index < path.size(); ++index) {
            bonds.add(new AtomBond((Atom)path.elementAt(index), (Atom)path.elementAt(index - 1)));
            if (stop) {
               break;
            }
         }
      }

      return (Atom)path.elementAt(path.size() - 1);
   }

   /**
    * With allowsEdges the owner's atoms are sorted first and AtomComparator orders the sets;
    * otherwise ValueComparator does.
    */
   public ChainBuilder(Molecule owner, AtomList atoms, boolean allowsEdges) {
      boolean stop = Graph.stopFlag != 0;
      this.allowsEdges = allowsEdges;
      this.owner = owner;
      if (allowsEdges) {
         owner.sortAtoms();
         this.remaining = new TreeSet(new AtomComparator());
         this.deferred = new TreeSet(new AtomComparator());
         this.remaining.addAll(atoms.getElements());
      }

      if (!allowsEdges || stop) {
         this.remaining = new TreeSet(new ValueComparator());
         this.deferred = new TreeSet(new ValueComparator());
         this.remaining.addAll(atoms.getElements());
      }

      GeometryUtils.markAll(this.remaining);
      // Atoms with no free bonds get all their bonds assigned and leave remaining before any
      // component is split off.
      this.ready = this.extractRoots(this.remaining);
      if (this.remaining.size() != 0) {
         Atom first = (Atom)this.remaining.iterator().next();
         GeometryUtils.extractComponent(this.remaining, first, this.deferred);
         this.extras = this.extractUnnamed(this.remaining);
         // An empty extras vector becomes null, which tells later code there is nothing to
         // restore.
         if (this.extras != null && this.extras.size() == 0) {
            if (stop) {
               this.ready.addAll(this.extras);
            }
            this.extras = null;
         } else {
            this.ready.addAll(this.extras);
         }

         // With at most one atom left no pair can form, so the extras go straight back into
         // remaining.
         if (this.remaining.size() <= 1 && this.extras != null) {
            this.remaining.addAll(this.extras);
            this.ready.removeAll(this.extras);
            this.extras = null;
         }

      }
   }

   /**
    * Call this at most once: it sets deferred to null, and a second call would pass null to the
    * Vector constructor.
    */
   public ChainBuilder commit() {
      AtomList ring = new AtomList(new Vector(this.deferred));
      this.owner.processRing(ring, this.allowsEdges);
      this.deferred = null;
      return this;
   }

   /**
    * Records start and end as matched so that later pickNode calls can grow from them.
    */
   public ChainBuilder link(Atom start, Atom end, Collection bonds) {
      this.edges = GeometryUtils.symmetricDifference(this.edges, bonds);
      this.matched.add(start);
      this.matched.add(end);
      return this;
   }

   /**
    * When no start atom was found, or fewer than two atoms remain, this brings back any held
    * extras so the loop can try again with them.
    */
   public ChainBuilder restoreExtras(Atom start, Atom end) {
      if (start == null || this.remaining.size() < 2) {
         if (this.extras != null) {
            this.remaining.addAll(this.extras);
            this.ready.removeAll(this.extras);
            this.extras = null;
         }
      }

      return this;
   }

   public Set buildEdges() {
      boolean stop = Graph.stopFlag != 0;

      // A pair needs at least two unplaced atoms. The loop ends when a chain fails with no extras
      // left to restore.
      while(this.remaining.size() >= 2) {
         HashSet bonds = new HashSet();
         Atom start = this.pickNode(this.leftovers);
         // If nothing qualifies while leftovers are excluded, nodeIterator restores the extras and
         // nulls leftovers, then the pick is retried without exclusion.
         if (start == null && this.leftovers != null) {
            this.nodeIterator();
            start = this.pickNode((Collection)null);
         }

         Atom end = this.chainFrom(start, bonds);
         if (end != null) {
            this.link(start, end, bonds);
         }

         // A failed chain with extras pending puts start back into remaining and clears it, so
         // restoreExtras then merges the extras in.
         if (end == null || stop) {
            if (this.extras == null || start == null) {
               if (this.extras == null) {
                  break;
               }
            } else {
               this.remaining.add(start);
               start = null;
            }
         }

         this.restoreExtras(start, end);
         if (stop) {
            break;
         }
      }

      return this.edges;
   }
}
