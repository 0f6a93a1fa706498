package com.eltavan.text;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UrlLister
{
    /**
     * Lists the files of a folder that the filter accepts, sorted by name.
     * A folder that is not a file: URL or can't be read gives no files.
     */
    public static URL[] list(URL folder, FilenameFilter filter)
    {
        List urls = new ArrayList();
        try
        {
            File[] files = new File(folder.toURI()).listFiles(filter);
            if (files != null)
            {
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++)
                    if (files[i].isFile())
                        urls.add(files[i].toURI().toURL());
            }
        }
        catch (Exception e)
        {
            // not a folder on this machine: no files
        }
        return (URL[]) urls.toArray(new URL[urls.size()]);
    }
}
