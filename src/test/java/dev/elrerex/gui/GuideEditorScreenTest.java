/*
 * Checks the guide editor, opened with h or from the browser's + New. Colour buttons and + Line
 * append to the content, and Save stores a custom guide under the trigger wrapped in colons. A
 * blank field, or Cancel, stores nothing.
 */
package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.InGame;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import org.junit.jupiter.api.Test;

class GuideEditorScreenTest extends InGame {
    @Test
    void colourButtonsAndLineAppendAndSaveMakesACustomGuideUnderItsTrigger() throws Exception {
        // Trace: "Hi", then &e appends "&e", + Line appends "<newline>", then "there", giving
        // "Hi&e<newline>there"; the preview shows "Hi" and "there" as separate lines.
        String out = run("key h", "click Content", "type Hi", "click &e", "click + Line", "click Content", "type there", "look");
        assertTrue(out.contains(" Hi&e<newline>there\n") && out.contains(" Hi\n") && out.contains(" there\n"));
        // "tip" is saved as ":tip:"; the editor opened with h has no parent, so Save leaves no
        // screen open.
        run("click Trigger", "type tip", "click Save");
        assertNull(screen());
        GuideEntry tip = ExtraGuideManager.findGuide(":tip:").orElseThrow();
        assertEquals("Hi&e<newline>there", tip.content());
        assertTrue(tip.isCustom());
    }

    @Test
    void saveWithAnEmptyFieldSavesNothingAndCancelReturnsToTheBrowser() throws Exception {
        // A content of only a space counts as empty, so the editor stays open and nothing is
        // saved.
        run("key h", "click Trigger", "type tip", "click Content", "type  ", "click Save");
        assertInstanceOf(GuideEditorScreen.class, screen());
        assertTrue(ExtraGuideManager.findGuide(":tip:").isEmpty());

        run("key escape", "key g", "click + New", "click Content", "type x", "click Cancel");
        assertInstanceOf(GuideBrowserScreen.class, screen());
        // 21 is the built-in count, so Cancel added nothing.
        assertEquals(21, ExtraGuideManager.getAllGuides().size());
    }
}
