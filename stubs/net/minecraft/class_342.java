// Stand-in for Minecraft's text field (class_342): its text (32 characters at most unless set), placeholder and change
// listener; typing appends at the end, Backspace removes the last character.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;

    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;
    private class_2561 placeholder;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 name) {
        super(x, y, width, height, name);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    /** The cursor of this stand-in always stands at the end of the text. */
    public void method_1872(boolean shiftKeyPressed) {
    }

    @Override
    void render(class_332 context) {
        class_2561 shown = text.isEmpty() ? placeholder : class_2561.method_43470(text);
        if (shown != null) context.method_27535(null, shown, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }

    @Override
    boolean charTyped(String chars) {
        method_1852(text + chars);
        return true;
    }

    @Override
    boolean keyPressed(int key) {
        if (key != KEY_BACKSPACE || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }
}
