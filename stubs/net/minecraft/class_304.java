// Stand-in for Minecraft's key binding (class_304): counts the presses of its key until they are read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The bindings in the game's options, where Fabric API's helper adds the mods' ones. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private final String translationKey;
    private final int code;
    private int presses;

    /**
     * Type and category are ignored; only the code matches presses.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    public String method_1431() {
        return translationKey;
    }

    /** True once for each press since the last call. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    static void press(int code) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) binding.presses++;
        }
    }
}
