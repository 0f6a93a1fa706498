/*
 * Builds and positions the text pieces that show one atom in a drawing: the element symbol, an "H"
 * with an optional hydrogen count, a charge string and an optional marker. Each piece comes from a
 * getter that creates it on first need and caches it. The constructor runs layout, which places
 * the pieces relative to the symbol using angles derived from the screen directions of the atom's
 * frozen bonds. draw then shifts every piece to the atom's screen position, erases the area under
 * each, and paints them. getSideLabel and getMarkerLabel read the angle that computeCount sets, so
 * computeCount runs before either finishes.
 */
package com.eltavan.ilib.fit;

import java.awt.Font;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;

public class AtomLabel {
    private com.eltavan.ilib.base.Atom atom;

    private BondRenderer painter;

    private LabelOptions options;

    private Vector labels;

    private TextLabel mainLabel;

    private TextLabel sideLabel;

    private TextLabel hLabel;

    private TextLabel countLabel;

    private TextLabel markerLabel;

    /**
     * Lets computeCount run its work once, even though getHLabel and getCountLabel call it again
     * whenever their label is still null.
     */
    private boolean countComputed = false;

    /**
     * Caches a negative answer from needsMainLabel, so a null mainLabel is not recomputed on every
     * call.
     */
    private boolean mainChecked = false;

    /**
     * Direction in radians chosen for the H label by computeCount; -1 means not yet computed, and
     * getMarkerLabel tests for that value.
     */
    private float angle = -1;

    /**
     * Charge placement chosen by getSideLabel: 0 or -π, with any value other than 0 putting the
     * charge to the left of the symbol.
     */
    private float sideRotation = -1;

    private float markerAngle = -1;

    /**
     * -1 marks the count as not yet computed; after the first countHydrogens call it is 0 or more.
     */
    private int hydrogenCount = -1;

    public AtomLabel(Atom atom, BondRenderer painter, LabelOptions options) {
        this.atom = atom;
        this.painter = painter;
        this.options = options;
        // Layout runs here, so all labels already exist and are placed before draw is first
        // called.
        layout();
    }

    // Arranges the H, count, charge and marker labels around the main label.
    private void layout() {
        // The value read from PathAbortException.abort decides control flow below: when it is
        // zero, each matched branch ends the placed block; otherwise placement falls through into
        // the later branches.
        int check = PathAbortException.abort;
        if (getMainLabel() != null) {
            placed: {
                // With an H label, the quantized angle selects one of three cases (0, π/2, π)
                // within EPSILON; any other angle uses placeBelowWithGaps. In every case the count
                // goes right of the H, and the charge is placed against the H or the symbol.
                if (getHLabel() != null) {
                    if (Math.abs(angle) < com.eltavan.ilib.base.GeometryUtils.EPSILON) {
                        getMainLabel().placeRightAligned(getHLabel());
                        if (getCountLabel() != null) {
                            getHLabel().placeRightOf(getCountLabel());
                        }
                        if (getSideLabel() == null) {
                            break placed;
                        }
                        getHLabel().placeBelowRight(getSideLabel());
                        if (check == 0) {
                            break placed;
                        }
                    }
                    if (Math.abs(angle - Math.PI / 2) < com.eltavan.ilib.base.GeometryUtils.EPSILON) {
                        getMainLabel().placeUnder(getHLabel());
                        if (getCountLabel() != null) {
                            getHLabel().placeRightOf(getCountLabel());
                        }
                        if (getSideLabel() == null) {
                            break placed;
                        }
                        getMainLabel().placeBelowRight(getSideLabel());
                        if (check == 0) {
                            break placed;
                        }
                    }
                    if (Math.abs(angle - Math.PI) < com.eltavan.ilib.base.GeometryUtils.EPSILON) {
                        getMainLabel().placeLeftBeyond(getHLabel(), getCountLabel());
                        if (getCountLabel() != null) {
                            getHLabel().placeRightOf(getCountLabel());
                        }
                        if (getSideLabel() == null) {
                            break placed;
                        }
                        getHLabel().placeLeftOf(getSideLabel());
                        if (check == 0) {
                            break placed;
                        }
                    }
                    getMainLabel().placeBelowWithGaps(getHLabel(), getCountLabel(), getSideLabel());
                    if (getCountLabel() != null) {
                        getHLabel().placeRightOf(getCountLabel());
                    }
                    if (getSideLabel() == null) {
                        break placed;
                    }
                    getMainLabel().placeBelowRight(getSideLabel());
                    if (check == 0) {
                        break placed;
                    }
                }
                // Without an H label, a charge goes below-right of the symbol when sideRotation is
                // 0 and to its left otherwise.
                if (getSideLabel() != null) {
                    if (sideRotation == 0) {
                        getMainLabel().placeBelowRight(getSideLabel());
                        if (check != 0) {
                            getMainLabel().placeLeftOf(getSideLabel());
                        }
                    } else {
                        getMainLabel().placeLeftOf(getSideLabel());
                    }
                }
            }
            if (getMarkerLabel() == null) {
                return;
            }
            // A marker next to a symbol sits at a distance from it along markerAngle.
            getMainLabel().placeAtDistance(getMarkerLabel(), markerAngle);
            if (check == 0) {
                return;
            }
        }
        if (getMarkerLabel() != null) {
            // Without a symbol, the marker is centred on a polar offset of at least 10 that grows
            // with font size: a 36-point font gives max(10, 36 - 20) = 16.
            float offset = 10;
            offset = Math.max(offset, getMarkerLabel().getFont().getSize() - 20);
            getMarkerLabel().centerOn(com.eltavan.ilib.base.GeometryUtils.fromPolar(offset, markerAngle));
        }
    }

    private TextLabel getMainLabel() {
        // Checked once: needsMainLabel may call getSideLabel and getHLabel, so later calls reuse
        // the cached result.
        if (mainLabel == null && !mainChecked) {
            mainChecked = true;
            if (needsMainLabel()) {
                mainLabel = new TextLabel(atom.getSymbol(), painter.getMediumFont(),
                        painter.getFontContext());
            }
        }
        return mainLabel;
    }

    /**
     * countLabel stays null when there is at most one hydrogen; repeated calls then reach
     * computeCount, which does nothing after its first run.
     */
    private TextLabel getCountLabel() {
        if (countLabel == null) {
            computeCount();
        }
        return countLabel;
    }

    private TextLabel getHLabel() {
        if (hLabel == null) {
            computeCount();
        }
        return hLabel;
    }

    private void computeCount() {
        int check = PathAbortException.abort;
        if (!countComputed) {
            countComputed = true;
            if (hasCount()) {
                // Collects the difference vectors between this atom's screen position and each
                // frozen bond partner's position; angle is derived from them.
                Vector vects = new Vector();
                Iterator i = atom.bondIterator();
                while (i.hasNext()) {
                    Vector2f pos = painter.toScreen(atom.getPosition());
                    Bond b = (Bond)i.next();
                    if (b.isFrozen()) {
                        vects.add(com.eltavan.ilib.base.GeometryUtils.subtract(pos, painter.toScreen(b.getAtom().getPosition())));
                    }
                    if (check != 0) {
                        break;
                    }
                }
                quantized: {
                    // With no frozen bonds the H defaults to angle 0; with one, the bisected gap
                    // is quantized to half turns (when check is zero); with several, to quadrants.
                    if (vects.size() == 0) {
                        angle = 0;
                        if (check == 0) {
                            break quantized;
                        }
                    }
                    if (vects.size() == 1) {
                        angle = com.eltavan.ilib.base.GeometryUtils.quantizeHalfTurn(com.eltavan.ilib.base.GeometryUtils.bisectLargestGap(vects));
                        if (check != 0) {
                            angle = com.eltavan.ilib.base.GeometryUtils.quantizeQuadrant(com.eltavan.ilib.base.GeometryUtils.bisectLargestGap(vects));
                        }
                    } else {
                        angle = com.eltavan.ilib.base.GeometryUtils.quantizeQuadrant(com.eltavan.ilib.base.GeometryUtils.bisectLargestGap(vects));
                    }
                }
                // A count appears only for two or more hydrogens: three give "3" beside the "H", a
                // single hydrogen gives just "H".
                if (countHydrogens() > 1) {
                    countLabel = new TextLabel(new Integer(countHydrogens()).toString(),
                            painter.getSmallFont(), painter.getFontContext());
                }
                hLabel = new TextLabel("H",
                        painter.getMediumFont(), painter.getFontContext());
            }
        }
    }

    private TextLabel getMarkerLabel() {
        // Built only when the atom has a marker and flag 103; otherwise the method returns null
        // and checks again on the next call.
        if (markerLabel == null && atom.hasMarker()) {
            if (atom.hasFlag(103)) {
                computeCount();
                Vector vects = new Vector();
                Vector2f pos = painter.toScreen(atom.getPosition());
                // Adds the H direction as a unit vector when angle is set, so the gap bisected for
                // markerAngle avoids the hydrogen label as well as frozen bonds.
                if (angle != -1) {
                    vects.add(com.eltavan.ilib.base.GeometryUtils.fromPolar(1, angle));
                }
                Iterator i = atom.bondIterator();
                while (i.hasNext()) {
                    Bond b = (Bond)i.next();
                    if (b.isFrozen()) {
                        vects.add(com.eltavan.ilib.base.GeometryUtils.subtract(pos, painter.toScreen(b.getAtom().getPosition())));
                    }
                    if (PathAbortException.abort != 0) {
                        break;
                    }
                }
                String marker = atom.getMarker();
                Font font;
                // "*" is drawn in the large font; any other marker uses the base font.
                if (marker.equals("*")) {
                    font = painter.getLargeFont();
                } else {
                    font = painter.getBaseFont();
                }
                markerLabel = new TextLabel(marker, font, painter.getFontContext());
                markerAngle = com.eltavan.ilib.base.GeometryUtils.bisectLargestGap(vects);
            }
        }
        return markerLabel;
    }

    private TextLabel getSideLabel() {
        int check = PathAbortException.abort;
        if (sideLabel == null) {
            // Only a nonzero charge gets a label, so formatCharge never receives 0 from here.
            if (atom.getCharge() != 0) {
                rotated: {
                    if (getHLabel() != null) {
                        // With an H label, an angle strictly between π/2 and 3π/2 puts the charge
                        // at -π, away from the H. For example, angle π gives -π and angle 0 gives
                        // 0.
                        if (angle > Math.PI / 2 &&
                                angle < Math.PI * 1.5) {
                            sideRotation = (float) -Math.PI;
                            if (check == 0) {
                                break rotated;
                            }
                        }
                        sideRotation = 0;
                        if (check == 0) {
                            break rotated;
                        }
                    }
                    // Without an H label, the direction comes from the frozen bonds instead; no
                    // such bonds gives 0 (when check is zero).
                    Vector vects = new Vector();
                    Vector2f pos = painter.toScreen(atom.getPosition());
                    Iterator i = atom.bondIterator();
                    while (i.hasNext()) {
                        Bond b = (Bond)i.next();
                        if (b.isFrozen()) {
                            vects.add(com.eltavan.ilib.base.GeometryUtils.subtract(pos, painter.toScreen(b.getAtom().getPosition())));
                        }
                        if (check != 0) {
                            break;
                        }
                    }
                    if (vects.size() == 0) {
                        sideRotation = 0;
                        if (check != 0) {
                            sideRotation = com.eltavan.ilib.base.GeometryUtils.quantizeHalfTurn(com.eltavan.ilib.base.GeometryUtils.bisectLargestGap(vects));
                        }
                    } else {
                        sideRotation = com.eltavan.ilib.base.GeometryUtils.quantizeHalfTurn(com.eltavan.ilib.base.GeometryUtils.bisectLargestGap(vects));
                    }
                }
                sideLabel = new TextLabel(formatCharge(atom.getCharge()),
                        painter.getSmallFont(), painter.getFontContext());
            }
        }
        return sideLabel;
    }

    private boolean hasCount() {
        // A hydrogen label needs the option enabled and at least one hydrogen counted under the
        // current mode.
        if (options.showsHydrogens() && countHydrogens() > 0) {
            return true;
        }
        return false;
    }

    private boolean needsMainLabel() {
        // An atom without bonds always shows its symbol, as does one with a charge or an H label.
        if (atom.getBondCount() == 0) {
            return true;
        }
        if (getSideLabel() == null && getHLabel() == null) {
            // Otherwise flag 82 forces the symbol. A hydrogen shows only if its first bond is
            // frozen, and any element except carbon shows; a plain bonded carbon gets no symbol.
            // getBond(0) is reached only when the bond count is nonzero.
            if (!atom.hasFlag(82)) {
                if (atom.isHydrogen()) {
                    if (atom.getBond(0).isFrozen()) {
                        return true;
                    }
                    return false;
                } else {
                    if (!atom.getSymbol().equals("C")) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private Vector getLabels() {
        // Built once, in the order symbol, H, count, charge, marker, which is also the order draw
        // erases and paints them.
        if (labels == null) {
            labels = new Vector();
            if (getMainLabel() != null) {
                labels.add(getMainLabel());
            }
            if (getHLabel() != null) {
                labels.add(getHLabel());
            }
            if (getCountLabel() != null) {
                labels.add(getCountLabel());
            }
            if (getSideLabel() != null) {
                labels.add(getSideLabel());
            }
            if (getMarkerLabel() != null) {
                labels.add(getMarkerLabel());
            }
        }
        return labels;
    }

    private void offsetLabels() {
        int check = PathAbortException.abort;
        Vector2f pos = painter.toScreen(atom.getPosition());
        if (getMainLabel() != null) {
            // If the symbol has no centre yet, nothing is moved.
            if (getMainLabel().getCenter() == null) {
                return;
            }
            // Every label moves by the symbol's centre minus the atom's screen position.
            Vector2f offset = com.eltavan.ilib.base.GeometryUtils.subtract(getMainLabel().getCenter(), pos);
            for (TextLabel label : (Vector<TextLabel>) getLabels()) {
                label.translate(offset);
                if (check != 0) {
                    break;
                }
            }
            if (check == 0) {
                return;
            }
        }
        if (getMarkerLabel() != null) {
            // Without a symbol, only the marker moves, by the atom's screen position, since layout
            // centred it on an offset around the origin.
            getMarkerLabel().translate(pos);
        }
    }

    private int countHydrogens() {
        if (hydrogenCount == -1) {
            hydrogenCount = 0;
            Iterator i = atom.bondIterator();
            while (i.hasNext()) {
                Bond b = (Bond)i.next();
                // Only unfrozen bonds to hydrogen atoms count: mode 2 counts all of them, mode 1
                // only when the atom wants a hydrogen label, other modes none. For example, three
                // unfrozen H bonds in mode 2 give 3.
                if (!b.isFrozen()) {
                    if (b.getAtom().isHydrogen()) {
                        if (options.getHydrogenMode() == 2
                                || (options.getHydrogenMode() == 1 && atom.wantsHydrogenLabel())) {
                            ++hydrogenCount;
                        }
                    }
                }
                if (PathAbortException.abort != 0) {
                    break;
                }
            }
        }
        return hydrogenCount;
    }

    private String formatCharge(int charge) {
        // Magnitude 1 omits the digit: +1 gives "+", -1 gives "-", 2 gives "2+" and -3 gives "3-".
        if (charge == 1) {
            return "+";
        } else if (charge == -1) {
            return "-";
        } else if (charge > 1) {
            return new Integer(charge).toString() + "+";
        } else {
            return new Integer(charge * -1).toString() + "-";
        }
    }

    public AtomLabel draw() {
        int check = PathAbortException.abort;
        // All labels are erased before any is painted, so erasing one label's area cannot wipe a
        // label already drawn.
        offsetLabels();
        for (TextLabel label : (Vector<TextLabel>) getLabels()) {
            painter.eraseAtom(label);
            if (check != 0) {
                break;
            }
        }
        for (TextLabel label : (Vector<TextLabel>) getLabels()) {
            if (label == getMarkerLabel()) {
                painter.setEmphasized(true);
            }
            painter.drawAtom(label);
            // Emphasis is reset after each label, so only the marker is drawn emphasized;
            // returning this allows chained calls.
            painter.setEmphasized(false);
            if (check != 0) {
                break;
            }
        }
        return this;
    }
}
