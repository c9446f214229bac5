package com.lanronia.impl.painter;

import com.lanronia.Options;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.state.GameState;

import java.util.ArrayList;

/**
 * Groups multiple {@link Painter}s.
 */
public class PainterSet extends PainterBase implements InputController {

	private static final boolean DEBUG = false;
	/**
	 * All {@link Painter}s. 
	 */
	protected ArrayList<Painter> painters = new ArrayList<Painter>();
	
	/**
	 * True while the painters are being painted.
	 */
	protected boolean updating = false;
	
	
	@Override
	public void onEnter() {

		if (painters != null)
			for (Painter p : painters)
				p.onEnter();
	}

	@Override
	public double getXFactor() {

		// The set itself is never scaled; each child's own factors are applied when its Graphics
		// is created in paint.
		return 1;
	}
	
	@Override
	public double getYFactor() {

		return 1;
	}
	
	@Override
	public void setOptions(Options opt) {

		super.setOptions(opt);
		if (painters != null)
			for (Painter p : painters)
				p.setOptions(opt);
	}
	
	@Override
	public void onStartGame(GameState state) {
	
		super.onStartGame(state);
		for (Painter p : painters) {
			
			p.onStartGame(state);
		}
	}
	
	/**
	 * Passes the paint call through to all {@link Painter}s this instance 
	 * represents.
	 * @param state
	 */
	@Override
	public void paint(Graphics g, GameState state) {

		// The flag is true only while the loop below runs; if a painter throws, it is not reset.
		updating = true;
		// Painters are drawn in list order, so later ones paint over earlier ones. Each one
		// receives the state before its isActive check, so whether it is active can depend on the
		// current frame.
		for (int i = 0;i < painters.size();i ++) {
			
			// clipping not handled for painters in painters right now
			Painter p = painters.get(i);
			p.setState(state);
			
			if (p.isActive()) {
				
				Rectangle r = p.getArea();
				Graphics g2;
				// Each painter draws through a child Graphics that is offset to its area origin
				// and scaled by its own factors. The area's width and height are not applied as a
				// clip.
				g2 = g.create(r.x, r.y, p.getXFactor(), p.getYFactor());
				p.paint(g2, state);
			}
		}
		updating = false;
	}

	/**
	 * Removes all {@link Painter}s.
	 */
	public void clearPainters() {
		
		// TODO: create a safe way to do this
		painters.clear();
	}
	
	/**
	 * Adds a new top level {@link Painter}.
	 * @param p
	 */
	public void addPainter(Painter p) {
		
		// Adding the same painter twice is ignored, so it is never painted or sent input twice in
		// one pass.
		if (painters.contains(p))
			return;
		painters.add(p);
	}
	
	/**
	 * Removes a top level {@link Painter}.
	 * @param p
	 */
	public void removePainter(Painter p) {
		
		painters.remove(p);
	}
	
	@Override
	public String toString() {
		
		String s = "";
		for (int i = 0;i < painters.size();i ++) {
			
			Painter p = painters.get(i);
			s += p.getClass().getName() + " - " + p.getArea() + "\n";
		}
		return s;
	}

	@Override
	public void setController(StarpointController control) {

		for (int i = 0;i < painters.size();i ++) {
			
			// the order of painters determines which controller is first
			// informed
			Painter o = painters.get(i);
			if (o instanceof InputController)
				((InputController)o).setController(control);
		}
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		
		// Walks from the last-added painter downwards, so the topmost painter sees the key first.
		// The first painter that returns true consumes the key.
		for (int i = painters.size() - 1;i > 0;i --) {
			
			// focus stack is upside down (top-level painters are on top)
			Painter o = painters.get(i);
			
			if (o instanceof InputController && o.isActive()) {
				
				// focus stack implemented by accessing all potential InputController only
				// in stack (upside down) order
				if (((InputController)o).keyPressed(e))
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {

		for (int i = painters.size() - 1;i > 0;i --) {
			
			// focus stack is upside down (top-level painters are on top)
			Painter o = painters.get(i);
			
			if (o instanceof InputController && o.isActive()) {

				// The hit test is half-open: the left and top edges count as inside, the right and
				// bottom edges do not. The event is translated into the painter's local, scaled
				// coordinates before it is delivered.
				if (e.getX() >= o.getArea().x && 
						e.getX() < o.getArea().x + o.getArea().getWidth() && 
						e.getY() >= o.getArea().y && 
						e.getY() < o.getArea().y + o.getArea().getHeight()) {
					
					// focus stack implemented by accessing all potential InputController only
					// in stack (upside down) order
						if (((InputController)o).mouseClicked(
							e.translatePoint(
								o.getArea(), o.getXFactor(), o.getYFactor())))
							return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {

		for (int i = painters.size() - 1;i > 0;i --) {
			
			// focus stack is upside down (top-level painters are on top)
			Painter o = painters.get(i);
			
			if (o instanceof InputController && o.isActive()) {
				
				if (e.getX() >= o.getArea().x && 
						e.getX() < o.getArea().x + o.getArea().getWidth() &&
						e.getY() >= o.getArea().y && 
						e.getY() < o.getArea().y + o.getArea().getHeight()) {
					
					// focus stack implemented by accessing all potential InputController only
					// in stack (upside down) order
					if (((InputController)o).mouseMoved(
							e.translatePoint(
									o.getArea(), o.getXFactor(), o.getYFactor())))
						return true;
				}
			}
		}
		return false;
	}
}
