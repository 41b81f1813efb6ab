// Stand-in for the emoji mod's emoji manager: its emojis by name, empty until some are added.
package fr.Chance.emoji;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EmojiManager {
    private static final Map<String, String> EMOJIS = new LinkedHashMap<>();

    public static Set<String> getNames() {
        return EMOJIS.keySet();
    }

    public static String get(String name) {
        return EMOJIS.get(name);
    }

    public static void addEmoji(String name, String content) {
        EMOJIS.put(name, content);
    }

    public static boolean removeEmoji(String name) {
        return EMOJIS.remove(name) != null;
    }
}
