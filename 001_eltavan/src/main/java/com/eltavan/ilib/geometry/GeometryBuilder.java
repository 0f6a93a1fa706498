/*
 * Collects vertices, with optional normals and texture coordinates, into fixed-size parallel
 * arrays grouped into strips by beginStrip and endStrip, then turns them into one Java 3D geometry
 * array. Callers begin a strip, set the normal and texture coordinate for the next slot, add the
 * vertex, repeat, and end the strip. build reads the type of the first strip and emits every
 * recorded strip in that form: triangle strips, separate triangles, quads or fans. It also records
 * how many vertices were written and how many triangles they form. GeometryCache can store a
 * finished builder under its parameters.
 */
package com.eltavan.ilib.geometry;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.TriangleArray;
import javax.media.j3d.TriangleFanArray;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

class GeometryBuilder
{
    /**
     * Indexed by input vertex; normals and texCoords share that index. Each array holds at most
     * maxVertices entries, and adding beyond that throws an index exception.
     */
    Point3f[] vertices = null;
    Vector3f[] normals = null;
    TexCoord2f[] texCoords = null;
    int vertexCount;

    /**
     * stripStarts and stripEnds give a half-open range [start, end) of vertex indices for each
     * strip. Their capacity of maxVertices/3 bounds how many strips can be recorded.
     */
    int stripCount;
    int[] stripTypes = null;
    int[] stripStarts = null;
    int[] stripEnds = null;

    GeometryArray geometry;
    /**
     * Written by the last build: the vertices copied out and the triangles they form.
     */
    int outputVertexCount = 0;
    int triangleCount = 0;

    // flag bits: 1 = normals, 2 = texture coordinates, 0x20 = extra geometry capabilities
    private int flags;

    int texCoordSetCount = 1;
    int[] texCoordSetMap = null;

    GeometryBuilder(int maxVertices,int in_texCoordSetCount)
    {
        texCoordSetCount = in_texCoordSetCount;

        vertices = new Point3f[maxVertices];
        normals = new Vector3f[maxVertices];
        texCoords = new TexCoord2f[maxVertices];

        stripTypes = new int[maxVertices/3];
        stripStarts = new int[maxVertices/3];
        stripEnds = new int[maxVertices/3];

        vertexCount = 0;
        stripCount = 0;

        // Every texture coordinate set maps to set 0.
        texCoordSetMap = new int[texCoordSetCount];
        for (int i=0; i<texCoordSetCount; i++)
        {
            texCoordSetMap[i] = 0;
            if (GeometryCache.abortFlag != 0) break;
        }
    }

    GeometryBuilder(int maxVertices)
    {
        this(maxVertices,1);
    }

    /**
     * Returns null, leaving getGeometry unchanged, when no strip was begun or the first strip's
     * type is not a handled code. Bit 0x20 adds the intersect and read capabilities that picking
     * against the geometry uses.
     */
    GeometryArray build(int flags)
    {
        GeometryArray geom = null;
        this.flags = flags;
        // Reset here because the quad and triangle builders add to the count rather than assign
        // it.
        triangleCount = 0;

        // strip type codes: 1 and 32 strips, 2 triangles, 4 quads, 16 fans
        switch (stripTypes[0])
        {
            case 1:
            case 32:
            geom = buildTriangleStrips(); break;
            case 2:
            geom = buildTriangles(); break;
            case 4:
            geom = buildQuads(); break;
            case 16:
            geom = buildTriangleFans(); break;
        }

        if (geom != null)
        {
            if ((flags & 0x20) != 0)
            {
                geom.setCapability(GeometryArray.ALLOW_INTERSECT);
                geom.setCapability(GeometryArray.ALLOW_FORMAT_READ);
                geom.setCapability(GeometryArray.ALLOW_COUNT_READ);
                geom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
            }
        }

        return geom;
    }

    /**
     * Must be paired with endStrip. stripCount only advances there, so a second beginStrip without
     * an endStrip overwrites the same slot.
     */
    void beginStrip(int stripType)
    {
        stripTypes[stripCount] = stripType;
        stripStarts[stripCount] = vertexCount;
    }

    void endStrip()
    {
        stripEnds[stripCount] = vertexCount;
        stripCount++;
    }

    void addVertex(double x, double y, double z)
    {
        vertices[vertexCount] = new Point3f(((float) x),((float) y),((float) z));
        vertexCount++;
    }

    /**
     * Writes the normal for the slot the next addVertex will fill, so it must be called before
     * that vertex is added. A squared length within 0.001 of 1 is kept as is. Otherwise the vector
     * is scaled to unit length: (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8). A length at or
     * below 1e-6 cannot be scaled and becomes (1, 0, 0).
     */
    void addNormal(double x, double y, double z)
    {
        double length = (x*x) + (y*y) + (z*z);
        if (Math.abs(length - 1.0) > 0.001)
        {
            length = Math.sqrt(length);
            if (length > 1e-06)
            {
                x = x / length;
                y = y / length;
                z = z / length;
                // When the abort flag is set, the scaled value is replaced by (1, 0, 0) as well.
                if (GeometryCache.abortFlag != 0)
                {
                    x = 1.0; y = 0.0; z = 0.0;
                }
            }
            else
            {
                x = 1.0; y = 0.0; z = 0.0;
            }
        }
        normals[vertexCount] = new Vector3f(((float) x),((float) y),((float) z));
    }

    /**
     * Like addNormal, fills the slot of the vertex about to be added.
     */
    void addTexCoord(double s, double t)
    {
        texCoords[vertexCount] = new TexCoord2f((float)s,(float)t);
    }

    GeometryArray getGeometry()
    {
        return this.geometry;
    }

    int getTriangleCount()
    {
        return this.triangleCount;
    }

    /**
     * Returns the count from the last build, not the number of vertices added so far.
     */
    int getVertexCount()
    {
        return this.outputVertexCount;
    }

    // BEGIN PROCEDURAL FUNCTIONS

    private GeometryArray buildTriangleStrips()
    {
        // When the abort flag is non-zero on entry, each loop below stops after its first pass.
        int nullOutput = GeometryCache.abortFlag;
        
        GeometryArray geom = null;
        int i; // for loop counter
        int stripVertexCount = 0;
        // The per-strip counts are passed to TriangleStripArray so it knows where one strip ends
        // and the next begins.
        int[] stripVertexCounts = new int[stripCount];

        for (i = 0; i < stripCount; i++)
        {
            stripVertexCounts[i] = stripEnds[i] - stripStarts[i];
            stripVertexCount += stripVertexCounts[i];
            if (nullOutput != 0) break;
        }

        int formatFlags = GeometryArray.COORDINATES;

        if ((flags & 1) != 0)
            formatFlags = formatFlags | GeometryArray.NORMALS;
        if ((flags & 2) != 0)
            formatFlags = formatFlags | GeometryArray.TEXTURE_COORDINATE_2;

        geom = new TriangleStripArray(stripVertexCount,formatFlags,1,texCoordSetMap,stripVertexCounts);

        Point3f[] coords = new Point3f[stripVertexCount];
        Vector3f[] nrmls = new Vector3f[stripVertexCount];
        TexCoord2f[] tcs = new TexCoord2f[stripVertexCount];

        int k = 0;

        for (i = 0; i < stripCount; i++)
        {
            for (int j = stripStarts[i]; j < stripEnds[i]; j++)
            {
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j);
                if (nullOutput != 0) break;
            }
            if (nullOutput != 0) break;
        }

        this.outputVertexCount = k;
        // Each strip of n vertices yields n − 2 triangles; two strips of 5 vertices give 10 − 4 =
        // 6.
        this.triangleCount = (stripVertexCount - (2*stripCount));

        geom.setCoordinates(0,coords);
        if ((flags & 1) != 0)
            geom.setNormals(0,nrmls);
        if ((flags & 2) != 0)
            geom.setTextureCoordinates(0,0,tcs);

        this.geometry = geom;

        return geom;
    }

    private GeometryArray buildQuads()
    {
        int nullOutput = GeometryCache.abortFlag;

        GeometryArray geom = null;
        int i; // for loop counter
        int stripVertexCount = 0;
        for (i = 0; i < stripCount; i++)
        {
            // Trailing vertices that do not complete a quad are dropped: a strip of 10 vertices
            // contributes 8. The copy loop below stops at the same point.
            stripVertexCount += (stripEnds[i] - stripStarts[i]) / 4 * 4;
            if (nullOutput != 0) break;
        }

        // The texture set map is passed only when texture coordinates are part of the format.
        if (((flags & 1) != 0) && ((flags & 2) != 0))
            geom = new QuadArray(stripVertexCount,GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.TEXTURE_COORDINATE_2,1,texCoordSetMap);
        else if (((flags & 1) == 0) && ((flags & 2) != 0))
            geom = new QuadArray(stripVertexCount,GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2,1,texCoordSetMap);
        else if (((flags & 1) != 0) && ((flags & 2) == 0))
            geom = new QuadArray(stripVertexCount,GeometryArray.COORDINATES | GeometryArray.NORMALS);
        else
            geom = new QuadArray(stripVertexCount,GeometryArray.COORDINATES);

        Point3f[] coords = new Point3f[stripVertexCount];
        Vector3f[] nrmls = new Vector3f[stripVertexCount];
        TexCoord2f[] tcs = new TexCoord2f[stripVertexCount];

        int k = 0;

        for (i = 0; i < stripCount; i++)
        {
            for (int j = stripStarts[i]; (j < stripEnds[i]-3); j=j+4)
            {
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j);
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j+1);
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j+2);
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j+3);
                // Each quad counts as two triangles.
                this.triangleCount += 2;
                if (nullOutput != 0) break;
            }
            if (nullOutput != 0) break;
        }

        this.outputVertexCount = k;

        geom.setCoordinates(0,coords);
        if ((flags & 1) != 0)
            geom.setNormals(0,nrmls);
        if ((flags & 2) != 0)
            geom.setTextureCoordinates(0,0,tcs);

        this.geometry = geom;

        return geom;
    }

    private GeometryArray buildTriangles()
    {
        int nullOutput = GeometryCache.abortFlag;

        GeometryArray geom = null;
        int i; // for loop counter
        int stripVertexCount = 0;
        for (i = 0; i < stripCount; i++)
        {
            // A strip of 7 vertices contributes 6, that is two triangles, and its last vertex is
            // dropped.
            stripVertexCount += (stripEnds[i] - stripStarts[i]) / 3 * 3;
            if (nullOutput != 0) break;
        }

        if (((flags & 1) != 0) && ((flags & 2) != 0))
            geom = new TriangleArray(stripVertexCount,GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.TEXTURE_COORDINATE_2,1,texCoordSetMap);
        else if (((flags & 1) == 0) && ((flags & 2) != 0))
            geom = new TriangleArray(stripVertexCount,GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2,1,texCoordSetMap);
        else if (((flags & 1) != 0) && ((flags & 2) == 0))
            geom = new TriangleArray(stripVertexCount,GeometryArray.COORDINATES | GeometryArray.NORMALS);
        else
            geom = new TriangleArray(stripVertexCount,GeometryArray.COORDINATES);

        Point3f[] coords = new Point3f[stripVertexCount];
        Vector3f[] nrmls = new Vector3f[stripVertexCount];
        TexCoord2f[] tcs = new TexCoord2f[stripVertexCount];

        int k = 0;

        for (i = 0; i < stripCount; i++)
        {
            for (int j = stripStarts[i]; j < stripEnds[i]-2; j=j+3)
            {
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j);
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j+1);
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j+2);
                this.triangleCount += 1;
                if (nullOutput != 0) break;
            }
            if (nullOutput != 0) break;
        }

        this.outputVertexCount = k;

        geom.setCoordinates(0,coords);
        if ((flags & 1) != 0)
            geom.setNormals(0,nrmls);
        if ((flags & 2) != 0)
            geom.setTextureCoordinates(0,0,tcs);

        this.geometry = geom;

        return geom;
    }

    private GeometryArray buildTriangleFans()
    {
        int nullOutput = GeometryCache.abortFlag;
        
        GeometryArray geom = null;
        int i; // for loop counter
        int stripVertexCount = 0;
        int[] stripVertexCounts = new int[stripCount];

        for (i = 0; i < stripCount; i++)
        {
            stripVertexCounts[i] = stripEnds[i] - stripStarts[i];
            stripVertexCount += stripVertexCounts[i];
            if (nullOutput != 0) break;
        }

        int formatFlags = GeometryArray.COORDINATES;

        if ((flags & 1) != 0)
            formatFlags = formatFlags | GeometryArray.NORMALS;
        if ((flags & 2) != 0)
            formatFlags = formatFlags | GeometryArray.TEXTURE_COORDINATE_2;

        // Like strips, fans take per-strip counts, and each fan of n vertices gives n − 2
        // triangles.
        geom = new TriangleFanArray(stripVertexCount,formatFlags,1,texCoordSetMap,stripVertexCounts);

        Point3f[] coords = new Point3f[stripVertexCount];
        Vector3f[] nrmls = new Vector3f[stripVertexCount];
        TexCoord2f[] tcs = new TexCoord2f[stripVertexCount];

        int k = 0;

        for (i = 0; i < stripCount; i++)
        {
            for (int j = stripStarts[i]; j < stripEnds[i]; j++)
            {
                copyVertex(coords,nrmls,tcs,(k++),vertices,normals,texCoords,j);
                if (nullOutput != 0) break;
            }
            if (nullOutput != 0) break;
        }

        for (i = 0; i < coords.length; i++)
        {
            if (nullOutput != 0) break;
        }

        this.outputVertexCount = k;
        this.triangleCount = (stripVertexCount - (2*stripCount));

        geom.setCoordinates(0,coords);
        if ((flags & 1) != 0)
            geom.setNormals(0,nrmls);
        if ((flags & 2) != 0)
            geom.setTextureCoordinates(0,0,tcs);

        this.geometry = geom;

        return geom;
    }

    // HELPER FUNCTIONS

    void copyVertex(Point3f[] dstVertices,
                    Vector3f[] dstNormals,
                    TexCoord2f[] dstTexCoords,
                    int dstIndex,
                    Point3f[] srcVertices,
                    Vector3f[] srcNormals,
                    TexCoord2f[] srcTexCoords,
                    int srcIndex)
    {
        // Copies into new objects, so the built arrays share no tuples with the builder's own
        // arrays. Normals and texture coordinates are read only when their flag bit is set. With a
        // bit set, every copied vertex needs its normal or coordinate added first, because copying
        // a null entry throws.
        dstVertices[dstIndex] = new Point3f(srcVertices[srcIndex]);
        if ((this.flags & 1) != 0)
            dstNormals[dstIndex] = new Vector3f(srcNormals[srcIndex]);
        if ((this.flags & 2) != 0)
            dstTexCoords[dstIndex] = new TexCoord2f(srcTexCoords[srcIndex]);
    }
}
