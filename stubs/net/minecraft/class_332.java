// Stand-in for Minecraft's draw context (class_332): no pixels; it records each text drawn, without its formatting
// codes, at the point given (the centre for centred text).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Drawn(int x, int y, String text) {
    }

    private final List<Drawn> texts = new ArrayList<>();

    /**
     * Nothing is filled here, unlike in the game.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int colour) {
    }

    public void method_27534(class_327 renderer, class_2561 text, int centreX, int y, int colour) {
        texts.add(new Drawn(centreX, y, class_2561.plain(text)));
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int colour) {
        texts.add(new Drawn(x, y, class_2561.plain(text)));
    }

    public List<Drawn> texts() {
        return texts;
    }
}
