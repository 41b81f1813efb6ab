// Stand-in for the emoji mod's custom emoji manager: the user's own emojis, empty until some are added.
package fr.Chance.emoji;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEmojiManager {
    public static Map<String, String> customEmojiMap = new LinkedHashMap<>();

    public static void addEmoji(String name, String content) {
        customEmojiMap.put(name, content);
    }

    public static boolean removeEmoji(String name) {
        return customEmojiMap.remove(name) != null;
    }
}
