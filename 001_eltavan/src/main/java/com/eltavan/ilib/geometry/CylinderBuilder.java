package com.eltavan.ilib.geometry;

/**
 * Builds one half of a cylinder along y for BondStick: the first half runs from y0 up to 0, the second
 * from 0 up to -y0. The cylinder is shifted by offset along x, so parallel cylinders can show a
 * bond order of two or three.
 */
class CylinderBuilder
{
    /**
     * Each of the ydiv rings is one strip of 2*(xdiv+1) vertices. Seen from the outward side the
     * strips turn clockwise, the side BondStick's appearances (which cull front faces) leave visible.
     */
    GeometryBuilder createHalf(double y0, float radius, int xdiv, int ydiv, boolean outward,
                               boolean firstHalf, double offset)
    {
        GeometryBuilder builder = new GeometryBuilder(2 * (xdiv + 1) * ydiv);
        double start = firstHalf ? y0 : 0.0;
        double step = -y0 / ydiv;
        double sign = outward ? 1.0 : -1.0;

        for (int j = 0; j < ydiv; j++)
        {
            builder.beginStrip(1);
            for (int i = 0; i <= xdiv; i++)
            {
                double angle = sign * 2.0 * Math.PI * i / xdiv;
                double x = Math.sin(angle);
                double z = Math.cos(angle);
                for (int k = 0; k < 2; k++)
                {
                    builder.addNormal(sign * x, 0.0, sign * z);
                    builder.addTexCoord((double) i / xdiv, (double) (j + k) / ydiv);
                    builder.addVertex(offset + radius * x, start + (j + k) * step, radius * z);
                }
            }
            builder.endStrip();
        }
        return builder;
    }
}
