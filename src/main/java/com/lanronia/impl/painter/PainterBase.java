/*
 * Shared base for painters: it holds the drawing area, the scale factors that map a 1920x1061 base
 * layout onto that area, the font set, the controller and the current game state. It also supplies
 * text helpers that draw strings with a darker shadow. Subclasses supply paint and may override
 * the base size, which then changes the factors that setArea derives. The start-game and enter
 * hooks do nothing by default, and isActive answers true.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.Options;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.InputController;
import com.lanronia.state.GameState;

// Base class for all painter
public abstract class PainterBase implements Painter
{
    protected static final boolean DEBUG = false;
	protected Rectangle area = new Rectangle(0, 0, 0, 0);
	private int width, height;

	protected int mouseArea = -1;
	protected int oldMouseArea = -1;

	protected int offset = 150;
	
	// base:       1920x1061
	// x and y factors are usually similar but can differ if application windows hugely resized
	protected double xfactor = 1;
	protected double yfactor = 1;

    protected Options options;

    protected int[] areas = new int[0];
	protected Font bigFont;
	protected Font medFont;
	protected Font smallFont;
	/**
	 * The constructor's setFontSize call runs after this initializer, so this value is always
	 * replaced by the 20-point dialog font.
	 */
	protected Font verysmallFont = Font.DIALOG_8.getScaledFont(0.8);

	protected StarpointController controller;
	protected GameState state = GameState.EMPTY;

	public PainterBase()
	{
		setFontSize();
	}

	public int getBaseWidth() {
	    return 1920;
	}

	public int getBaseHeight() {
	    return 1061;
	}
	
	public void setArea(Rectangle area) {
		this.area = area;
		width = area.getWidth();
		height = area.getHeight();
		// Each factor is the real size divided by the base size; for example, a 960x530 area gives
		// xfactor 960/1920 = 0.5 and yfactor 530/1061 ≈ 0.4995.
		xfactor = (double)width / (double)getBaseWidth();
		yfactor = (double)height / (double)getBaseHeight();
	}

	public Rectangle getArea() {
		return area;
	}

	public int getWidth() {
		return area.getWidth();
	}

	public int getHeight() {
		return area.getHeight();
	}

    @Override
    public void setOptions(Options opt) {
        options = opt;
    }

	/**
	 * Falls back to 1 when no controller has been set yet.
	 */
	protected int getRepaintFactor() {
		if (controller != null)
			return controller.getOptions().getFrameRate();
		else
			return 1;
	}

    public void draw(Graphics g, String s, int x, int area, int c, Font f)
    {
        int indent = getIndent();
        // The layout is a grid of 20 columns and 25 rows over the base size, which is 96 by 42
        // pixels with integer division, shifted right by the indent; x=2 and area=3 put the text
        // at (150+192, 126) with the default offset.
        int xFactor = getBaseWidth()/20;
        int yFactor = getBaseHeight()/25;
        g.drawShadedString(s, indent + x * xFactor, area * yFactor, c, Colors.darker(c), f, 2);
    }
    
    protected void drawShaded(Graphics g, String s, int x, int area, int c, Font f)
    {
		// The shadow colour is the text colour darkened three times.
		drawShaded(g, s, x, area, c, Colors.darker(Colors.darker(Colors.darker(c))), f);
    }

	protected void drawString(Graphics g, String s, int xPosition, int yPosition, int c, Font f)
	{
	    g.drawShadedString(s, xPosition, yPosition, c, Colors.darker(c), f, 2);
	}
    
    protected void drawShaded(Graphics g, String s, int x, int y, int c, int shadeColor, Font f)
    {
		// The shadow is drawn twice, one pixel down and one pixel down-right, before the text in
		// its own colour, so the text ends up on top.
		g.setColor(shadeColor);
		g.drawString(s, x, y + 1, f);
		g.drawString(s, x + 1, y + 1, f);
		g.setColor(c);
		g.drawString(s, x, y, f);
    }

	public int getIndent()
	{
		return offset;
	}

	abstract public void paint(Graphics g, GameState state);

	public void setController(StarpointController controller) {
		this.controller = controller;
	}
    
    protected void setFontSize()
    {
		bigFont = Font.DIALOG_72;
		medFont = Font.DIALOG_40;
		smallFont = Font.DIALOG_30;
		verysmallFont = Font.DIALOG_20;
    }

    @Override
    public double getXFactor() {
        return xfactor;
    }

    @Override
    public double getYFactor() {
        return yfactor;
    }

    public boolean isInputController() {
        // True only for subclasses that also implement InputController, such as the touchpad
        // painter.
        return this instanceof InputController;
    }

    @Override
    public void setState(GameState state) {
        this.state = state;
    }

    @Override
    public void onStartGame(GameState state) {
    }

    @Override
    public void onEnter() {
    }

    public StarpointEditor getEditor() {
        // Returns null when no controller has been set.
        if (controller != null)
            return controller.getEditor();
        return null;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
