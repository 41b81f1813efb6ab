// Stand-in for Minecraft's chat HUD (class_338): each line added is printed.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) {
        System.out.println("[chat] " + class_2561.plain(message));
    }
}
