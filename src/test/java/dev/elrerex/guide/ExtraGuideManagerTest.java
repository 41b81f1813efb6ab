/*
 * Checks ExtraGuideManager's combined list of built-in, emoji-mod and custom guides. A guide whose
 * trigger already exists replaces the earlier entry at its position. The tests also cover trigger
 * normalisation on save and lookup, filtering by category and search, lookup by trigger, bare word
 * or title, and JSON export and import.
 */
package dev.elrerex.guide;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.InGame;
import dev.elrerex.config.ExtraConfig;

import fr.Chance.emoji.EmojiManager;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExtraGuideManagerTest extends InGame {
    private static List<String> triggers(String query, GuideCategory category) {
        return ExtraGuideManager.getFilteredGuides(query, category).stream().map(GuideEntry::trigger).toList();
    }

    @Test
    void deleteCustomGuideRemovesIt() {
        ExtraGuideManager.saveCustomGuide("tip", "Hi");
        // The spaced trigger still matches, and a second delete returns false because the guide is
        // gone.
        assertTrue(ExtraGuideManager.deleteCustomGuide(" :tip: "));
        assertTrue(ExtraGuideManager.findGuide(":tip:").isEmpty());
        assertFalse(ExtraGuideManager.deleteCustomGuide(":tip:"));
    }

    @Test
    void laterSourcesReplaceAGuideInPlaceAndSavedTriggersAreNormalised() {
        // The emoji name is trimmed to ":trust:"; the replacement keeps the CLAIMS category and is
        // not custom.
        EmojiManager.addEmoji(" :trust: ", "from the emoji mod");
        // " claim" becomes ":claim:" and ":tip" becomes ":tip:"; claim replaces a built-in guide,
        // so 21 + 1 = 22.
        ExtraGuideManager.saveCustomGuide(" claim", "mine");
        ExtraGuideManager.saveCustomGuide(":tip", "tip");
        List<GuideEntry> all = ExtraGuideManager.getAllGuides();
        assertEquals(new GuideEntry(":claim:", "mine", GuideCategory.CLAIMS, true), all.get(0));
        assertEquals(new GuideEntry(":trust:", "from the emoji mod", GuideCategory.CLAIMS, false), all.get(1));
        assertEquals(":tip:", all.get(all.size() - 1).trigger());
        assertEquals(22, all.size());
    }

    @Test
    void favoritesRecentAndCustomSelectByTheirOwnRules() {
        ExtraConfig.toggleFavorite(":tpa:");
        ExtraConfig.toggleFavorite(":ah:");
        // A second toggle removes the favorite, leaving only :tpa:.
        ExtraConfig.toggleFavorite(":ah:");
        assertEquals(List.of(":tpa:"), triggers("", GuideCategory.FAVORITES));

        ExtraConfig.addToRecents(":tpa:");
        // :gone: has no guide, so RECENT skips it and keeps the newest first.
        ExtraConfig.addToRecents(":gone:");
        ExtraConfig.addToRecents(":claim:");
        assertEquals(List.of(":claim:", ":tpa:"), triggers(null, GuideCategory.RECENT));
        // The query applies within the recent list.
        assertEquals(List.of(":tpa:"), triggers("tpaccept", GuideCategory.RECENT));

        ExtraGuideManager.saveCustomGuide("myclaim", "x");
        // The custom guide is listed under CUSTOM even though its trigger contains "claim".
        assertEquals(List.of(":myclaim:"), triggers("", GuideCategory.CUSTOM));
        assertEquals(List.of(":bend:", ":presets:", ":rankbending:"), triggers("", GuideCategory.BENDING));
    }

    @Test
    void searchMatchesSubstringsThenSubsequences() {
        // The query is trimmed and matched without regard to case.
        assertEquals(List.of(":claim:"), triggers(" SubdivideClaim ", GuideCategory.ALL));
        // "pwrp" is not a substring of "pwarp", but its letters appear in order, so it matches as
        // a subsequence.
        assertTrue(triggers("pwrp", GuideCategory.ALL).contains(":pwarp:"));
        assertEquals(List.of(), triggers("zzqx", GuideCategory.ALL));
    }

    @Test
    void findGuideTakesTheTriggerTheBareWordOrTheTitle() {
        assertEquals(":claim:", ExtraGuideManager.findGuide(" :CLAIM: ").orElseThrow().trigger());
        assertEquals(":claim:", ExtraGuideManager.findGuide("claim").orElseThrow().trigger());
        // "::odd" already starts with a colon, so only the closing one is added; the title "Odd"
        // finds it.
        ExtraGuideManager.saveCustomGuide("::odd", "x");
        assertEquals("::odd:", ExtraGuideManager.findGuide("Odd").orElseThrow().trigger());
        assertTrue(ExtraGuideManager.findGuide("nosuch").isEmpty());
    }

    @Test
    void exportOfNothingIsEmptyAndImportRefusesNullOrBrokenJson() {
        assertEquals("{}", ExtraGuideManager.exportCustomGuidesJson());
        // Both "null" and an array are refused; "{}" is accepted and leaves the export empty.
        assertFalse(ExtraGuideManager.importCustomGuidesJson("null"));
        assertFalse(ExtraGuideManager.importCustomGuidesJson("[1, 2]"));
        assertTrue(ExtraGuideManager.importCustomGuidesJson("{}"));
        assertEquals("{}", ExtraGuideManager.exportCustomGuidesJson());
    }
}
