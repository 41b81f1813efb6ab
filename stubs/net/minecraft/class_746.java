// Stand-in for Minecraft's client player (class_746): its network handler, and messages shown to it.
package net.minecraft;

public class class_746 {
    public final class_634 field_3944;

    class_746(class_634 networkHandler) {
        this.field_3944 = networkHandler;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + class_2561.plain(message));
    }
}
