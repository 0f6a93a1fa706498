/*
 * Tests LineIterator over one file and UrlLineIterator over a folder URL filtered by an
 * ExtensionFilter.
 */
package com.eltavan.text;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.ui.dialog.ExtensionFilter;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineIteratorTest {

    @TempDir
    Path dir;

    private static List<Object> all(Iterator it) {
        List<Object> out = new ArrayList<>();
        while (it.hasNext())
            out.add(it.next());
        return out;
    }

    @Test
    void readsTheLinesOfAFile() throws Exception {
        // CRLF and LF both end a line, and the last line needs no terminator. After the lines run
        // out, next throws NoSuchElementException, and remove is unsupported.
        File file = Files.writeString(dir.resolve("a.txt"), "one\r\ntwo\nthree").toFile();
        LineIterator it = new LineIterator(file);
        assertEquals(List.of("one", "two", "three"), all(it));
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    @Test
    void readsTheFilesOfAFolderThatTheFilterAccepts() throws Exception {
        Files.writeString(dir.resolve("b.smi"), "CCO\nc1ccccc1\n");
        Files.writeString(dir.resolve("a.SMI"), "N\n");
        Files.writeString(dir.resolve("c.smi"), "");
        Files.writeString(dir.resolve("d.txt"), "skipped\n");
        Files.createDirectory(dir.resolve("e.smi"));
        // The expected order requires a.SMI to be read before b.smi, so the filter must match
        // ".smi" regardless of case. Empty c.smi adds no lines, d.txt is filtered out, and the
        // folder e.smi is not read as a file.
        UrlLineIterator it = new UrlLineIterator(dir.toUri().toURL(), new ExtensionFilter(new String[] {".smi"}));
        assertEquals(List.of("N", "CCO", "c1ccccc1"), all(it));
        // A folder that doesn't exist, with a null filter, yields no lines rather than an
        // exception.
        assertFalse(new UrlLineIterator(dir.resolve("none").toUri().toURL(), null).hasNext());
    }
}
