/*
 * Holds a named group of Molecule members, a string property table and an optional list of atom
 * pairs. Most operations walk the members and delegate to each molecule, breaking early when
 * Graph.stopFlag is nonzero. layoutWith lays out every member and then calls arrangeHorizontally,
 * which runs only once per group and places the members side by side. Property keys double as
 * class names for ClassRegistry, and instantiateAll builds one binding per resolved class.
 * Messages for the constructor's ClassCastException and instantiateAll's log line come from the
 * strings array filled when the class loads.
 */
package com.eltavan.ilib.base;

import com.eltavan.text.ComparatorAdapter;
import com.eltavan.ilib.angle.shape.Shape;
import com.eltavan.ilib.base.binding.ClassRegistry;
import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.base.nodes.NodeBag;
import com.eltavan.ilib.fit.BoundingBox;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.fit.PathAbortException;
import com.eltavan.ilib.options.Log;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

/**
 * Represents a group of compounds.
 */
public class NodeGroup implements Serializable, Shape {
   protected String name;
   /**
    * Set by the first arrangeHorizontally call and never cleared, so reset or a later layout does
    * not re-place the members.
    */
   private boolean positioned = false;
   /**
    * Code throughout casts each element to Molecule, so only molecules may be stored here.
    */
   public Vector members;
   /**
    * Created lazily; holds AtomPair entries from addBond or the caller's own vector adopted by
    * setBonds.
    */
   public Vector bonds = null;
   /**
    * Hashtable rejects null keys and values, so setProperty with a null throws
    * NullPointerException.
    */
   protected Hashtable properties = new Hashtable();
   private static String[] strings;

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getProperty(String key) {
      // Returns null for an absent key. A stored value that is not a String, which mergeProperties
      // allows, throws ClassCastException here.
      return this.properties.get(key) != null && this.properties != null ? (String)this.properties.get(key) : null;
   }

   public NodeGroup setProperty(String key, String value) {
      this.properties.put(key, value);
      return this;
   }

   public Hashtable getProperties() {
      return this.properties;
   }

   public NodeGroup() {
      this.members = new Vector();
   }

   /**
    * The group takes its name from the molecule; the other constructors leave name null.
    */
   public NodeGroup(Molecule molecule) {
      this.members = new Vector();
      this.members.add(molecule);
      this.name = molecule.getName();
   }
   private BoundingBox boundsCache = null;
   private boolean frozen = false;

   /**
    * Sets frozen and asks each member to refresh its layout.
    */
   public NodeGroup freeze() {
      this.frozen = true;
      Iterator iterator = this.memberIterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         member.refreshLayout();
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return this;
   }

   /**
    * True when no member reports a dirty layout; an empty group counts as settled.
    */
   public boolean allSettled() {
      Iterator iterator = this.memberIterator();

      Molecule member;
      do {
         if (!iterator.hasNext()) {
            return true;
         }

         member = (Molecule)iterator.next();
      } while(!member.isLayoutDirty());

      return false;
   }

   public NodeGroup layout() throws PathAbortException {
      LabelOptions options = new LabelOptions();
      return this.layoutWith(options);
   }

   /**
    * Synchronized so that two threads cannot lay out and arrange the same group at once.
    */
   public synchronized NodeGroup layoutWith(LabelOptions options) throws PathAbortException {
      Iterator iterator = this.memberIterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         member.layoutWith(options);
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      this.arrangeHorizontally();
      return this;
   }

   public NodeGroup reset() {
      Iterator iterator = this.memberIterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         member.resetAtomLayout();
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return this;
   }

   // Places the members side by side, starting from the first member's center.
   public NodeGroup arrangeHorizontally() {
      boolean stop = Graph.stopFlag != 0;
      LabelOptions options = null;
      Molecule member;
      BoundingBox bounds;
      if (!this.positioned) {
         this.positioned = true;
         member = (Molecule)this.getMembers().firstElement();
         options = member.getLayout().layout().options();
         if (options.isEmptyLabel()) {
            bounds = new BoundingBox(((Molecule)this.getMembers().firstElement()).getAtoms(), 0);
            if (stop) {
               bounds = new BoundingBox(((Molecule)this.getMembers().firstElement()).getAtoms(), options.getSpacing());
            }
         } else {
            bounds = new BoundingBox(((Molecule)this.getMembers().firstElement()).getAtoms(), options.getSpacing());
         }

         Vector2f origin = new Vector2f(bounds.getCenter().x, bounds.getCenter().y);
         float offset = bounds.getWidth() / 2.0F;
         float gap = 1.5F;

         for(int index = 1; index < this.getMembers().size(); ++index) {
            member = (Molecule)this.getMembers().elementAt(index);
            if (options.isEmptyLabel()) {
               bounds = new BoundingBox(member.getAtoms(), 0);
               if (stop) {
                  bounds = new BoundingBox(member.getAtoms(), options.getSpacing());
               }
            } else {
               bounds = new BoundingBox(member.getAtoms(), options.getSpacing());
            }

            // The distance from the first member's centre to this member's centre, leaving a 1.5
            // gap between neighbouring boxes.
            float shift = offset + (gap + bounds.getWidth() / 2.0F);
            Vector2f position = new Vector2f(origin);
            position.sub(new Vector2f(bounds.getCenter().x, bounds.getCenter().y));
            Vector2f step = new Vector2f(shift, 0.0F);
            position.add(step);
            member.translate(position);
            offset = shift + bounds.getWidth() / 2.0F;
            if (stop) {
               break;
            }
         }
      }

      return this;
   }

   // Decodes the message strings with a rolling five-value XOR key.
   static {
      // strings[0] supplies the exception message in the Vector constructor and strings[1] the
      // prefix of instantiateAll's log line; each character is XORed with the key chosen by its
      // position modulo 5.
      String[] encoded = new String[]{"", ""};
      strings = new String[encoded.length];

      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();

         for(int position = 0; position < chars.length; ++position) {
            int key;
            switch(position % 5) {
               case 0:
                  key = 38;
                  break;
               case 1:
                  key = 107;
                  break;
               case 2:
                  key = 95;
                  break;
               case 3:
                  key = 115;
                  break;
               default:
                  key = 16;
            }

            chars[position] = (char)(chars[position] ^ key);
         }

         strings[index] = (new String(chars)).intern();
      }
   }

   /**
    * Throws ClassCastException at the first element that is not a Molecule; name stays null.
    */
   public NodeGroup(Vector molecules) {
      boolean stop = Graph.stopFlag != 0;
      this.members = new Vector();
      Iterator iterator = molecules.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (element instanceof Molecule) {
            this.members.add(element);
            if (!stop) {
               continue;
            }
         }

         throw new ClassCastException(strings[0]);
      }

   }

   /**
    * Sorts members in place by SizeThenNameComparator, so later iteration, including
    * arrangeHorizontally's choice of first member, sees the new order. The separator stays empty,
    * so descriptions are joined with nothing between them.
    */
   public String toText(boolean first, boolean second) {
      String text = "";
      String separator = "";
      Collections.sort(this.members, new ComparatorAdapter(new SizeThenNameComparator()));
      Iterator iterator = this.members.iterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         text = (new StringBuffer()).append(text).append(separator).append(member.getDescription(first, second)).toString();
         separator = "";
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return text;
   }

   /**
    * Unlike the Vector constructor, no type check is made here.
    */
   public NodeGroup add(Molecule molecule) {
      this.members.add(molecule);
      return this;
   }

   /**
    * Returns the live vector, so changes made through it alter the group.
    */
   public Vector getMembers() {
      return this.members;
   }

   /**
    * Returns a new Stack with every member's atoms in member order; changing the stack does not
    * change the molecules' atom lists.
    */
   public Stack gatherAtoms() {
      Stack atoms = new Stack();
      Iterator iterator = this.members.iterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         atoms.addAll(member.getAtoms());
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return atoms;
   }

   public Iterator atomIterator() {
      return this.gatherAtoms().iterator();
   }

   /**
    * The first call adopts the caller's vector itself, so later setBonds or addBond calls also
    * append to that caller-owned vector.
    */
   public NodeGroup setBonds(Vector bonds) {
      if (this.bonds == null) {
         this.bonds = bonds;
         if (Graph.stopFlag == 0) {
            return this;
         }
      }

      this.bonds.addAll(bonds);
      return this;
   }

   public NodeGroup addBond(Atom first, Atom second) {
      if (this.bonds == null) {
         this.bonds = new Vector();
      }

      // A pair is recorded only when exactly one of the two atoms is marked, that is, when it
      // crosses between marked and unmarked atoms.
      if (first.isMarked() ^ second.isMarked()) {
         this.bonds.add(new AtomPair(first, second));
      }

      return this;
   }

   /**
    * Never returns null; creates and keeps an empty vector on first use.
    */
   public Vector getBonds() {
      if (this.bonds == null) {
         this.bonds = new Vector();
      }

      return this.bonds;
   }

   public Iterator memberIterator() {
      return this.members.iterator();
   }

   public NodeGroup setFlagAll(boolean flag) {
      Iterator iterator = this.members.iterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         member.setAtomFlags(flag);
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return this;
   }

   public NodeGroup refreshAll() {
      Iterator iterator = this.members.iterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         member.normalizeHydrogens();
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return this;
   }

   /**
    * Averages only atoms that have coordinates, for example (0,0,0) and (2,4,0) give (1,2,0). With
    * none, the zero vector is returned, because scaling is skipped to avoid dividing by zero.
    */
   public Vector3f centroid() {
      int count = 0;
      Vector3f sum = new Vector3f();
      Iterator iterator = this.atomIterator();

      while(iterator.hasNext()) {
         Atom atom = (Atom)iterator.next();
         if (atom.hasCoordinates()) {
            sum.add(atom.getCoordinates());
            ++count;
         }

         if (Graph.stopFlag != 0) {
            break;
         }
      }

      if (count != 0) {
         sum.scale(1.0F / count);
      }

      return sum;
   }

   /**
    * The table is cleared before copying. A non-String key or value throws ClassCastException
    * partway through, leaving only the entries copied so far.
    */
   public void setProperties(Hashtable table) {
      this.properties.clear();
      Iterator iterator = table.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         this.setProperty((String)entry.getKey(), (String)entry.getValue());
         if (Graph.stopFlag != 0) {
            break;
         }
      }

   }

   public ElementBinding instantiate(Class type) throws InstantiationException {
      return ElementBinding.create(type, this);
   }

   public NodeBag collectPrimary() {
      NodeBag bag = new NodeBag();
      Iterator iterator = this.memberIterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         bag.add(member.primaryNodes());
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return bag;
   }

   public void disposeAll() {
      Iterator iterator = this.memberIterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         member.dispose();
         if (Graph.stopFlag != 0) {
            break;
         }
      }

   }

   public NodeBag collectSecondary() {
      NodeBag bag = new NodeBag();
      Iterator iterator = this.memberIterator();

      while(iterator.hasNext()) {
         Molecule member = (Molecule)iterator.next();
         bag.add(member.secondaryNodes());
         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return bag;
   }

   /**
    * Each property key is looked up as a class name and values are ignored. Unknown keys are
    * skipped, and classes that fail to instantiate are logged and left out. The result is keyed by
    * Class, so each class maps to a single binding.
    */
   public Map instantiateAll() {
      HashMap bindings = new HashMap();
      Set keys = this.properties.keySet();
      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         Class type = ClassRegistry.instance().lookup(key);
         if (type != null) {
            try {
               bindings.put(type, this.instantiate(type));
            } catch (InstantiationException exception) {
               Log.write((new StringBuffer()).append(strings[1]).append(key).toString());
            }
         }

         if (Graph.stopFlag != 0) {
            break;
         }
      }

      return bindings;
   }

   /**
    * Does nothing for a null or empty map. Entries overwrite existing keys, nothing is cleared,
    * and values are stored without a String check.
    */
   public void mergeProperties(TreeMap map) {
      if (map != null && !map.isEmpty()) {
         Iterator iterator = map.entrySet().iterator();

         do {
            if (!iterator.hasNext()) {
               return;
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            this.properties.put(entry.getKey(), entry.getValue());
         } while(Graph.stopFlag == 0);

      }
   }
}
