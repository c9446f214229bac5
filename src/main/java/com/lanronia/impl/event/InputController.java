package com.lanronia.impl.event;

import com.lanronia.StarpointController;
import com.lanronia.graphics.Rectangle;

/**
 * An interface that represents an input controller which handles input events and
 * forwards them to the {@link StarpointController}.
 */
public interface InputController {

	/**
	 * This method is called when a key{@link KeyEvent} has been pressed and released
	 *
	 * @param e the event
	 * @return <code>true</code> if the event has been handled, <code>false</code> otherwise
	 */
	boolean keyPressed(KeyEvent e);

	/**
	 * This method is called when a mouse{@link MouseEvent} has been pressed and released
	 *
	 * @param e the event
	 * @return <code>true</code> if the event has been handled, <code>false</code> otherwise
	 */
	boolean mouseClicked(MouseEvent e);
	
	/**
	 *  This method is called when the mouse{@link MouseEvent} has been moved without any button pressed
	 *
	 * @param e the event
	 * @return <code>true</code> if the event has been handled, <code>false</code> otherwise
	 */
	boolean mouseMoved(MouseEvent e);
	
	/** Returns the x factor that is used to convert between the game logical coordinates and
	 * the drawn coordinates.
	 * @return the x factor between the game area and the window area
	 */
	double getXFactor();
	
	/** Returns the y factor that is used to convert between the game logical coordinates and
	 * the drawn coordinates.
	 * @return the y factor between the game area and the window area
	 */
	double getYFactor();
	
	/** Returns the area that the controller has to operate with. */
	Rectangle getArea();
	
	/**
	 * Sets the controller to delegate actions to.
	 * 
	 * @param controller the controller
	 */
	void setController(StarpointController controller);
}
