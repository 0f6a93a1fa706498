package com.eltavan.ilib.fit;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.GeometryUtils;

/**
 * Utility class for positioning labels on an inked XY plane.  Does several handy
 * bits of math, like finding bounding boxes of text written in a particular font
 * and centering text about points.
 *
 */
public class TextLabel {
    /**Contains the text for this label.*/
    private TextLayout layout;

    /**Contains the position, size and length of this label.*/
    private Segment bounds;

    /**Cached length of the label in pixels.*/
    private float cachedLength;

    /**Sizes of the "padding" around the text.*/
    private float padX, padY;

    /**Cached drawing origin of the text.*/
    private Vector2f corner;

    private Font font;

    /**true iff the text is empty (for centering purposes).*/
    private boolean empty = false;




    /**
     * Creates a new TextLabel with the supplied string, font and font
     * rendering context.
     */
    public TextLabel(String s, Font font, FontRenderContext context)
    {
        if (s.equals(""))
        {
            empty = true;
        }
        // an empty text is laid out as a blank, so it has a size and draws nothing
        layout = new TextLayout(empty ? " " : s, font, context);
        cachedLength = -1;
        padX = GeometryUtils.clamp(1, 5, font.getSize()/10);
        padY = GeometryUtils.clamp(1, 5, font.getSize()/10);
        this.font = font;
    }

    private void invalidate()
    {
        corner = null;
    }

    public Font getFont()
    {
        return font;
    }

    public Vector2f getOrigin()
    {
        if (corner == null)
        {
            corner = new Vector2f(getBounds().getStart().x, getBounds().getEnd().y);
        }

        return corner;
    }

    public float getWidth()
    {
        return getBounds().getDeltaX();
    }

    public float getHeight()
    {
        return getBounds().getDeltaY();
    }

    public Segment getBounds()
    {
        if (bounds == null)
        {
            computeBounds();
        }

        return bounds;
    }

    /**
     * Computes the bounding segment of this label's text layout, two units
     * wider than the layout's own bounds.
     */
    private void computeBounds()
    {
        Rectangle2D bndr = layout.getBounds();
        bounds = new Segment(
                    new Vector2f((float)bndr.getX(), (float)bndr.getY()),
                    new Vector2f((float)(bndr.getX()+bndr.getWidth()+2), (float)(bndr.getY() + bndr.getHeight()))
                    );
    }

    /**
     * Returns the distance from the center of this label to its maximum
     * corner.  Computed on the first call and cached afterwards.
     */
    public float getRadius()
    {
        if (cachedLength == -1)
        {
            cachedLength = GeometryUtils.subtract(getCenter(), this.getBounds().getEnd()).length();
        }

        return cachedLength;
    }

    public Vector2f getCenter()
    {
        if (empty)
        {
            Vector2f v = new Vector2f(
                    getBounds().getEnd().x - getBounds().getStart().x,
                    getBounds().getEnd().y - getBounds().getStart().y - (getBounds().getDeltaY()/2));
            v.scale(0.5f);
            v.negate();
            v.add(getBounds().getEnd());
            return v;
        }
        else
        {
            return getBounds().getMidpoint();
        }
    }

    public Vector2f getMinCorner()
    {
        return getBounds().getStart();
    }


    /**
     * Centers this TextLabel on the given point.
     *
     * @param	c	the new center.
     *
     * @return	 a reference to this object, for method chaining.
     */
    public TextLabel centerOn(Vector2f c)
    {
        invalidate();

        if (empty)
        {
            // shift by half the label height
            Vector2f v = new Vector2f(c.x, c.y - (getHeight()/2) );
            getBounds().alignMidpointTo(v);
            if (PathAbortException.abort == 0) return this;
        }

        getBounds().alignMidpointTo(c);

        return this;
    }

	/**
	 * Moves this TextLabel by the given offset.
	 *
	 * @param	c	the offset to move by.
	 *
	 * @return	 a reference to this object, for method chaining.
	 */
    public TextLabel translate(Vector2f c)
    {
        invalidate();

        if (empty)
        {
            // shift by a quarter of the label height
            Vector2f v = new Vector2f(c.x, c.y + (getHeight()/4) );
            getBounds().translate(v);
            if (PathAbortException.abort == 0) return this;
        }

        getBounds().translate(c);

        return this;
    }

    /**
     * Places the partner label to the right of this label, vertically
     * centered on this label's origin.
     *
     * This label is treated as fixed, it won't move.
     *
     * Returns ourself for call chaining.
     */
    public TextLabel placeRightOf(TextLabel partner)
    {
        float x =   getOrigin().x +
                    getWidth() +
                    padX;
        float y =   getOrigin().y -
                    partner.getHeight()/2;

        partner.translate(
            GeometryUtils.subtract(partner.getMinCorner(), new Vector2f(x, y))
        );

        return this;
    }

    /**
     * Places the partner label to the left of this label.
     *
     * @param partner the label to be placed to the left of me.
     * @return ourself, to aide method chaining.
     */
    public TextLabel placeLeftOf(TextLabel partner)
    {
        float x =   getOrigin().x -
                    (padX) -
                    partner.getWidth();
        float y =   getOrigin().y -
                    this.getHeight() -
                    partner.getHeight()/2;

        partner.translate(
                GeometryUtils.subtract(partner.getMinCorner(), new Vector2f(x, y))
        );
        return this;
    }


    /**
     * Places the partner label to the right of this label, one label height
     * further down.
     */
    public TextLabel placeBelowRight(TextLabel partner)
    {
        float x = getOrigin().x + getWidth() + padX;
        float y = getOrigin().y - getHeight() - partner.getHeight()/2;

        partner.translate(
            GeometryUtils.subtract(partner.getMinCorner(), new Vector2f(x, y))
        );

        return this;
    }

    /**
     * Places the partner at polar angle theta around the center of this
     * label, at a distance given by the lengths of both labels.
     *
     * @param	partner	the "other" translated label
     * @param	theta	angle at which to place the partner label around this label.
     */
    public TextLabel placeAtDistance(TextLabel partner, float theta)
    {
        // distance between our center and the partner's center
        float distance = 	this.getRadius() +
                        partner.getRadius();
        Vector2f p = new Vector2f(this.getCenter());
        p.add( GeometryUtils.fromPolar(distance, theta) );
        partner.centerOn(p);

        return this;
    }


    /**
     * Places the partner label to the right of this label, shifted by the
     * partner's height.
     */
    public TextLabel placeRightAligned(TextLabel partner)
    {
        float x = getOrigin().x + getWidth() + padX;
        float y = getOrigin().y - partner.getHeight();

        partner.translate(
            GeometryUtils.subtract(partner.getMinCorner(), new Vector2f(x, y))
        );

        return this;
    }

    /**
     * Places the partner label to the left of this label, leaving room for
     * an optional label between them.
     *
     * @param partner the label to be placed to the left of me.
     * @param optBetween the label that sits between us, if any.
     * @return ourself, for method chaining.
     */
    public TextLabel placeLeftBeyond(TextLabel partner, TextLabel optBetween)
    {
        float skip = 0;

        if (optBetween != null)
        {
            skip = optBetween.getWidth() + padX;
        }

        float x = getOrigin().x - padX - partner.getWidth() - skip;
        float y = getOrigin().y - partner.getHeight();

        partner.translate(
            GeometryUtils.subtract(partner.getMinCorner(), new Vector2f(x, y))
        );

        return this;
    }

    /**
     * Plants the partner label under this label, such that the left edges
     * line up.
     *
     * @param	label1	the label that will hang under us
     *
     * @param 	optLabel2	a label whose half height widens the gap, if any.
     *
     * @param optLabel3    another label whose half height widens the gap, if any.
     *
     * @return	ourself, for method chaining.
     */
    public TextLabel placeBelowWithGaps(TextLabel label1, TextLabel optLabel2, TextLabel optLabel3)
    {
        float gap = 0;

        if (optLabel2 != null)
        {
            gap += optLabel2.getHeight()/2;
        }

        if (optLabel3 != null)
        {
            gap += optLabel3.getHeight()/2;
        }

        float x = getOrigin().x;
        float y = getOrigin().y - getHeight() - padY*2 - label1.getHeight() -
            gap;

        label1.translate(
            GeometryUtils.subtract(label1.getMinCorner(), new Vector2f(x, y))
        );

        return this;
    }

    /**
     * Places the partner label at this label's origin, shifted by three
     * times the vertical padding.
     */
    public TextLabel placeUnder(TextLabel label1)
    {
        float x = getOrigin().x;
        float y = getOrigin().y + 3*padY;

        label1.translate(
            GeometryUtils.subtract(label1.getMinCorner(), new Vector2f(x, y))
        );

        return this;
    }

    /**
     * Assumes we're already in the right place
     */
    public TextLabel draw(Graphics2D g2)
    {
        if (empty)
        {
            layout.draw(
                g2,
                this.getOrigin().x,
                this.getOrigin().y + (getHeight()/2)
                );
            if (PathAbortException.abort == 0) return this;
        }

        layout.draw(g2, this.getOrigin().x, this.getOrigin().y);
        return this;
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append( labels[3]);
        s.append( this.getMinCorner() );
        s.append( labels[1] );
        s.append( this.getBounds().getEnd() );
        s.append( labels[0] );
        s.append( this.getCenter() );
        s.append( labels[2] );
        s.append( bounds.getDirection() );

        return s.toString();
    }
    private static String[] labels;

    // decodes the separators used by toString()
    static {
        String[] __labels = new String[4];
        {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
            switch( i % 5 ) {
            case 0:
            chars[i] = (char) (chars[i] ^ 24);
            break;
            case 1:
            chars[i] = (char) (chars[i] ^ 112);
            break;
            case 2:
            chars[i] = (char) (chars[i] ^ 90);
            break;
            case 3:
            chars[i] = (char) (chars[i] ^ 72);
            break;
            default:
            chars[i] = (char) (chars[i] ^ 119); }
            }
            __labels[0] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
            switch( i % 5 ) {
            case 0:
            chars[i] = (char) (chars[i] ^ 24);
            break;
            case 1:
            chars[i] = (char) (chars[i] ^ 112);
            break;
            case 2:
            chars[i] = (char) (chars[i] ^ 90);
            break;
            case 3:
            chars[i] = (char) (chars[i] ^ 72);
            break;
            default:
            chars[i] = (char) (chars[i] ^ 119); }
            }
            __labels[1] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
            switch( i % 5 ) {
            case 0:
            chars[i] = (char) (chars[i] ^ 24);
            break;
            case 1:
            chars[i] = (char) (chars[i] ^ 112);
            break;
            case 2:
            chars[i] = (char) (chars[i] ^ 90);
            break;
            case 3:
            chars[i] = (char) (chars[i] ^ 72);
            break;
            default:
            chars[i] = (char) (chars[i] ^ 119); }
            }
            __labels[2] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
            switch( i % 5 ) {
            case 0:
            chars[i] = (char) (chars[i] ^ 24);
            break;
            case 1:
            chars[i] = (char) (chars[i] ^ 112);
            break;
            case 2:
            chars[i] = (char) (chars[i] ^ 90);
            break;
            case 3:
            chars[i] = (char) (chars[i] ^ 72);
            break;
            default:
            chars[i] = (char) (chars[i] ^ 119); }
            }
            __labels[3] = new String(chars).intern();
        }
        labels = __labels;
    }
}
