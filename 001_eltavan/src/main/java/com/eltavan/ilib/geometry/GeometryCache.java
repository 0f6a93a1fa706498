package com.eltavan.ilib.geometry;

import java.util.Hashtable;

import javax.media.j3d.Group;

/**
 * The cache is static, so one table is shared by every instance.
 */
public abstract class GeometryCache extends Group
{
    static Hashtable cache = new Hashtable();
	
    int triangleCount = 0;
    int vertexCount = 0;
    int flags = 0;
	
    public GeometryCache()
    {
        setCapability(ENABLE_PICK_REPORTING);
        setCapability(ALLOW_CHILDREN_READ);
    }
	
    String formatFloat(float value)
    {
        return (new Float(value)).toString();
    }

    protected void cacheGeometry(int gt,float a, float b, float c, int d, int e, int f, GeometryBuilder geom)
    {
        // The key joins all seven values as text, separated by commas so that no two sets of values
        // give the same key. lookupGeometry must build it the same way, or
        // stored entries are never found.
        String key = new String((new StringBuffer()).append(gt).append(',').append(formatFloat(a)).append(',').append(formatFloat(b)).append(',').append(formatFloat(c)).append(',').append(d).append(',').append(e).append(',').append(f).toString());

        cache.put(key,geom);
    }

    protected GeometryBuilder lookupGeometry(int gt,float a, float b, float c, int d, int e, int f)
    {
        String key = new String((new StringBuffer()).append(gt).append(',').append(formatFloat(a)).append(',').append(formatFloat(b)).append(',').append(formatFloat(c)).append(',').append(d).append(',').append(e).append(',').append(f).toString());

        // Returns null when nothing was stored under the key.
        return (GeometryBuilder) cache.get(key);
    }
    
    /** When non-zero, the geometry loops stop early. */
    public static int abortFlag;
}
