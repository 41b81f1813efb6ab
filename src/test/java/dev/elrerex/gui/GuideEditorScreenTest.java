package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.Game;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuideEditorScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @BeforeEach
    void reset() throws Exception {
        Game.reset();
    }

    @Test
    void colourButtonsAndLineAppendAndSaveMakesACustomGuideUnderItsTrigger() throws Exception {
        String out = Game.run("key h", "click Content", "type Hi", "click &e", "click + Line", "click Content", "type there", "look");
        assertTrue(out.contains(" Hi&e<newline>there\n") && out.contains(" Hi\n") && out.contains(" there\n"));
        Game.run("click Trigger", "type tip", "click Save");
        assertNull(Game.screen());
        GuideEntry tip = ExtraGuideManager.findGuide(":tip:").orElseThrow();
        assertEquals("Hi&e<newline>there", tip.content());
        assertTrue(tip.isCustom());
    }

    @Test
    void saveWithAnEmptyFieldSavesNothingAndCancelReturnsToTheBrowser() throws Exception {
        Game.run("key h", "click Trigger", "type tip", "click Content", "type  ", "click Save");
        assertInstanceOf(GuideEditorScreen.class, Game.screen());
        assertTrue(ExtraGuideManager.findGuide(":tip:").isEmpty());

        Game.run("key escape", "key g", "click + New", "click Content", "type x", "click Cancel");
        assertInstanceOf(GuideBrowserScreen.class, Game.screen());
        assertEquals(21, ExtraGuideManager.getAllGuides().size());
    }
}
