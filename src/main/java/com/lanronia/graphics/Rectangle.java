package com.lanronia.graphics;

/**
 * An area on the screen, in the coordinates of the painter that uses it.
 */
public class Rectangle {

    public int x;
    public int y;

    private int width;
    /**
     * Width and height are fixed after construction; only x and y can change.
     */
    private int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * x..x+width-1 and y..y+height-1 are inside; x+width and y+height are not.
     */
    public boolean isContained(int x, int y) {
        return x >= this.x && x < this.x + width && y >= this.y
                && y < this.y + height;
    }

    public String toString() {
        return "Rectangle[" + x + "," + y + "," + width + "," + height + "]";
    }
}
