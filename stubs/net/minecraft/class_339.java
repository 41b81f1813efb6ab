// Stand-in for Minecraft's clickable widget (class_339): a box with a label that can hold the focus, the base of buttons and text fields.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    protected class_2561 message;
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25370() {
        return focused;
    }

    /**
     * Unlike the game, this ignores whether the widget is active or visible.
     */
    public boolean contains(double px, double py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public int centerX() {
        return x + width / 2;
    }

    public int centerY() {
        return y + height / 2;
    }

    abstract void render(class_332 context);

    void onClick() {
    }

    boolean keyPressed(int key) {
        return false;
    }

    boolean charTyped(String chars) {
        return false;
    }
}
