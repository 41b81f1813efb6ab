// Stand-in for Minecraft's keyboard (class_309): the clipboard, and where key presses go.
package net.minecraft;

public class class_309 {
    private static final int KEY_T = 84, KEY_SLASH = 47, KEY_LEFT_SHIFT = 340;

    private final class_310 client;
    private String clipboard = "";

    class_309(class_310 client) {
        this.client = client;
    }

    public void method_1455(String text) {
        clipboard = text;
        System.out.println("[clipboard] " + text);
    }

    public String method_1460() {
        return clipboard;
    }

    /** A key press: to the open screen, or else held for this tick, counted by its key bindings, T and / open the chat. */
    public void onKey(int key, boolean shift) {
        if (client.field_1755 != null) {
            client.field_1755.method_25404(new class_11908(key));
            return;
        }
        class_1041 window = client.method_22683();
        window.held.add(key);
        if (shift) window.held.add(KEY_LEFT_SHIFT);
        class_304.press(key);
        // Fixed keys, at once; Minecraft opens the chat through rebindable bindings.
        if (key == KEY_T) client.method_1507(new class_408("", false));
        if (key == KEY_SLASH) client.method_1507(new class_408("/", false));
    }
}
