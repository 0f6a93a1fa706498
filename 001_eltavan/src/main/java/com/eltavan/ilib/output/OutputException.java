package com.eltavan.ilib.output;

/** Thrown when a group cannot be written. */
public class OutputException extends Exception {
}
