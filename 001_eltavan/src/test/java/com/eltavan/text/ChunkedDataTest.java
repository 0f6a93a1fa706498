/*
 * Checks that PlainText and DecodedText turn bytes back into text. DecodedText passes each block
 * to a BlockDecoder and returns the same string instance on repeated calls. A DecodingException
 * from any block reaches the caller on every call.
 */
package com.eltavan.text;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.apps.ilibdiverse.codec.BlockDecoder;
import com.eltavan.ilib.apps.ilibdiverse.codec.DecodingException;
import java.util.Arrays;
import java.util.Base64;
import org.junit.jupiter.api.Test;

class ChunkedDataTest {

    // a two-byte character across the first block boundary (in UTF-8), as the platform charset reads it back
    private static final String TEXT = new String(("a".repeat(171) + "\u00e9 and more text, " + "z".repeat(300)).getBytes());

    @Test
    void plainTextSplitsAndJoinsBack() {
        PlainText text = new PlainText("note", TEXT.getBytes());
        assertEquals(TEXT, text.toText());
        assertEquals("note", text.getName());
    }

    @Test
    void decodedTextRunsEachBlockThroughTheDecoder() throws Exception {
        // Base64 turns every 128 bytes into one block of 172
        byte[] raw = TEXT.getBytes();
        StringBuilder encoded = new StringBuilder();
        // Each 128-byte slice is encoded on its own; the last slice is usually shorter, so its
        // block is shorter and padded.
        for (int i = 0; i < raw.length; i += 128)
            encoded.append(Base64.getEncoder().encodeToString(
                    Arrays.copyOfRange(raw, i, Math.min(raw.length, i + 128))));
        // calls is a one-element array so the lambda can increment it. The expected count is the
        // number of slices, so a 489-byte text gives (489 + 127) / 128 = 4.
        int[] calls = {0};
        BlockDecoder decoder = block -> {
            calls[0]++;
            return Base64.getDecoder().decode(block);
        };
        DecodedText text = new DecodedText(encoded.toString().getBytes(), decoder);
        assertEquals(TEXT, text.toText());
        // Both calls return the same instance, and the call count checked next still equals one
        // decoder run per block.
        assertSame(text.toText(), text.toText());
        assertEquals((raw.length + 127) / 128, calls[0]);
    }

    @Test
    void aBlockThatFailsToDecodeFailsTheText() {
        // The decoder throws on its first block; the second toText call throws again instead of
        // returning anything kept from the first try.
        DecodedText text = new DecodedText(TEXT.getBytes(), block -> { throw new DecodingException("bad block"); });
        assertThrows(DecodingException.class, text::toText);
        assertThrows(DecodingException.class, text::toText, "no partly decoded text is kept");
    }
}
