// Stand-in for Minecraft's typed character (class_11905).
package net.minecraft;

public record class_11905(int codepoint) {
    public String method_74226() {
        return Character.toString(codepoint);
    }
}
