/*
 * Checks how GuideEntry splits content into lines, caps the packet text and builds a title from
 * the trigger.
 */
package dev.elrerex.guide;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuideEntryTest {
    private static GuideEntry entry(String trigger, String content) {
        return new GuideEntry(trigger, content, GuideCategory.CUSTOM, true);
    }

    @Test
    void linesSplitOnBothMarkersAndDropBlanks() {
        // "<newline>" and "<Newline>" split the text, but "<NEWLINE>" does not; pieces are trimmed
        // and blank ones are dropped.
        assertEquals(List.of("&aOne", "Two", "Three<NEWLINE>x"),
                entry(":t:", "<newline>&aOne <Newline>  <newline>Two<newline>Three<NEWLINE>x").getLines());
    }

    @Test
    void packetTextIsCappedAt256WithAnEllipsis() {
        String text = "a".repeat(300);
        // 300 characters become 255 plus an ellipsis, 256 in all, while exactly 256 are kept
        // unchanged.
        assertEquals("a".repeat(255) + "…", entry(":t:", text).getSinglePacketText());
        assertEquals("b".repeat(256), entry(":t:", "b".repeat(256)).getSinglePacketText());
        assertEquals("", entry(":t:", "").getSinglePacketText());
    }

    @Test
    void cleanTitleDropsColonsAndCapitalises() {
        // ":::" leaves nothing, so the fallback "Guide" is used; otherwise only the first letter
        // is capitalised.
        assertEquals("Guide", entry(":::", "x").getCleanTitle());
        assertEquals("My guide", entry(":my guide:", "x").getCleanTitle());
    }
}
