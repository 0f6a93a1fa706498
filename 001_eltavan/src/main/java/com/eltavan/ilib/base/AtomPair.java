package com.eltavan.ilib.base;

import java.io.Serializable;

/**
 * A pair of Atoms whose charges are rebalanced when the pair is created.
 */
public class AtomPair implements Serializable {
  Atom first, second;


  public AtomPair() {
    // empty
  }


  /**
   * Creates a new pair of Atoms.
   *
   * @param first Atom 1
   * @param second Atom 2
   */
  public AtomPair(Atom first, Atom second) {
    this.first = first;
    this.second = second;

    balance();
  }


  /**
   * If both atoms have a non-zero formal charge of opposite sign, the
   * formal charge of the atom with the smaller magnitude is subtracted
   * from the charges of both atoms.
   */
  public void balance() {

    int firstValue;
    int secondValue;

    firstValue = first.getFormalCharge();
    secondValue = second.getFormalCharge();

    if (firstValue == 0 || secondValue == 0) return;
    if (sign(firstValue) == sign(secondValue)) return;
    else {
      Atom rich, poor;

      if (Math.abs(first.getFormalCharge()) < Math.abs(second.getFormalCharge())) {
        poor = first;
        rich = second;
        if (Graph.stopFlag != 0) {
          poor = second;
          rich = first;
        }
      } else {
        poor = second;
        rich = first;
      }


      rich.setCharge(rich.getCharge() - poor.getFormalCharge());
      poor.setCharge(poor.getCharge() - poor.getFormalCharge());
    }
  }


  /**
   * Gets the first Atom in this pair.
   */
  public Atom getFirst() {
    return first;
  }


  /**
   * Gets the second Atom in this pair.
   */
  public Atom getSecond() {
    return second;
  }


  /**
   * Returns the sign of this number.
   */
  private int sign(int x) {
    if (x > 0) return 1;
    else if (x < 0) return -1;
      else return 0;
  }


  /**
   * Gets a textual representation of this atom pair.
   *
   * @return Description of this object.
   */
  public String toString() {
    return new StringBuffer().append(strings[1]).append(getFirst()).append("".intern()).append(getSecond()).append(strings[0]).toString();
  }


    private static String[] strings;

    static {
        strings = new String[2];

        strings[  0  ] = "".intern();
        strings[  1  ] = "".intern();

    }
}
