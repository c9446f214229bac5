/*
 * Wraps a GraphicContext and turns logical coordinates into device ones by multiplying x by
 * xfactor and y by yfactor, then adding a pixel offset. Every drawing call converts its
 * coordinates this way and forwards to the same context. Rectangle and oval sizes are scaled but
 * raised to at least one pixel, and fonts are scaled by the smaller of the two factors. create
 * builds a new Graphics on the same context, with either new factors and a raw pixel offset or the
 * current factors and a logical offset converted to pixels.
 */
package com.lanronia.graphics;

import com.lanronia.GraphicContext;

/**
 * Graphic context to draw game levels and menus to the screen. This class scales
 * the screen by a factor, so that the resolution is independant of the
 * implementation used.
 * 
 */
public class Graphics {

    private static final boolean DEBUG = false;

    /**
     * Shared by every Graphics that create derives from this one.
     */
    GraphicContext context;

    double xfactor;
    double yfactor;
    /**
     * Smaller of the two axis factors, set once in the constructor and used by scaleFont.
     */
    double fontFactor;

    /**
     * Offsets are in device pixels and are added after scaling, not scaled themselves.
     */
    int xOffset;
    int yOffset;

    public Graphics(GraphicContext context, double xfactor, double yfactor) {
        this(context, xfactor, yfactor, 0, 0);
    }

    public Graphics(GraphicContext context, double xfactor, double yfactor,
            int xOffset, int yOffset) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "Context null passed to Graphics!");
        }
        this.context = context;
        this.xfactor = xfactor;
        this.yfactor = yfactor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        // E.g. xfactor 2.0 and yfactor 1.5 give fontFactor 1.5.
        fontFactor = (this.xfactor > this.yfactor) ? this.yfactor : this.xfactor;
    }

    public void drawImageCentered(String image, int x, int y) {
        // The image position is scaled, and the axis factors are passed on so the context can
        // scale the image too.
        context.drawImageCentered(image,
                xOffset + (int) (((double) x) * xfactor), yOffset
                        + (int) (((double) y) * yfactor), xfactor, yfactor);
    }
    
    public void drawImageCentered(String image, int x, int y, double factor) {
        // The extra factor multiplies both axis factors, e.g. 0.5 with factors 2.0 and 1.5 draws
        // the image at 1.0 and 0.75.
        context.drawImageCentered(image,
                xOffset + (int) (((double) x) * xfactor), yOffset
                        + (int) (((double) y) * yfactor), xfactor * factor, yfactor
                        * factor);
    }

    public void setColor(int c) {
        context.setColor(c);
    }

    public void drawOval(int x, int y, int width, int height) {
        int w = (int) (((double) width) * xfactor);
        int h = (int) (((double) height) * yfactor);
        // Truncation can turn a small size into zero, e.g. width 1 at xfactor 0.5 gives 0, which
        // is raised to 1 so the shape still shows.
        w = (w == 0) ? 1 : w;
        h = (h == 0) ? 1 : h;
        context.drawOval(xOffset + (int) (((double) x) * xfactor),
                yOffset + (int) (((double) y) * yfactor), w, h);
    }

    public void fillOval(int x, int y, int width, int height) {
        int w = (int) (((double) width) * xfactor);
        int h = (int) (((double) height) * yfactor);
        w = (w == 0) ? 1 : w;
        h = (h == 0) ? 1 : h;
        context.fillOval(xOffset + (int) (((double) x) * xfactor),
                yOffset + (int) (((double) y) * yfactor), w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        // Only endpoints are scaled, so no minimum size applies here.
        context.drawLine(xOffset + (int) (((double) x1) * xfactor),
                yOffset + (int) (((double) y1) * yfactor),
                xOffset + (int) (((double) x2) * xfactor),
                yOffset + (int) (((double) y2) * yfactor));
    }

    public void drawRect(int x, int y, int width, int height) {
        int w = (int) (((double) width) * xfactor);
        int h = (int) (((double) height) * yfactor);
        w = (w == 0) ? 1 : w;
        h = (h == 0) ? 1 : h;
        context.drawRect(xOffset + (int) (((double) x) * xfactor),
                yOffset + (int) (((double) y) * yfactor), w, h);
    }

    public void fillRect(int x, int y, int width, int height) {
        int w = (int) (((double) width) * xfactor);
        int h = (int) (((double) height) * yfactor);
        w = (w == 0) ? 1 : w;
        h = (h == 0) ? 1 : h;
        context.fillRect(xOffset + (int) (((double) x) * xfactor),
                yOffset + (int) (((double) y) * yfactor), w, h);
    }

    public void drawString(String str, int x, int y, Font f) {
        // The position is scaled here; the font size is scaled separately by scaleFont.
        context.drawString(str, xOffset + (int) (((double) x) * xfactor),
                yOffset + (int) (((double) y) * yfactor), scaleFont(f));
    }

    public void drawShadedString(String str, int x, int y, int foreGround,
            int backGround, Font f, int offset) {
        // The offset argument is forwarded unscaled.
        context.drawShadedString(str, xOffset + (int) (((double) x) * xfactor),
                yOffset + (int) (((double) y) * yfactor), foreGround,
                backGround, scaleFont(f), offset);
    }

    public Rectangle getStringBounds(String ct, Font currentFont) {
        // Measures with the same scaled font used for drawing, so the bounds match what drawString
        // renders.
        Rectangle r = context.getStringBounds(ct, scaleFont(currentFont));
        // The origin is multiplied by the factors while the size is divided by them, e.g. with
        // xfactor 2 a bound at x 3 with width 40 becomes x 6 with width 20.
        return new Rectangle((int) (r.x * xfactor), (int) (r.y * yfactor),
                (int) (r.getWidth() / xfactor), (int) (r.getHeight() / yfactor));
    }

    protected Font scaleFont(Font f) {
        // Goes through Font.getFont, so each scaled size is cached and shared.
        return f.getScaledFont(fontFactor);
    }

    public Graphics create(int x, int y, double xFactor, double yFactor) {
        // Here x and y are taken as pixel offsets as given, not scaled.
        return new Graphics(context, xFactor, yFactor, x, y);
    }

    public Graphics create(int x, int y) {
        // The logical offset is scaled into pixels, e.g. x 10 at xfactor 2 gives 20; it replaces
        // the current offset rather than adding to it.
        return new Graphics(context, xfactor, yfactor, (int) ((double) x
                * xfactor), (int) ((double) y * yfactor));
    }
}
