/*
 * Checked exception that carries a default message, built once at class load by the static block.
 * The block uses the same two-phase loop as PathAbortException, with its own five keys chosen by
 * position modulo 5. Unlike PathAbortException, it offers only the no-argument constructor.
 */
package com.eltavan.ilib.fit;

public class PathFormatException extends Exception {
    private static String message;

    static {
        // the message is decoded in place with a rotating five-key xor
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        // Only a one-character buffer begins in phase 0; longer buffers pass the length check
        // first, and a zero-length buffer goes straight to the store.
        if (length == 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] target = buffer;
                int at = pos;
                while (true) {
                    char ch = target[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 8;
                            break;
                        case 1:
                            key = 6;
                            break;
                        case 2:
                            key = 121;
                            break;
                        case 3:
                            key = 10;
                            break;
                        default:
                            key = 7;
                            break;
                    }
                    target[at] = (char) (ch ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    at = limit;
                }
                phase = 1;
                continue;
            }
            // Once pos reaches limit, every character has been rewritten, and the interned result
            // becomes the shared message.
            if (limit <= pos) {
                message = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
    }

    /**
     * Creates the exception with the default message.
     */
    public PathFormatException() {
        super(message);
    }
}
