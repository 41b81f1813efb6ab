/*
 * Holds one guide and derives display forms from its raw text: a title, trimmed lines, chat text
 * with real line breaks, a length-capped message and a class_2561.
 */
package dev.elrerex.guide;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public record GuideEntry(
    String trigger,
    String content,
    GuideCategory category,
    boolean isCustom
) {
    private static final int MAX_CHAT_LENGTH = 256;

    public String getCleanTitle() {
        // Removes every colon and capitalizes the first letter, so ":claim:" becomes "Claim".
        String clean = trigger.replace(":", "").trim();
        if (clean.isEmpty()) return "Guide";
        return Character.toUpperCase(clean.charAt(0)) + clean.substring(1);
    }

    public List<String> getLines() {
        // Both marker casings are replaced, so a mixed "<Newline>" still breaks the line.
        String normalized = content.replace("<Newline>", "\n").replace("<newline>", "\n");
        String[] split = normalized.split("\n");
        List<String> result = new ArrayList<>();
        // Blank pieces are dropped, so a leading marker leaves no empty first line.
        for (String s : split) {
            String trimmed = s.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        return result;
    }

    public String getChatSendableText() {
        return content.replace("<Newline>", "\n").replace("<newline>", "\n");
    }

    public String getSinglePacketText() {
        String text = (content != null && !content.isEmpty()) ? content : String.join("<newline>", getLines());
        // A 300-character text keeps its first 255 characters plus "…", so the result is exactly
        // 256 long.
        if (text.length() > MAX_CHAT_LENGTH) {
            return text.substring(0, MAX_CHAT_LENGTH - 1) + "…";
        }
        return text;
    }

    public static class_2561 formatMinecraftText(String raw) {
        // Replaces every '&' with '§', including a literal ampersand.
        String formatted = raw.replace('&', '§');
        return class_2561.method_43470(formatted);
    }
}
