// Stand-in for Minecraft's key input (class_11908): the GLFW key code of a key press.
package net.minecraft;

/**
 * Key code only; Minecraft's also carries scancode and modifiers.
 */
public record class_11908(int comp_4795) {
}
