/*
 * Checks ExtraConfig's list of recent triggers, its fallback to defaults on a broken or
 * null-filled file, and that hotkeys and favorites come back after reloading from disk.
 */
package dev.elrerex.config;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.InGame;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExtraConfigTest extends InGame {
    @Test
    void recentsMoveARepeatToTheFrontAndKeepFive() {
        // Trace: after :f: the list is f, e, d, c, b, because :a: fell off at the sixth add; the
        // second :c: then moves to the front, giving c, f, e, d, b.
        for (String trigger : List.of(":a:", ":b:", ":c:", ":d:", ":e:", ":f:", ":c:")) ExtraConfig.addToRecents(trigger);
        assertEquals(List.of(":c:", ":f:", ":e:", ":d:", ":b:"), ExtraConfig.getRecentTriggers());
    }

    @Test
    void aBrokenFileLoadsDefaultsAndNullCollectionsComeBackEmpty() throws Exception {
        // Truncated JSON must give the defaults, so the prefix stays ":" rather than the "!" in
        // the file.
        Files.writeString(CONFIG, "{\"triggerPrefix\": \"!\", \"hotkeys\": ");
        ExtraConfig.load();
        assertEquals(":", ExtraConfig.getInstance().triggerPrefix);

        // Explicit nulls must read as empty collections rather than fail later.
        Files.writeString(CONFIG, "{\"favorites\": null, \"recentTriggers\": null, \"hotkeys\": null}");
        ExtraConfig.load();
        assertFalse(ExtraConfig.isFavorite(":a:"));
        assertEquals(List.of(), ExtraConfig.getRecentTriggers());
        assertNull(ExtraConfig.getHotkey(1));
    }

    @Test
    void hotkeysAndFavoritesSurviveASaveAndLoad() {
        ExtraConfig.setHotkey(3, ":trust:");
        ExtraConfig.setHotkey(4, ":tpa:");
        ExtraConfig.clearHotkey(4);
        ExtraConfig.toggleFavorite(":ah:");
        // There is no save call before this load, so each setter must have written the file
        // itself.
        ExtraConfig.load();
        assertEquals(":trust:", ExtraConfig.getHotkey(3));
        assertNull(ExtraConfig.getHotkey(4));
        assertTrue(ExtraConfig.isFavorite(":ah:"));
    }
}
