package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.Game;
import dev.elrerex.config.ExtraConfig;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_408;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuideBrowserScreenTest {
    private static final GuideEntry CLAIM = ExtraGuideManager.findGuide(":claim:").orElseThrow();
    private static final GuideEntry TRUST = ExtraGuideManager.findGuide(":trust:").orElseThrow();

    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @BeforeEach
    void reset() throws Exception {
        Game.reset();
        Game.run("key g");
    }

    @Test
    void searchTabsPagingAndKeysMoveThroughTheList() throws Exception {
        assertTrue(Game.run("look").contains(" 1-9 of 21\n"));
        String out = Game.run("click :trust:", "click Search", "type subdivideclaim", "look");
        assertTrue(out.contains(" 1-1 of 1\n") && out.contains(" > :claim: Claim\n"));

        Game.run("key escape", "key g");
        assertTrue(Game.run("click Bend (3)", "look").contains(" 1-3 of 3\n"));

        Game.run("key escape", "key g");
        assertTrue(Game.run("scroll 100 100 -1", "click ▼", "look").contains(" 3-11 of 21\n"));
        assertTrue(Game.run("scroll 300 100 -1", "click ▲", "look").contains(" 2-10 of 21\n"));

        Game.run("key escape", "key g");
        assertTrue(Game.run("key down", "look").contains(" > :trust: Trust\n"));
        out = Game.run("key down", "key down", "key down", "key down", "key down", "key down", "key down", "key down", "look");
        assertTrue(out.contains(" 2-10 of 21\n") && out.contains(" > :rankbending: Rankbending\n"));
        assertTrue(Game.run("key up", "look").contains(" > :ranks: Ranks\n"));
    }

    @Test
    void theStarTogglesTheFavoriteAndDigitsBindOrClearAHotkeySlot() throws Exception {
        assertTrue(Game.run("click 448 58", "look").contains(" ⭐> :claim: Claim\n"));
        assertTrue(ExtraConfig.isFavorite(":claim:"));
        Game.run("key escape", "key g");
        assertTrue(Game.run("look").contains(" ⭐ (1)\n"));

        assertTrue(Game.run("type 5", "look").contains(" Hotkeys: [5] \n"));
        assertEquals(":claim:", ExtraConfig.getHotkey(5));
        Game.run("type 5");
        assertNull(ExtraConfig.getHotkey(5));
        assertFalse(Game.run("click 448 58", "look").contains("⭐>"));
    }

    @Test
    void sendShowInsertAndCopyActOnTheSelectedGuide() throws Exception {
        assertEquals("[to server] " + TRUST.getSinglePacketText() + "\n[screen] none\n",
                Game.run("click :trust:", "click Send Chat"));
        assertTrue(Game.run("key g", "key enter").contains("[to server] " + CLAIM.getSinglePacketText() + "\n"));
        assertNull(Game.screen());
        assertEquals(List.of(":claim:", ":trust:"), ExtraConfig.getRecentTriggers());

        assertTrue(Game.run("key g", "click Show Self").contains("[chat] Claims\n[chat] Use a Golden Shovel"));
        assertNull(Game.screen());

        String out = Game.run("key g", "click :trust:", "click Copy Text");
        assertEquals(TRUST.getChatSendableText(), class_310.method_1551().field_1774.method_1460());
        assertTrue(out.contains("[action bar] Guide copied to clipboard!\n"));

        assertTrue(Game.run("click Insert Chat", "look").contains(" " + TRUST.getSinglePacketText() + "\n"));
        assertInstanceOf(class_408.class, Game.screen());
        assertEquals(":trust:", ExtraConfig.getRecentTriggers().get(0));
    }

    @Test
    void editNewAndTheGearOpenTheirScreensAndEscapeComesBack() throws Exception {
        String out = Game.run("click :trust:", "click Edit", "look");
        assertTrue(out.contains("[screen] Guide Editor\n") && out.contains(" :trust:\n"));
        Game.run("click Cancel");
        assertInstanceOf(GuideBrowserScreen.class, Game.screen());

        assertTrue(Game.run("click + New", "look").contains(" :myguide:\n"));
        Game.run("key escape");
        assertInstanceOf(GuideBrowserScreen.class, Game.screen());

        Game.run("click ⚙");
        assertInstanceOf(ConfigScreen.class, Game.screen());
        Game.run("key escape");
        assertInstanceOf(GuideBrowserScreen.class, Game.screen());
        Game.run("key escape");
        assertNull(Game.screen());
    }
}
