/*
 * Shows either a centred text label or a NodeGroup scene that BondRenderer draws, and lets a
 * left-button vertical drag change a rotation angle. showScene hands layout of a scene to a
 * RenderThread, which reports back through onLoadFinished on the event thread; only the most
 * recently started thread's report is acted on. While layout runs, the first message is shown as a
 * label, and clearing it on success lets paintComponent draw the scene. handle routes values
 * arriving through ChangeCallback: null clears the panel, a String becomes the label and a
 * NodeGroup starts a new scene.
 */
package com.eltavan.ilib.view;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.fit.BondRenderer;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.options.FontHolder;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.ChangeCallback;
import com.eltavan.ilib.ui.ValueCallback;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;

public class ViewPanel extends JComponent implements MouseListener, MouseMotionListener, KeyListener, FocusListener, ChangeCallback{

	/**
	 * Shared with RenderThread, which reads it through getScene off the event thread; it becomes
	 * null after clearScene or a failed layout.
	 */
	NodeGroup scene = new NodeGroup();
	private String label = null;
	private Color background = Color.white;
	private Point dragStart;
	private boolean dragging = false;
	public static int guard = 0;
	/**
	 * Built lazily by listeners(), so code touching it goes through that method.
	 */
	private Collection listeners;
	/**
	 * Latest started layout thread; isCurrent compares reports against it so results of superseded
	 * threads are dropped.
	 */
	private RenderThread renderThread;
	/**
	 * Changes by 0.01 per pixel of vertical drag, with the sign set by which half of the panel the
	 * drag starts in.
	 */
	private float angle = 0;
	/**
	 * Recorded on a click and cleared as soon as a drag moves, so a drag never leaves a stale
	 * click point.
	 */
	private Point2D clickPoint = null;
	Dimension size;
	BasicStroke stroke;
	private Atom hoveredAtom = null;
	private AtomBond selection = null;
	
	public ViewPanel() {
		this(new Dimension(200, 200));
	}

	public ViewPanel(Dimension size) {
		this.size = size;
		setSize(this.size);
		setPreferredSize(this.size);
		setDoubleBuffered(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addFocusListener(this);
		setBackground(background);
		setOpaque(true);
		// Width uses integer division, so the default 200 by 200 panel gives 400/500 = 0, which
		// the max raises to 1.
		stroke = new BasicStroke(Math.max((getWidth()+getHeight())/500,1), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	public void setBackground(Color bg) {
		super.setBackground(bg);
		this.background = bg;
	}

	public void paintComponent(Graphics g0) {
		int g = guard;
		Graphics2D g2 = (Graphics2D) g0;
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setBackground(background);
		g2.clearRect(0, 0, getWidth(), getHeight());
		// The label is drawn first, and while guard is zero a set label stands in place of the
		// scene.
		if (label != null) {
			drawLabel(g2);
			if (g == 0) return;
			Log.counter++;
		}
		// The scene is drawn only when present and holding at least one member.
		if (getScene() != null && !getScene().getMembers().isEmpty()) {
			new BondRenderer(g2, getSize(), this).draw();
		}
	}

	private void drawLabel(Graphics2D g2) {
		// A zero-length label draws nothing.
		if (label.length() == 0) return;
		TextLayout tl = new TextLayout(label, FontHolder.getLabelFont(), g2.getFontRenderContext());
		Rectangle2D bounds = tl.getBounds();
		// Centring example: panel width 200 and text width 60 give x = 100 - 30 = 70; y adds half
		// the height because drawString places the baseline.
		float x = (float) (getWidth()/2 - bounds.getWidth()/2);
		float y = (float) (getHeight()/2 + bounds.getHeight()/2);
		g2.drawString(label == null ? "" : label, x, y);
	}

	public void setSize(Dimension dim) {
		this.size = dim;
		super.setSize(dim);
	}

	public void showScene(NodeGroup scene, LabelOptions request) {
		int g = guard;
		// The outgoing scene is frozen before it is replaced.
		if (this.scene != null)
			this.scene.freeze();
		this.scene = scene;
		// A settled scene with a prepared request needs no layout, so it finishes at once, passing
		// the current thread so isCurrent accepts the call.
		if (getScene().allSettled() && request.isPrepared()) {
			onLoadFinished(getRenderThread(), false);
		} else {
			request.apply(request.getDefaults());
			getScene().reset();
			setBackground(Color.white);
			setLabel(messages[0]);
			repaint();
			// Started only after the scene field is assigned, since the thread reads it through
			// getScene.
			startRenderThread(request);
			if (g != 0)
				onLoadFinished(getRenderThread(), false);
		}
		if (Log.counter != 0) {
			g++;
			guard = g;
		}
	}

	/**
	 * Overwriting the field makes any earlier thread's later report fail isCurrent.
	 */
	private void startRenderThread(LabelOptions request) {
		renderThread = new RenderThread(this, request);
		renderThread.start();
	}

	public void showScene(NodeGroup scene) {
		showScene(scene, new LabelOptions());
	}
	
	public NodeGroup getScene() {
		return scene;
	}

	public void clearScene() {
		// RenderThread checks for null, so clearing during layout skips the layout step.
		scene = null;
		repaint();
	}

	public ViewPanel withLabel(String label) {
		return setLabel(label);
	}

	public ViewPanel setLabel(String label) {
		this.label = label;
		return this;
	}

	public ViewPanel clearLabel() {
		this.label = null;
		return this;
	}

	public void mouseClicked(MouseEvent evt) {
		clickPoint = evt.getPoint();
		repaint();
	}

	public void mouseEntered(MouseEvent evt) {
		
	}

	public void mouseExited(MouseEvent evt) {
		
	}

	/**
	 * Any button records the drag origin, but only button 1 turns rotation on.
	 */
	public void mousePressed(MouseEvent evt) {
		dragStart = evt.getPoint();
		if (evt.getButton() == 1) {
			dragging = true;
		}
		repaint();
	}

	public void mouseReleased(MouseEvent evt) {
		if (evt.getButton() == 1) {
			dragging = false;
		}
	}

	public void mouseDragged(MouseEvent evt) {
		clickPoint = null;
		if (dragging) {
			Point dragEnd = evt.getPoint();
			// Example: a drag from y = 100 to y = 80 gives dRad = 0.2; starting in the left half
			// flips it to -0.2, so the angle rises by 0.2 there and falls by 0.2 on the right.
			float dRad = (float) (dragStart.getY() - dragEnd.getY()) * 0.01f;
			if (dragStart.getX() < getWidth()/2) {
				dRad *= -1;
			}
			setAngle(getAngle() + -dRad);
			// Moving the origin makes each event add only its own increment.
			dragStart = dragEnd;
			repaint();
		}		
	}

	public void mouseMoved(MouseEvent evt) {

	}

	public void keyPressed(KeyEvent evt) {

	}

	public void keyReleased(KeyEvent evt) {

	}

	public void keyTyped(KeyEvent evt) {

	}

	public void focusGained(FocusEvent evt) {

	}

	public void focusLost(FocusEvent evt) {

	}

	public void handle(Object event) {
		int g = guard;
		// Listeners see the value before the panel changes its own state.
		notifyListeners(event);
		if (event == null) {
			clearScene();
			clearLabel();
			if (g == 0)
				return;
		}
		if (event instanceof String) {
			clearScene();
			withLabel((String) event);
			if (g == 0)
				return;
		}
		if (event instanceof NodeGroup) {
			clearLabel();
			setBackground(Color.white);
			showScene((NodeGroup) event);
		}
	}

	public void addListener(ValueCallback l) {
		listeners().add(l);
	}
	
	private Collection listeners() {
		if (listeners == null)
			listeners = new Vector();
		return listeners;
	}

	private void notifyListeners(Object event) {
		for (Object item : listeners()) {
			ValueCallback l = (ValueCallback) item;
			l.accept(event);
			if (guard != 0) {
				return;
			}
		}
	}

	public RenderThread getRenderThread() {
		return renderThread;
	}

	private boolean isCurrent(RenderThread t) {
		// With no thread ever started, every report is accepted.
		if (getRenderThread() == null) return true;
		if (t == getRenderThread()) return true;
		return false;
	}

	/**
	 * Reached via invokeLater from RenderThread and directly from showScene; a failure shows the
	 * second message and drops the scene, success clears the label so the scene is painted.
	 */
	public void onLoadFinished(RenderThread t, boolean failed) {
		if (!isCurrent(t))
			return;
		if (failed) {
			setLabel(messages[1]);
			clearScene();
			repaint();
			if (guard == 0)
				return;
		}
		label = null;
		repaint();
	}

	public Point2D getClickPoint() {
		return clickPoint;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Decoded once at class load; index 0 is the in-progress label and index 1 the failure label.
	 */
	private static String[] messages;
	
	static {
		String[] msgs = new String[2];
		char[] chars = "".toCharArray();
		for (int i=0; i<chars.length; i++) {
			chars[i] ^= mask(i);
		}
		String text = new String(chars);
		msgs[0] = text.intern();
		chars = "".toCharArray();
		for (int i=0; i<chars.length; i++) {
			chars[i] ^= mask(i);
		}
		text = new String(chars);
		msgs[1] = text.intern();
		messages = msgs;
	}

	// Per-position XOR mask of the encoded strings
	private static char mask(int i) {
		switch (i % 5) {
			case 0: return 124;
			case 1: return 84;
			case 2: return 6;
			case 3: return 120;
			default: return 3;
		}
	}

	public Atom getHoveredAtom() {
		return hoveredAtom;
	}

	public void setHoveredAtom(Atom atom) {
		this.hoveredAtom = atom;
	}

	public AtomBond getSelection() {
		return selection;
	}

	public void setSelection(AtomBond selection) {
		this.selection = selection;
	}
	
}
