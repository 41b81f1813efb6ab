// Stand-in for Minecraft's text renderer (class_327): handed to widgets and draw calls; the draw context records the text.
package net.minecraft;

public class class_327 {
}
