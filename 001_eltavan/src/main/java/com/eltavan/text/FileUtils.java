/*
 * Returns the canonical form of a file, passing on any IOException.
 */
package com.eltavan.text;

import java.io.File;
import java.io.IOException;

public class FileUtils
{
    public static File canonical(File file) throws IOException
    {
        return file.getCanonicalFile();
    }
}
