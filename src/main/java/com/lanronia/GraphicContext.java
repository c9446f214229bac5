package com.lanronia;

import com.lanronia.graphics.Font;
import com.lanronia.graphics.Rectangle;

/**
 * Colours passed in are ints packed as in Colors.getColor.
 */
public interface GraphicContext {
    // set the drawing color
    public void setColor(int color);


    public void drawOval(int x, int y, int width, int height);

    public void fillOval(int x, int y, int width, int height);

    public void drawLine(int x1, int y1, int x2, int y2);

    public void drawRect(int x, int y, int width, int height);

    public void fillRect(int x, int y, int width, int height);

    public void drawString(String text, int x, int y, Font font);

    /**
     * foreGround is the text colour; backGround is the shadow colour, drawn offset pixels away
     * from x and y.
     */
    public void drawShadedString(String text, int x, int y, int foreGround, int backGround, Font font, int offset);


    public Rectangle getStringBounds(String text, Font font);

    /**
     * wf and hf scale the image width and height about the centre xc, yc.
     */
    public void drawImageCentered(String path, int xc, int yc,double wf,double hf);
}
