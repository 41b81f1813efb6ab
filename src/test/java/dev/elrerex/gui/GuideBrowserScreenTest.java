/*
 * Opens the guide browser with g before each test and reads its state from look output. That
 * output includes the "a-b of n" range line, the selected row marked ">" and favorites marked ⭐.
 * The tests cover search, category tabs, scrolling and paging, keyboard selection, favorite and
 * hotkey binding, and the send, show, copy and insert actions. They also cover moving to the
 * editor and config screens and back.
 */
package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.InGame;
import dev.elrerex.config.ExtraConfig;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_408;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuideBrowserScreenTest extends InGame {
    private static final GuideEntry CLAIM = ExtraGuideManager.findGuide(":claim:").orElseThrow();
    private static final GuideEntry TRUST = ExtraGuideManager.findGuide(":trust:").orElseThrow();

    @BeforeEach
    void open() throws Exception {
        run("key g");
    }

    @Test
    void searchTabsPagingAndKeysMoveThroughTheList() throws Exception {
        // Nine rows show per page, out of the 21 built-in guides.
        assertTrue(run("look").contains(" 1-9 of 21\n"));
        // Searching "subdivideclaim" must leave :claim: as the only row, and it must be selected.
        String out = run("click :trust:", "click Search", "type subdivideclaim", "look");
        assertTrue(out.contains(" 1-1 of 1\n") && out.contains(" > :claim: Claim\n"));
        // After the gear and Escape, the browser lists all 21 guides again.
        assertTrue(run("click ⚙", "key escape", "look").contains(" 1-9 of 21\n"));

        run("key escape", "key g");
        // The Bend tab carries its count of 3 in its label.
        assertTrue(run("click Bend (3)", "look").contains(" 1-3 of 3\n"));

        run("key escape", "key g");
        // From 1-9, the first scroll and ▼ end on 3-11; the second scroll and ▲ end on 2-10, one
        // row back.
        assertTrue(run("scroll 100 100 -1", "click ▼", "look").contains(" 3-11 of 21\n"));
        assertTrue(run("scroll 300 100 -1", "click ▲", "look").contains(" 2-10 of 21\n"));

        run("key escape", "key g");
        assertTrue(run("key down", "look").contains(" > :trust: Trust\n"));
        // Eight more downs reach the tenth guide, :rankbending:, and the page moves to 2-10 to
        // keep it in view.
        out = run("key down", "key down", "key down", "key down", "key down", "key down", "key down", "key down", "look");
        assertTrue(out.contains(" 2-10 of 21\n") && out.contains(" > :rankbending: Rankbending\n"));
        assertTrue(run("key up", "look").contains(" > :ranks: Ranks\n"));
    }

    @Test
    void theStarTogglesTheFavoriteAndDigitsBindOrClearAHotkeySlot() throws Exception {
        // (448, 58) is the star on the first row, :claim:, which is selected by default.
        assertTrue(run("click 448 58", "look").contains(" ⭐> :claim: Claim\n"));
        assertTrue(ExtraConfig.isFavorite(":claim:"));
        run("key escape", "key g");
        assertTrue(run("look").contains(" ⭐ (1)\n"));

        // A digit with a guide selected binds that slot, and typing the same digit again clears
        // it.
        assertTrue(run("type 5", "look").contains(" Hotkeys: [5] \n"));
        assertEquals(":claim:", ExtraConfig.getHotkey(5));
        run("type 5");
        assertNull(ExtraConfig.getHotkey(5));
        assertFalse(run("click 448 58", "look").contains("⭐>"));
        // While the search field has focus, a digit goes into the search rather than binding slot
        // 7.
        run("click Search", "type 7");
        assertNull(ExtraConfig.getHotkey(7));
    }

    @Test
    void sendShowInsertAndCopyActOnTheSelectedGuide() throws Exception {
        // The packet goes out first and the screen closes after it.
        assertEquals("[to server] " + TRUST.getSinglePacketText() + "\n[screen] none\n",
                run("click :trust:", "click Send Chat"));
        // Enter sends the selected guide, which is the first row, :claim:, on a fresh browser.
        assertTrue(run("key g", "key enter").contains("[to server] " + CLAIM.getSinglePacketText() + "\n"));
        assertNull(screen());
        // Both sends count as uses, newest first.
        assertEquals(List.of(":claim:", ":trust:"), ExtraConfig.getRecentTriggers());

        // Show Self prints the guide into the player's own chat and closes the browser.
        assertTrue(run("key g", "click Show Self").contains("[chat] Claims\n[chat] Use a Golden Shovel"));
        assertNull(screen());

        String out = run("key g", "click :trust:", "click Copy Text");
        // Copy uses getChatSendableText, not the packet text.
        assertEquals(TRUST.getChatSendableText(), class_310.method_1551().field_1774.method_1460());
        assertTrue(out.contains("[action bar] Guide copied to clipboard!\n"));

        // Insert opens the chat screen with the packet text in its field, and this counts as a
        // use.
        assertTrue(run("click Insert Chat", "look").contains(" " + TRUST.getSinglePacketText() + "\n"));
        assertInstanceOf(class_408.class, screen());
        assertEquals(":trust:", ExtraConfig.getRecentTriggers().get(0));
    }

    @Test
    void editNewAndTheGearOpenTheirScreensAndEscapeComesBack() throws Exception {
        String out = run("click :trust:", "click Edit", "look");
        assertTrue(out.contains("[screen] Guide Editor\n") && out.contains(" :trust:\n"));
        run("click Cancel");
        assertInstanceOf(GuideBrowserScreen.class, screen());

        // A new guide starts with the trigger ":myguide:".
        assertTrue(run("click + New", "look").contains(" :myguide:\n"));
        run("key escape");
        assertInstanceOf(GuideBrowserScreen.class, screen());

        run("click ⚙");
        assertInstanceOf(ConfigScreen.class, screen());
        run("key escape");
        assertInstanceOf(GuideBrowserScreen.class, screen());
        run("key escape");
        assertNull(screen());
    }
}
