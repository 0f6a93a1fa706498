/*
 * Declares one callback, visit, which receives any object.
 */
package com.eltavan.text;

public interface Visitor
{
    void visit(Object o);
}
