/*
 * A pair whose equality ignores order, so [a,b] equals [b,a]. Both elements must be non-null,
 * because equals, hashCode and toString call methods on them.
 */
package com.eltavan.text;

public class UnorderedPair
{
    protected Object first;
    protected Object second;

    public UnorderedPair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public final Object getFirst()
    {
        return first;
    }

    public final Object getSecond()
    {
        return second;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof UnorderedPair))
            return false;
        UnorderedPair up = (UnorderedPair) o;
        return
        (up.getFirst().equals(this.first) && up.getSecond().equals(this.second)) ||
        (up.getFirst().equals(this.second) && up.getSecond().equals(this.first));
    }

    // the same for both orders, as equals is
    public int hashCode()
    {
        // Addition is commutative, so both orders get the same hash.
        return first.hashCode() + second.hashCode();
    }

    public String toString()
    {
        // Keeps construction order, so equal pairs can print differently, as "[a,b]" and "[b,a]".
        return(new StringBuffer().append("[").append(first.toString()).append(",").append(second.toString()).append("]").toString());
    }
  
}
