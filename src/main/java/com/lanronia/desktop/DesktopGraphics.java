/*
 * Adapts the platform-neutral GraphicContext drawing calls onto an AWT Graphics, translating the
 * game's int colors and Font objects into AWT ones on every call. Images come from the shared
 * ImageProvider at unscaled size and are stretched by the caller's factors. Diagonal lines get two
 * translucent neighbour lines, and shaded strings are built by drawing the text several times.
 * Color and font live on the wrapped Graphics, so setColor affects every later draw until changed.
 */
package com.lanronia.desktop;

import com.lanronia.Colors;
import com.lanronia.GraphicContext;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Rectangle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class DesktopGraphics implements GraphicContext {
 
	private static final boolean SMOOTH=true;
	Graphics graphics;
	ImageProvider imageProvider;
	
	public DesktopGraphics(Graphics g,  ImageProvider imageProvider) {
		// A null Graphics is rejected here so the failure shows at construction rather than at the
		// first drawing call.
		if (g==null)
			throw new IllegalArgumentException ("null passed to DesktopGraphics!");
		this.graphics=g;
		this.imageProvider=imageProvider;
	}
	
	@Override
	public void drawImageCentered(String image, int x, int y, double xFactor, double yFactor) {
		Image im=imageProvider.getImage(image, 1);
		// Half the scaled size is computed so the image's centre lands on (x, y); a 40-pixel-wide
		// image with xFactor 1.5 gives xm 30, drawn from x-30 with width 60.
		int xm=(int) (xFactor*im.getWidth(null)/2);
		int ym=(int) (yFactor*im.getHeight(null)/2);
		graphics.drawImage(im, x-xm, y-ym, xm*2, ym*2, null);
	}

	@Override
	public void setColor(int c) {
		graphics.setColor(toColor(c));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		graphics.drawOval(x, y, width, height);
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		graphics.fillOval(x, y, width, height);
	}

	@Override
	public synchronized void drawLine(int x1, int y1, int x2, int y2) {
		// Only lines that are neither horizontal nor vertical get the extra translucent lines.
		boolean smooth=SMOOTH && x1!=x2 && y1!=y2;
		if (smooth) {
			Color c=graphics.getColor();
			graphics.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 150));
			// The two helper lines are shifted one pixel along the axis where the line runs
			// farther: from (0,0) to (10,3) this gives (1,0)-(11,3) and (-1,0)-(9,3).
			boolean modifyX=Math.abs(x2-x1) > Math.abs(y2-y1);
			int x11 = x1+(int)Math.signum(x2-x1)*(modifyX ? 1: 0);
			int y11 = y1+(int)Math.signum(y2-y1)*(modifyX ? 0: 1);		
			int x12 = x2+(int)Math.signum(x2-x1)*(modifyX ? 1: 0);
			int y12 = y2+(int)Math.signum(y2-y1)*(modifyX ? 0: 1);			
			int x21 = x1-(int)Math.signum(x2-x1)*(modifyX ? 1: 0);
			int y21 = y1-(int)Math.signum(y2-y1)*(modifyX ? 0: 1);		
			int x22 = x2-(int)Math.signum(x2-x1)*(modifyX ? 1: 0);
			int y22 = y2-(int)Math.signum(y2-y1)*(modifyX ? 0: 1);
			
			graphics.drawLine(x11,y11, x12,y12);//Additional lines for better design
			graphics.drawLine(x21,y21, x22,y22);	
			// Restores the caller's color, which the alpha-150 copy replaced.
			graphics.setColor(c);
		}
		graphics.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	@Override
	public synchronized void drawString(String str, int x, int y, Font f) {
		// Empty text returns before the font is touched.
		if (str.isEmpty())
			return;
		graphics.setFont(toFont(f));
		graphics.drawString(str, x, y);
	}

	@Override
	public Rectangle getStringBounds(String ct, Font currentFont) {
		java.awt.Font f=toFont(currentFont);
		// Measures with the font's own transform and no antialiasing or fractional metrics, then
		// truncates each value to int.
		Rectangle2D r= f.getStringBounds(ct, new FontRenderContext(f.getTransform(), false, false));
		return new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
	}
	
	private java.awt.Font toFont(Font f) {
		int style=toFontStyle(f.getStyle());
		return new java.awt.Font(f.getName(), style, f.getSize());
	}
	
	/**
	 * Font.BOLD maps to bold and Font.ITALIC to italic; any other value is drawn plain.
	 */
	private int toFontStyle(int style) {
		if (style==Font.BOLD)
			return java.awt.Font.BOLD;
		else if (style==Font.ITALIC)
			return java.awt.Font.ITALIC;
		return java.awt.Font.PLAIN;
	}
	
	@Override
	public synchronized void drawShadedString(String s, int x, int y, int foreGround, int backGround, Font f, int offset) {
		// The background copy is drawn at three offsets (right and down, down only, right only),
		// then the foreground on top; the Graphics is left in the foreground color.
		setColor(backGround);
		drawString(s, x+offset, y+offset, f);
		drawString(s, x, y+offset, f);
		drawString(s, x+offset, y, f);
		setColor(foreGround);
		drawString(s, x, y, f);
	}

	
	/**
	 * Named palette values map to fixed AWT colors, tested in order so the first match wins; any
	 * other value is built from its red, green, blue and opacity components.
	 */
	private Color toColor(int c) {
		if (c==Colors.white)
			return Color.white;
		else if (c==Colors.yellow)
			return Color.yellow;
		else if (c==Colors.red)
			return Color.red;
		else if (c==Colors.blue)
			return Color.blue;
		else if (c==Colors.green)
			return Color.green;
		else if (c==Colors.magenta)
			return Color.magenta;
		else if (c==Colors.cyan)
			return Color.cyan;
		else if (c==Colors.black)
			return Color.black;
		else if (c==Colors.gray)
			return Color.gray;
		else if (c==Colors.pink)
			return Color.pink;
		else if (c==Colors.orange)
			return Color.orange;
		else if (c==Colors.lightgray)
			return Color.lightGray;
		else if (c==Colors.darkgray)
			return Color.darkGray;
		else if (c==Colors.darkgreen)
			return MoreColor.darkGreen;
		else if (c==Colors.darkred)
			return MoreColor.darkRed;
		else if (c==Colors.darkblue)
			return MoreColor.darkBlue;
		else if (c==Colors.verydarkblue)
			return MoreColor.veryDarkBlue;
		else if (c==Colors.lightblue)
			return MoreColor.lightBlue;
		else if (c==Colors.lightred)
			return MoreColor.lightRed;
		else if (c==Colors.lightgreen)
			return MoreColor.lightGreen;
		return new Color(Colors.getRed(c), Colors.getGreen(c), Colors.getBlue(c), Colors.getOpacity(c));
	}
	
	/**
	 * Fixed shades for palette names that java.awt.Color has no constant for.
	 */
	private static class MoreColor {
		public static Color darkBlue=new Color(0, 0, 150);
		public static Color veryDarkBlue=new Color(0, 0, 90);
		public static Color darkRed=new Color(100, 0, 0);
		public static Color darkGreen=new Color(0, 120, 0);
		public static Color lightBlue=new Color(100, 100, 255);
		public static Color lightRed=new Color(255, 100, 100);
		public static Color lightGreen=new Color(100, 255, 100);
	}

}
