// Stand-in for Minecraft's mouse click (class_11909): the point clicked.
package net.minecraft;

/**
 * No button here; Minecraft's click also names the mouse button.
 */
public record class_11909(double comp_4798, double comp_4799) {
}
