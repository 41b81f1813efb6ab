// Stand-in for Minecraft's window (class_1041): it knows which keys are held during the current tick.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    final Set<Integer> held = new HashSet<>();
}
