/*
 * Draws a scene of molecules onto a Graphics2D, as bond lines and atom labels. The renderer fits
 * the scene's bounding box to the canvas. It maps model coordinates to screen pixels by rotating
 * about the model center, applying a uniform scale and optionally flipping y. toModel undoes that
 * mapping. The constructor derives the scale before the strokes and fonts, because their widths
 * and sizes depend on it. Each draw call refreshes the rotation from the view and resolves what
 * lies under the view's click point. It then walks every molecule's bonds and then its atoms. The
 * selected, hovered and emphasized fields are shared per-item drawing state: the bond and atom
 * drawers set them before drawing one item and reset them afterwards.
 */
package com.eltavan.ilib.fit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.AtomPair;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Graph;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.path.PathElement;
import com.eltavan.ilib.view.ViewPanel;

public class BondRenderer implements PathElement {
	
	/**
	 * Flag id placed on the atom found under the click point by updateHover and removed by
	 * clearHover; drawAtomEntry turns it into the selected colour.
	 */
	private static final int FLAG_HOVERED = 82;
	
	private Graphics2D graphics;
	private Dimension canvasSize;
	private BoundingBox viewport;
	private boolean mirrored;
	/**
	 * Static, so shared by every renderer; toScreen and toModel flip y only when mirrored equals
	 * flipped, so with these defaults (false against true) y is not flipped, and defaultMirrored
	 * is only read by the constructor.
	 */
	public static boolean flipped = true;
	public static boolean defaultMirrored = false;
	private Matrix3f transform;
	private float scale;
	private Vector2f center;
	private Vector2f modelCenter;
	private float fillRatio;
	/**
	 * Standoff fraction that drawSegment passes to drawSegmentWithHalo for the background halo of
	 * ordinary bond lines.
	 */
	private static float haloOffset = 0.1f;
	private float rotation;
	private BasicStroke thinStroke;
	private BasicStroke thickStroke;
	private BasicStroke dashedStroke;
	private BasicStroke currentStroke;
	private Font smallFont;
	private Font mediumFont;
	private Font labelFont;
	private Font baseFont;
	private Font largeFont;
	private ViewPanel view;
	private Color strokeColor;
	private Color defaultColor;
	private Color selectionColor;
	private Color dimColor;
	private Color emphasisColor;
	/**
	 * Colour choice checks these in order: selected wins over hovered, which wins over emphasized;
	 * only drawAtom looks at emphasized.
	 */
	private boolean selected, hovered, emphasized;

    public BondRenderer(Graphics2D g, Dimension size, ViewPanel view) {
        graphics = g;
        canvasSize = size;
        this.view = view;
        mirrored = defaultMirrored;

        // default conventions
        defaultColor = Color.black;
        strokeColor = Color.black;
        dimColor = Color.gray;
        selectionColor = Color.blue;
        emphasisColor = Color.lightGray;
        fillRatio = 0.95f;
        
        selected = false;
        hovered = false;
        emphasized = false;
        
        // Must come first: initStrokes and loadFonts both read scale, and computeScale also sets
        // modelCenter, which the transform below needs.
        computeScale();
        initStrokes();
        loadFonts();
       
        rotation = 0f;
        // Starts with no rotation; draw calls updateTransform to pick up the view's angle.
        transform = GeometryUtils.rotateAboutPoint(modelCenter, rotation);
    }
    
    public BondRenderer setSelected(boolean b) {
    	selected = b;
    	return this;
    }
    public BondRenderer setHovered(boolean b) {
    	hovered = b;
    	return this;
    }
    public BondRenderer setEmphasized(boolean b) {
    	emphasized = b;
    	return this;
    }
    
    /**
     * Rebuilds the rotation about modelCenter from the view angle; draw calls this first so
     * toScreen and toModel match the current angle.
     */
    public BondRenderer updateTransform() {
    	rotation = normalizeAngle(view.getAngle());
    	transform = GeometryUtils.rotateAboutPoint(modelCenter, rotation);
    	return this;
    }
    
    private void initStrokes() {
    	// Line widths follow the zoom: for scale 200, width is 2.5 and the thick width 5.0; each
    	// stroke is then clamped to the fixed bounds given.
    	float width = scale/80f;
    	
        thinStroke = new BasicStroke(GeometryUtils.clamp(1f, 5f, width), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        float thickWidth = 2f*width;
        thickStroke = new BasicStroke(GeometryUtils.clamp(2f, 6f, thickWidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        // Dash pattern of 5 pixels drawn, 10 skipped, starting at phase 0.
        dashedStroke = new BasicStroke(GeometryUtils.clamp(1f, 5f, thickWidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f, new float[] {5f, 10f}, 0f);
        // Thin is the resting stroke; drawDashedLine swaps it out only for one segment.
        setStroke(thinStroke);
    }
    
    private void setStroke(BasicStroke stroke) {
    	currentStroke = stroke;
    }
    private BasicStroke getStroke() {
    	return currentStroke;
    }
    
    /**
     * Applies at most one full-turn correction, so -1 rad becomes about 5.283 rad.
     */
    private float normalizeAngle(float ang) {
    	if (ang > Math.PI*2) {
    		ang -= Math.PI*2;
    	}
    	if (ang < 0) {
    		ang += Math.PI*2;
    	}
    	return ang;
    }
    
    /**
     * Computed once and cached; later changes to the document do not resize it. It falls back to a
     * 2x2 box around the origin when there is no document, no members, or the first member has no
     * layout or style. It also falls back when the resulting box is smaller than EPSILON.
     * Condensed labels force label mode 0.
     */
    private BoundingBox getViewport() {
    	if (viewport == null) {
    		if (getDocument()==null || getDocument().getMembers()==null 
    				|| getDocument().getMembers().isEmpty()
    				|| ((Molecule)getDocument().getMembers().firstElement()).getLayout()==null
    				|| ((Molecule)getDocument().getMembers().firstElement()).getLayout().getStyle()==null) {
    		} else {
    			LabelOptions labels = ((Molecule)getDocument().getMembers().firstElement()).getLayout().getStyle().getLabelOptions();
    			
    			if (labels.isCondensed()) {
    				viewport = new BoundingBox(getDocument(),0);
    			} else {
    				viewport = new BoundingBox(getDocument(),labels.getLabelMode());
    			}
        	}
    		
    		if (viewport == null || viewport.getDiagonal() < GeometryUtils.EPSILON) {
	    		viewport = new BoundingBox(new Vector2f(-1f,-1f), new Vector2f(1f,1f));
	    	}
    	}
    	
   		return viewport;
    }
    
    /**
     * Fits the viewport diagonal into the shorter canvas side. For an 800x600 canvas and a
     * diagonal of 10, scale = 0.95*600/10 = 57. With the 2x2 fallback box, the diagonal is about
     * 2.83, giving about 201.5. That is then cut to about 161.2 by the small-range rule below. A
     * box with zero width or height gets its range widened by 1.5 first, which lowers the scale.
     */
    private BondRenderer computeScale() {
    	// center on the bounding box and fit it to the canvas
    	modelCenter = new Vector2f(
    			getViewport().getCenter().x,
    			getViewport().getCenter().y);
    	float fitRange = getViewport().getDiagonal();
    	if (getViewport().getWidth()>=GeometryUtils.EPSILON
    			&&getViewport().getHeight()>=GeometryUtils.EPSILON) {
    		// diagonal OK, do nothing
    	} else {
    		// degenerate bounding box; enlarge the range
    		fitRange = (float) ((float)fitRange * 1.5);
    	}
    	float displayRange = (float) Math.min(canvasSize.getWidth(),canvasSize.getHeight());
    	scale = fillRatio * displayRange / fitRange;
    	// Canvas midpoint; toScreen maps modelCenter onto this pixel.
    	center = new Vector2f((float)canvasSize.getWidth()/2f,(float)canvasSize.getHeight()/2f);
    	
    	if (fitRange < 10) {
	        scale = (float) (0.8*scale);
	    }
    	
    	return this;
    }
    
    /**
     * Filled once by the static initializer; loadFonts reads entries 4 and 5, and updateHover's
     * console output uses entries 0 to 3.
     */
    private static String labels[];
    
    static {
    	labels = new String[]{
				unmask(""),
				unmask(""),
				unmask(""),
				unmask(""),
				unmask(""),
				unmask("")
		};
    }
    
    // strings are stored XOR-masked with a repeating five-value key
    private static String unmask(String masked) {
    	// Works on a copy of the characters; each one is XORed with the key value picked by its
    	// index mod 5. Because XOR undoes itself, the same routine both masks and unmasks. The
    	// result is interned.
    	char[] chars = masked.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int mask;
    		switch (i % 5) {
    			case 0:
    				mask = 78;
    				break;
    			case 1:
    				mask = 110;
    				break;
    			case 2:
    				mask = 71;
    				break;
    			case 3:
    				mask = 35;
    				break;
    			default:
    				mask = 21;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ mask);
    	}
    	return new String(chars).intern();
    }
    
    private void loadFonts() {
    	// The font resource is closed by try-with-resources; any exception while locating, opening
    	// or parsing it falls back to the plain logical font named by labels[5]. All sizes come
    	// from scale, so this must run after computeScale.
    	try (InputStream in = Log.getInstance().getLoader().getResource(labels[4]).openStream()) {
			Font trueType = Font.createFont(Font.TRUETYPE_FONT, in);
			setMediumFont(trueType.deriveFont((float)getMediumFontSize()));
			setSmallFont(trueType.deriveFont((float)getSmallFontSize()));
			setBaseFont(trueType.deriveFont((float)getLabelFontSize()));
			// labelFont gets the fixed title size of 14, while baseFont gets the scale-dependent
			// label size.
			setLabelFont(trueType.deriveFont((float)getTitleFontSize()));
    	} catch (Exception e) {
    		setMediumFont(new Font(labels[5], Font.PLAIN, getMediumFontSize()));
    		setSmallFont(new Font(labels[5], Font.PLAIN, getSmallFontSize()));
    		setBaseFont(new Font(labels[5], Font.PLAIN, getLabelFontSize()));
    		setLabelFont(new Font(labels[5], Font.PLAIN, getTitleFontSize()));
    	}
    }
    public BondRenderer setBaseFont(Font f) {
    	baseFont = f;
    	// largeFont is kept in step with baseFont at twice its point size, so it must be set
    	// through this method.
    	largeFont = baseFont.deriveFont(2f*baseFont.getSize());
    	return this;
    }
    public BondRenderer setMediumFont(Font f) {
    	mediumFont = f;
    	return this;
    }
    public BondRenderer setSmallFont(Font f) {
    	smallFont = f;
    	return this;
    }
    public BondRenderer setLabelFont(Font f) {
    	labelFont = f;
    	return this;
    }
    
    public Font getBaseFont() {
    	return baseFont;
    }
    public Font getLargeFont() {
    	return largeFont;
    }
    public Font getMediumFont() {
    	return mediumFont;
    }
    public Font getSmallFont() {
    	return smallFont;
    }
    public FontRenderContext getFontContext() {
    	 return graphics.getFontRenderContext();
    }
    
    private int getMediumFontSize() {
        // Size is floor(0.3*scale) but never below 11: scale 57 gives 17, and scale 20 gives 11.
        return Math.round(Math.max((int) (0.3 * scale), 11));
    }

    private int getSmallFontSize() {
        // Integer division: a medium size of 17 gives 34/3 = 11.
        return (2 * getMediumFontSize()) / 3;
    }

    private int getLabelFontSize() {
        // floor(0.2*scale) with a floor of 10: scale 57 gives 11.
        return Math.round(Math.max((int) (0.2 * scale), 10));
    }

    private int getTitleFontSize() {
        return 14;
    }
    public BondRenderer drawLine(Vector2f pA, Vector2f pB) {
    	drawSegment(pA, pB);
    	
    	return this;
    }
    
    /**
     * The offset is 0.05 times the perpendicular of A−B, so the gap grows with bond length. One
     * copy is drawn shifted one way, then the points are moved back twice to draw the mirror copy.
     * The centre line itself is not drawn.
     */
    public BondRenderer drawDoubleLine(Vector2f pA, Vector2f pB) {
    	Vector2f bondOffsetA = new Vector2f(pA);
    	Vector2f bondOffsetB = new Vector2f(pB);
    	Vector2f offsetDirection = GeometryUtils.perpendicular2D(GeometryUtils.subtract(pA, pB));
    	offsetDirection.scale(0.05f);
    	bondOffsetA.add(offsetDirection);
    	bondOffsetB.add(offsetDirection);
    	drawSegment(bondOffsetA, bondOffsetB);
    	bondOffsetA.sub(offsetDirection);
    	bondOffsetA.sub(offsetDirection);
    	bondOffsetB.sub(offsetDirection);
    	bondOffsetB.sub(offsetDirection);
    	drawSegment(bondOffsetA, bondOffsetB);

    	return this;
    }
    /**
     * Draws the bond, then a second line shifted sideways by 0.1 times the perpendicular. That
     * line's ends are moved along the bond by A−B scaled by 0.14285715. The direction flag chooses
     * the side. Standoff 0 makes the halo span that whole line.
     */
    public BondRenderer drawWedge(Vector2f pA, Vector2f pB, boolean direction) {
    	Vector2f bondOffsetA = new Vector2f(pA);
    	Vector2f bondOffsetB = new Vector2f(pB);
    	drawSegment(bondOffsetA, bondOffsetB);
    	
    	Vector2f distance = GeometryUtils.subtract(bondOffsetA, bondOffsetB);
    	Vector2f offsetDirection = GeometryUtils.perpendicular2D(distance);
    	if (!direction) {
    		offsetDirection.negate();
    	}
    	offsetDirection.scale(0.1f);
    	distance.scale(0.14285715f);
    	bondOffsetA.add(offsetDirection);
    	bondOffsetA.add(distance);
    	bondOffsetB.add(offsetDirection);
    	bondOffsetB.sub(distance);
    	drawOffsetSegment(bondOffsetA, bondOffsetB, 0f);
    	
    	return this;
    }
    
    /**
     * Three parallel lines: the centre, then one shifted by 1/15 of the perpendicular each way.
     */
    public BondRenderer drawWavyLine(Vector2f pA, Vector2f pB) {
    	Vector2f bondOffsetA = new Vector2f(pA);
    	Vector2f bondOffsetB = new Vector2f(pB);
    	Vector2f offsetDirection = GeometryUtils.perpendicular2D(GeometryUtils.subtract(pA, pB));
    	offsetDirection.scale(0.06666667f); 
    	drawSegment(bondOffsetA, bondOffsetB);
    	bondOffsetA.add(offsetDirection);
    	bondOffsetB.add(offsetDirection);
    	drawSegment(bondOffsetA, bondOffsetB);
    	bondOffsetA.sub(offsetDirection);
    	bondOffsetB.sub(offsetDirection);
    	bondOffsetA.sub(offsetDirection);
    	bondOffsetB.sub(offsetDirection);
    	drawSegment(bondOffsetA, bondOffsetB);
    	
    	return this;
    }
    
    /**
     * Filled triangle with its apex at the front atom and its base at the other end. The base is
     * as wide as getLabelWidth pixels; dividing by scale turns that into model units. isFrontA
     * swaps the ends, so apex and label flags stay paired with the right atom. A labeled end is
     * moved along the bond axis by one label width.
     */
    public BondRenderer drawWedgeBond(Vector2f pA, Vector2f pB, boolean isLabeledA, boolean isLabeledB, boolean isFrontA) {
    	Vector2f bondOffsetA;
    	Vector2f bondOffsetB;
    	boolean breakA;
    	boolean breakB;
    	
    	if (isFrontA) {
    		bondOffsetA = new Vector2f(pA);
        	bondOffsetB = new Vector2f(pB);
        	breakA = isLabeledA;
        	breakB = isLabeledB;
    	} else {
    		bondOffsetA = new Vector2f(pB);
        	bondOffsetB = new Vector2f(pA);
        	breakA = isLabeledB;
        	breakB = isLabeledA;
    	}
    	Vector2f direction = GeometryUtils.subtract(bondOffsetA, bondOffsetB);
    	direction.normalize();
    	Vector2f perpendicularDirection = GeometryUtils.perpendicular2D(direction);
    	float strokeWidth = getLabelWidth() / scale;
    	
    	perpendicularDirection.scale(strokeWidth/2f);
    	direction.scale(strokeWidth);
    	
    	Vector2f outlinePointA = new Vector2f(bondOffsetB);
    	Vector2f outlinePointB = new Vector2f(bondOffsetB);
    	Vector2f outlinePointC = new Vector2f(bondOffsetA);
    	
    	outlinePointA.add(perpendicularDirection);
    	outlinePointB.sub(perpendicularDirection);
    	
    	if (breakA) {
    		outlinePointC.add(direction);
    	}
    	if (breakB) {
    		outlinePointA.sub(direction);
    		outlinePointB.sub(direction);
    	}
    	
    	Vector2f screenA = toScreen(outlinePointA);
    	Vector2f screenB = toScreen(outlinePointB);
    	Vector2f screenC = toScreen(outlinePointC);
    	
    	// Unlike line drawing, emphasized is ignored here.
    	if (selected) {
    		graphics.setColor(selectionColor);
    	} else if (hovered) {
    		graphics.setColor(emphasisColor);
    	} else {
    		graphics.setColor(defaultColor);
    	}
    	
    	// Screen points are truncated to int for the polygon.
    	graphics.fillPolygon(new int[]{(int)screenA.x, (int)screenB.x, (int)screenC.x},
    			new int[]{(int)screenA.y, (int)screenB.y, (int)screenC.y}, 3);
    	return this;
    }
    
   /**
    * Builds the same triangle as drawWedgeBond, using half-width offsets on each side, so the base
    * spans the same total width. It then fills the triangle with hash strokes instead of a solid
    * area. A labeled back end moves by twice the step.
    */
   public BondRenderer drawHashedBond(Vector2f pA, Vector2f pB, boolean isLabeledA, boolean isLabeledB, boolean isFrontA) {
    	Vector2f bondOffsetA;
    	Vector2f bondOffsetB;
    	boolean breakA;
    	boolean breakB;
    	
    	if (isFrontA) {
    		bondOffsetA = new Vector2f(pA);
        	bondOffsetB = new Vector2f(pB);
        	breakA = isLabeledA;
        	breakB = isLabeledB;
    	} else {
    		bondOffsetA = new Vector2f(pB);
        	bondOffsetB = new Vector2f(pA);
        	breakA = isLabeledB;
        	breakB = isLabeledA;
    	}
    	Vector2f direction = GeometryUtils.subtract(bondOffsetA, bondOffsetB);
    	direction.normalize();
    	Vector2f perpendicularDirection = GeometryUtils.perpendicular2D(direction);
    	float strokeWidth = getLabelWidth() / (2*scale);
    	
    	perpendicularDirection.scale(strokeWidth);
    	direction.scale(strokeWidth);
    	
    	Vector2f outlinePointA = new Vector2f(bondOffsetB);
    	Vector2f outlinePointB = new Vector2f(bondOffsetB);
    	Vector2f outlinePointC = new Vector2f(bondOffsetA);
    	
    	outlinePointA.add(perpendicularDirection);
    	outlinePointB.sub(perpendicularDirection);
    	
    	if (breakA) {
    		outlinePointC.add(direction);
    	}
    	if (breakB) {
    		direction.scale(2f);
    		outlinePointA.sub(direction);
    		outlinePointB.sub(direction);
    	}
        
    	// Hash spacing is three thin-stroke widths on screen, converted to model units by dividing
    	// by scale.
    	float inc = 3f*thinStroke.getLineWidth()/scale;
    	
    	Vector2f linePointA = new Vector2f(outlinePointA);
    	Vector2f linePointB = new Vector2f(outlinePointB);
    	Vector2f increment1 = GeometryUtils.subtract(linePointA, outlinePointC);
    	increment1.normalize();
    	increment1.scale(inc);
    	Vector2f increment2 = GeometryUtils.subtract(linePointB, outlinePointC);
    	increment2.normalize();
    	increment2.scale(inc);
    	
    	// The gate is the line through base corner A and the apex, with its normal found from
    	// their difference. sideA records which side of it the B-side point starts on.
    	Vector2f gatePointA  = new Vector2f(linePointA);
    	Vector2f gateNormalA = GeometryUtils.perpendicular2D(GeometryUtils.subtract(gatePointA,outlinePointC));
    	int sideA = GeometryUtils.sign(gateNormalA.dot(GeometryUtils.subtract(gatePointA, linePointB)));
    	
    	// do-while draws at least one hash. Each pass moves both ends by inc along their edge
    	// directions. The loop stops once linePointB changes side of the gate. Hashes are drawn
    	// without a halo.
    	do {
    		drawStrokedSegment(linePointA,linePointB,false);
    		linePointA.add(increment1);
    		linePointB.add(increment2);
    	} while (sideA == GeometryUtils.sign(gateNormalA.dot(GeometryUtils.subtract(gatePointA, linePointB))));

    	return this;
    }
    
    /**
     * The stroke is reset to thin afterwards, not to whatever was current before.
     */
    public BondRenderer drawDashedLine(Vector2f pA, Vector2f pB) {
    	setStroke(dashedStroke);
    	drawSegment(pA, pB);
    	setStroke(thinStroke);
    	
    	return this;
    }
    
    /**
     * Paints a background-coloured disc 1.1 times the label radius around the label centre. For
     * radius 10 at (100,50), fillOval gets top-left (89,39) and size 22.
     */
    public BondRenderer eraseAtom(TextLabel label) {
		graphics.setColor(graphics.getBackground());
    	float fixedOffset = 1.1f;
    	float radius = label.getRadius();
    	graphics.fillOval(Math.round(label.getCenter().x-fixedOffset*radius), Math.round(label.getCenter().y-fixedOffset*radius), Math.round(2*fixedOffset*radius), Math.round(2*fixedOffset*radius));
    	return this;
    }

    /**
     * Leaves the Graphics2D colour set for the label to use when it draws itself.
     */
    public BondRenderer drawAtom(TextLabel label) {
    	if (selected) {
    		graphics.setColor(selectionColor);
    	} else if (hovered) {
    		graphics.setColor(emphasisColor);
    	} else if (emphasized) {
    		graphics.setColor(dimColor);
    	} else {
    		graphics.setColor(strokeColor);
    	}
    	label.draw(graphics);
    	return this;
    }
    
    /**
     * Wraps {@link #drawSegmentWithHalo} with default parameters
     */
    private void drawSegment(Vector2f p1, Vector2f p2) {
    	// Halo uses the shared haloOffset standoff.
    	drawSegmentWithHalo(p1, p2, true, haloOffset);
    }
    
    /**
     * Wraps {@link #drawSegmentWithHalo} with a halo shortened by the given fraction
     * @param standoffFraction
     */
    private void drawOffsetSegment(Vector2f p1, Vector2f p2, float standoffFraction) {
    	drawSegmentWithHalo(p1, p2, true, standoffFraction);
    }
    /**
     * Wraps {@link #drawSegmentWithHalo}
     * @param enableHalo true to enable the background halo effect
     */
    private void drawStrokedSegment(Vector2f p1, Vector2f p2, boolean enableHalo) {
    	drawSegmentWithHalo(p1, p2, enableHalo, 0f);
    }
    
    /**
     * Draws a segment, optionally over a halo in the background color.
     * @param enableHalo if true then a thick "halo" line will be drawn in the background color.
     * @param standoffFraction if positive, the halo is shortened at both ends by this fraction of the segment length
     */
    private void drawSegmentWithHalo(Vector2f p1, Vector2f p2, boolean enableHalo, float standoffFraction) {
    	// The halo is painted first, in the background colour with the thick stroke, so the line
    	// drawn next sits over it. Whatever lies beneath then looks broken around the line. A
    	// positive standoff moves each halo end by that fraction of p1−p2. The Graphics2D stroke
    	// and colour stay changed after return.
    	if (enableHalo) {
	    	Vector2f point1 = new Vector2f(p1);
	    	Vector2f point2 = new Vector2f(p2);
	    	if (standoffFraction > 0f) {
	    		Vector2f offsetDirection = GeometryUtils.subtract(p1, p2);
	    		offsetDirection.scale(standoffFraction);
	    		point1.add(offsetDirection);
	    		point2.sub(offsetDirection);
	    	}
	    	
	    	graphics.setStroke(thickStroke);
	    	graphics.setColor(graphics.getBackground());
	    	Vector2f screen1 = toScreen(point1);
	    	Vector2f screen2 = toScreen(point2);
	    	graphics.drawLine((int)screen1.x, (int)screen1.y,
	    					  (int)screen2.x, (int)screen2.y);
    	} 
    	
    	// Hovered drawing overrides this with the dashed stroke just below.
    	graphics.setStroke(getStroke());
    	
    	if (selected) {
    		graphics.setColor(selectionColor);
    		Vector2f drawp1 = toScreen(p1);
    		Vector2f drawp2 = toScreen(p2);
        	graphics.drawLine((int) drawp1.x, (int) drawp1.y, (int) drawp2.x, (int) drawp2.y);
    	} else if (hovered) {
    		graphics.setColor(emphasisColor);
    		graphics.setStroke(dashedStroke);
        	Vector2f drawp1 = toScreen(p1);
    		Vector2f drawp2 = toScreen(p2);
        	graphics.drawLine((int) drawp1.x, (int) drawp1.y, (int) drawp2.x, (int) drawp2.y);
    	} else {
	    	graphics.setColor(defaultColor);
	    	Vector2f drawp1 = toScreen(p1);
    		Vector2f drawp2 = toScreen(p2);
	    	graphics.drawLine((int) drawp1.x, (int) drawp1.y, (int) drawp2.x, (int) drawp2.y);
    	}
    }

    public Vector2f toScreen(Vector2f p) {
    	// Homogeneous z = 1 lets the 3x3 matrix act as a 2D rotation about modelCenter.
    	Vector3f testPoint = new Vector3f(p.x,p.y,1);
    	transform.transform(testPoint);
    	
    	// With modelCenter (2,1), scale 50, canvas centre (400,300) and no rotation, the point
    	// (3,1) maps to x = 1*50+400 = 450 and y = 300.
    	int x = Math.round((testPoint.x - modelCenter.x) * scale + center.x);
    	int y = Math.round((testPoint.y - modelCenter.y) * scale + center.y);
    	
    	if (mirrored == flipped) {
    		y = (int)Math.round(canvasSize.getHeight()) - y;
    	}
    	return new Vector2f(x,y);
    }
    
    public Vector2f toModel(Vector2f q) {
    	// transform into absolute screen frame
    	Vector3f testPoint = new Vector3f(q.x,q.y,1);
    	// Undoes toScreen in reverse order: the y flip, then scale and centring, then the
    	// rotation.
    	if (mirrored == flipped) {
    		testPoint.y = (float) canvasSize.getHeight() - testPoint.y;
    	}
    	
    	testPoint.x = (testPoint.x - center.x) / scale + modelCenter.x;
    	testPoint.y = (testPoint.y - center.y) / scale + modelCenter.y;
    	
    	// reverse user-scaled rotation and center
    	Matrix3f inverse = new Matrix3f(transform);
    	// Inverted afresh on a copy each call, so the shared transform is left unchanged. toScreen
    	// rounds, so a round trip can be off by up to half a pixel divided by scale.
    	inverse.invert();
    	
    	inverse.transform(testPoint);
    	return new Vector2f(testPoint.x, testPoint.y);
    }
    
    // the width of a label: the size of the label font (the sample text is empty)
    private int getLabelWidth() {
    	return mediumFont.getSize();
    }
    
    public boolean isLabeledAtom(Atom atom) {
    	// An atom counts as labeled only when it is visible and its label is not empty.
    	return !atom.getLabel().equals("") && atom.isVisible();
    }
    
    /**
     * Bond flags become renderer state only for this bond. Both flags are reset to false at the
     * end, even if a caller had set them. Order 3 draws a wavy line and order 2 a double line, or
     * a wedge side-line when highlighted. Order 1 draws a wedge if locked, a hash if flagged, and
     * a plain line otherwise. Any other order draws nothing.
     */
    private void drawBond(Atom atom, Bond bond) {
    	if (bond.selected) {
    		setSelected(true);
    	}
    	if (bond.isPinned()) {
    		setHovered(true);
    	}
    	switch (bond.getOrder()) {
	    	case 3: drawWavyLine(atom.getPosition(),
			  bond.getAtom().getPosition()); break;
	    		
	    	case 2:
	    		if (bond.isHighlighted()) {
	    			drawWedge(atom.getPosition(), bond.getAtom().getPosition(), bond.isHidden());
	    		} else {
	    			drawDoubleLine(atom.getPosition(),
	    				  bond.getAtom().getPosition()); break;
	    		}
	    		break;
	    		
	    	case 1:
	    		if (bond.isLocked()) {
	    			drawWedgeBond(atom.getPosition(),
	    						  bond.getAtom().getPosition(),
	    						  isLabeledAtom(atom),
	    						  isLabeledAtom(bond.getAtom()),
	    						  bond.isVisible());
	    		} else if (bond.isFlagged()) {
	    			drawHashedBond(atom.getPosition(),
	    						  bond.getAtom().getPosition(),
	    						  isLabeledAtom(atom),
	    						  isLabeledAtom(bond.getAtom()),
	    						  bond.isVisible());
	    		} else {
	    			drawLine(atom.getPosition(),
	    					 bond.getAtom().getPosition());
	    		}
    	}
    	setSelected(false);
    	setHovered(false);
    }
    
    /**
     * The order of checks matters. A suppressed bond, or one with a hidden end, is never drawn. In
     * highlight mode, locked or flagged bonds skip the hydrogen rules below. Condensed labels and
     * mode 0 hide every bond to a hydrogen. Mode 1 hides a bond between a hydrogen and a
     * non-heteroatom.
     */
    private boolean shouldDrawBond(Atom atom, Bond bond, LabelOptions labels) {
    	Atom other = bond.getAtom();
    	
    	if (bond.suppressed || !atom.isVisible()
    			|| !other.isVisible()) {
	    		return false;
	    	}
    	if (labels.isHighlightMode() 
    			&& bond.isLockedOrFlagged()) {
    		return true;
    	}
    	if (labels.isCondensed() 
    			&& (atom.isHydrogen() || other.isHydrogen())) {
    		return false;
    	}
    	if (labels.getLabelMode() == 0
    			&& (atom.isHydrogen() || other.isHydrogen())) {
    		return false;
    	} else if (labels.getLabelMode() == 1
    	    && (atom.isHydrogen()
    	         && !other.isHeteroatom()
    	         || !atom.isHeteroatom()
    	             && other.isHydrogen())) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Pair lines are dashed and drawn only when both atoms are visible.
     */
    private void drawBondPair(AtomPair pair) {
    	if (pair.getFirst().isVisible() && pair.getSecond().isVisible()) {
    		drawDashedLine(pair.getFirst().getPosition(), pair.getSecond().getPosition());
    	}
    }
    
    /**
     * A new AtomLabel is built for each visible atom on every draw; the selection state is reset
     * afterwards.
     */
    private void drawAtomEntry(Atom atom, LabelOptions labels) {
    	if (atom.hasFlag(FLAG_HOVERED)) {
    		setSelected(true);
    	}
    	if (atom.isMarked()) {
    		setHovered(true);
    	}
		(new AtomLabel(atom, this, labels)).draw();
    	setSelected(false);
    	setHovered(false);
    }
    
    /**
     * Bonds are drawn before atoms so labels cover bond ends, and pair lines are drawn last. A
     * molecule without a layout ends the whole call early. Remaining molecules and all pair lines
     * are then skipped.
     */
    public void draw() {
    	updateTransform();
    	updateHover();
		// Unchecked cast: assumes every scene member is a Molecule.
		for (Molecule m : (Vector<Molecule>) view.getScene().getMembers()) {
			m.refresh();
			int atomCount = 0;
			for (Iterator<Atom> it=m.atomIterator(); it.hasNext();) {
				if (it.next().isVisible() && ++atomCount > 1) {
					break;
				}
			}
	    	for (Iterator<Atom> atomIt = m.atomIterator(); atomIt.hasNext();) {
	    		Atom atom = atomIt.next();
	    		for (Iterator<Bond> bondIt = atom.bondIterator(); bondIt.hasNext();) {
	    			Bond bond = bondIt.next();
	    			// Checked per bond, but only reached for atoms that have bonds.
	    			if (m.getLayout() == null) {
	    				return;
	    			}
	    			LabelOptions labels = m.getLayout().getLabelOptions();
	    			if (shouldDrawBond(atom, bond, labels)) {
		    			bond.markDrawn();
		    			bond.getPartner().markDrawn();
		    			drawBond(atom, bond);
	    			}
	    			// Every bond is marked visited whether drawn or not.
	    			bond.markVisited();
	    			bond.setVisitedFrom((Graph)atom);
	    		}
	    	}
	    	// Clears the marks left by the bond pass before the labels are drawn.
	    	m.clearMarks();
		    for (Iterator<Atom> atomIt = m.atomIterator(); atomIt.hasNext();) {
		    	if (m.getLayout() == null) {
		    		return;
		    	}
		    	Atom atom = atomIt.next();
		    	if (atom.isVisible()) {
			    	drawAtomEntry(atom, m.getLayout().getLabelOptions());
		    	}
		    }
		}
		// Unchecked cast: assumes getBonds holds AtomPair entries.
		for (Iterator<AtomPair> it = ((Vector<AtomPair>)getDocument().getBonds()).iterator(); it.hasNext();) {
			drawBondPair(it.next());
		}
    }
    public NodeGroup getDocument() {
    	return view.getScene();
    }
    
    /**
     * Receives model coordinates, since updateHover converts the click with toModel first. The hit
     * radius is 0.1 model units. Hydrogens count only when their first bond is frozen. The first
     * match in iteration order wins, not the nearest.
     */
    private Atom findAtomAt(Vector2f screen) {
    	// determine if the cursor is near a visible atom.
    	for (Iterator<Molecule> it = getDocument().memberIterator(); it.hasNext();) {
    		for (Iterator<Atom> atomIt = it.next().atoms(); atomIt.hasNext();) {
    			Atom atom = atomIt.next();
    			if (atom.isVisible() 
    					&& GeometryUtils.subtract(atom.getPosition(), screen).length() < 0.1
    					&&(!atom.isHydrogen()
    							||atom.getBond(0).isFrozen())){
    						// it is a visible atom, cursor is near within threshold
    				return atom;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Uses an ellipse test: the click hits when its distances to both ends sum to less than 1.01
     * times the bond length. For a bond of length 1, a point 0.05 off the midpoint sums to about
     * 1.005 and hits. A point 0.08 off sums to about 1.013 and misses. Only atoms within 1.5 units
     * and frozen bonds are tried.
     */
    private AtomBond findBondAt(Vector2f screen) {
    	// find the bond nearest the mouse location, within a threshold.
    	for (Iterator<Molecule> it = getDocument().memberIterator(); it.hasNext();) {
    		for (Iterator<Atom> atomIt = it.next().atoms(); atomIt.hasNext();) {
    			Atom atom = atomIt.next();
    			if (atom.isVisible()) {
	    			float atomDist = GeometryUtils.subtract(atom.getPosition(), screen).length();
	    				    			
	    			if (atomDist < 1.5) {
	    		      	for (Iterator<?> bondIt = atom.bondIterator(); bondIt.hasNext();) {
	    		      		Bond bond = (Bond)bondIt.next();
	    		      		Atom neighbor = bond.getAtom();
	    		      		if (neighbor.isVisible()) {
		    					float newDist = atomDist + GeometryUtils.subtract(screen, neighbor.getPosition()).length();
				    			if (newDist < 1.01f * GeometryUtils.subtract(atom.getPosition(), neighbor.getPosition()).length()
				    					&& bond.isFrozen()) {
				    				return new AtomBond(atom, neighbor);
		    	    			}    
	    		      		}
	    				}
	    			}
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * The previous highlight is cleared first, so at most one item stays highlighted. An atom hit
     * takes priority and stops the bond search.
     */
    public void updateHover() {
    	clearHover();
    	
    	if (getDocument()==null || view.getClickPoint()==null) {
    		return;
    	}
    	
    	Vector2f loc = toModel(new Vector2f((float)(view.getClickPoint().getX()),
    			(float)(view.getClickPoint().getY())));
    	
    	Atom atom = findAtomAt(loc);
    	if (atom != null) {
    		view.setHoveredAtom(atom);
    		atom.setFlag(FLAG_HOVERED);
    		// Prints the hit atom and its position to standard output.
    		System.out.println(labels[3]+atom+labels[1]+atom.getPosition());
    		return;
    		// If atom selected then no bond can be selected
    	}
    	AtomBond atomBond = findBondAt(loc);
    	if (atomBond != null) {
    		view.setSelection(atomBond);
    		// Marks both ends of the found bond as selected.
    		atomBond.getFirst().selected = true;
    		atomBond.getSecond().selected = true;
    		System.out.println(labels[2]+atomBond+labels[0]+atomBond.getInfo());
    	}
    }
    
    /**
     * Resets the flags on the view's current selection and hovered atom. The view still keeps
     * those references.
     */
    private void clearHover() {
    	if (view.getSelection() != null) {
    		// remove highlight, if any
    		view.getSelection().getFirst().selected = false;
    		view.getSelection().getSecond().selected = false;
    	}
    	if (view.getHoveredAtom() != null) {
    		// remove highlight, if any
    		view.getHoveredAtom().clearFlag(FLAG_HOVERED);
    	}
    }
}
