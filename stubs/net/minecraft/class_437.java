// Stand-in for Minecraft's screen (class_437): keeps its widgets and draws them; a click goes to the widget under the
// point, which takes the focus; typed characters and other keys go to the focused widget; Escape closes the screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_437 {
    private static final int KEY_ESCAPE = 256;

    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    private final List<class_339> widgets = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the screen up at the client's size, then runs its own init, as the game does each time it is set. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        widgets.clear();
        setFocused(null);
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_37066(class_339 widget) {
        widgets.remove(widget);
        if (focused == widget) setFocused(null);
    }

    protected void setFocused(class_339 widget) {
        if (focused != null) focused.focused = false;
        focused = widget;
        if (widget != null) widget.focused = true;
    }

    public List<class_339> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : widgets) widget.render(context);
    }

    public boolean method_25404(class_11908 keyInput) {
        // Escape always closes here; the game first checks whether the screen allows it.
        if (keyInput.comp_4795() == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(keyInput.comp_4795());
    }

    public boolean method_25400(class_11905 charInput) {
        return focused != null && focused.charTyped(charInput.method_74226());
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 widget : List.copyOf(widgets)) {
            if (widget.contains(click.comp_4798(), click.comp_4799())) {
                setFocused(widget);
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling does nothing here; the game passes it to the element under the mouse.
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
