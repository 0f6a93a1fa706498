package com.eltavan.sets;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.eltavan.text.Visitor;

/** The union of the elements an iterator gives, each once, in their order. */
public class Union
{
    private final Set elements = new LinkedHashSet();

    public Union(Iterator iterator)
    {
        while (iterator.hasNext()) {
            elements.add(iterator.next());
        }
    }

    public void accept(Visitor visitor)
    {
        for (Iterator i = elements.iterator(); i.hasNext(); ) {
            visitor.visit(i.next());
        }
    }
}
