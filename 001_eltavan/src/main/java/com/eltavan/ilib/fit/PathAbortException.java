/*
 * Checked exception for stopping a path computation, plus a shared static abort flag that
 * RibbonPath and CurveTrack read inside their loops. The no-argument constructor uses a default
 * message that the static block builds once, when the class loads. That block alternates two
 * phases over a character buffer: phase 0 rewrites the character at pos and advances it, and phase
 * 1 either stores the finished text or returns to phase 0.
 */
package com.eltavan.ilib.fit;

public class PathAbortException extends Exception {
    /** Loops stop early while this is non-zero. */
    public static int abort;
    private static String message;

    static {
        // the message is decoded in place with a rotating five-key xor
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        // A one-character buffer starts directly in phase 0; any other length starts with the
        // phase 1 check, which stores a zero-length buffer at once.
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
                            key = 36;
                            break;
                        case 1:
                            key = 69;
                            break;
                        case 2:
                            key = 50;
                            break;
                        case 3:
                            key = 68;
                            break;
                        default:
                            key = 74;
                            break;
                    }
                    target[at] = (char) (ch ^ key);
                    pos++;
                    // Phase 0 runs only while limit exceeds pos, so limit is non-zero here and
                    // exactly one character is handled per pass.
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    at = limit;
                }
                phase = 1;
                continue;
            }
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
    public PathAbortException() {
        super(message);
    }

    /**
     * Creates the exception with the given message.
     *
     * @param extended - message text
     */
    public PathAbortException(String extended) {
        super(extended);
    }
}
