// Stand-in for Minecraft's input utility (class_3675): which keys the window holds now.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }

    public static boolean method_15987(class_1041 window, int key) {
        // Unlike the game, this reads a held set, not GLFW.
        return window.held.contains(key);
    }
}
