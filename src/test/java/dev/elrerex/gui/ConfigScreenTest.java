package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.Game;
import dev.elrerex.config.ExtraConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @BeforeEach
    void reset() throws Exception {
        Game.reset();
        Game.run("key g", "modmenu");
    }

    @Test
    void modMenuOpensItOverItsParentAndDoneSavesTheTogglesAndThePrefix() throws Exception {
        assertInstanceOf(ConfigScreen.class, Game.screen());
        String out = Game.run("click Play Sound", "click Private Mode", "look");
        assertTrue(out.contains(" Play Sound on Send: OFF\n") && out.contains(" Default to Private Mode: ON\n"));

        Game.run("click Prefix", "key backspace", "type !", "click Done");
        assertInstanceOf(GuideBrowserScreen.class, Game.screen());
        String saved = Files.readString(Game.CONFIG);
        assertTrue(saved.contains("\"triggerPrefix\": \"!\"") && saved.contains("\"playSoundOnSend\": false")
                && saved.contains("\"defaultPrivateMode\": true"));
    }

    @Test
    void escapeOrABlankPrefixLeavesThePrefix() throws Exception {
        Game.run("click Prefix", "key backspace", "type ?", "key escape");
        assertInstanceOf(GuideBrowserScreen.class, Game.screen());
        Game.run("modmenu", "click Prefix", "key backspace", "type  ", "click Done");
        assertEquals(":", ExtraConfig.getInstance().triggerPrefix);
        assertTrue(Files.readString(Game.CONFIG).contains("\"triggerPrefix\": \":\""));
    }
}
