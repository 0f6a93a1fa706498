package com.eltavan.text;

/**
 * A mutable int: a count that grows with add(), or a set of bits.
 */
public class MutableInt implements Comparable
{
    private int value;

    public MutableInt(int value)
    {
        this.value = value;
    }

    public void add(int amount)
    {
        value += amount;
    }

    public int intValue()
    {
        return value;
    }

    public boolean isSet(int bit)
    {
        return (value & (1 << bit)) != 0;
    }

    /**
     * @return true if every bit of mask is set
     */
    public boolean matches(int mask)
    {
        return (value & mask) == mask;
    }

    public void clear()
    {
        value = 0;
    }

    public int compareTo(Object o)
    {
        return Integer.compare(value, ((MutableInt) o).value);
    }

    public boolean equals(Object o)
    {
        return (o instanceof MutableInt) && ((MutableInt) o).value == value;
    }

    public int hashCode()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
