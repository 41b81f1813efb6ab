/*
 * Opens the config screen over the guide browser before each test. It checks that clicks flip the
 * toggles, that Done saves everything to the file and returns to the browser, and that Escape or a
 * blank prefix keeps the old prefix.
 */
package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.InGame;
import dev.elrerex.config.ExtraConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest extends InGame {
    @BeforeEach
    void open() throws Exception {
        // Opening the browser first gives the config screen a parent to return to.
        run("key g", "modmenu");
    }

    @Test
    void modMenuOpensItOverItsParentAndDoneSavesTheTogglesAndThePrefix() throws Exception {
        assertInstanceOf(ConfigScreen.class, screen());
        String out = run("click Play Sound", "click Private Mode", "look");
        assertTrue(out.contains(" Play Sound on Send: OFF\n") && out.contains(" Default to Private Mode: ON\n"));

        // One backspace clears the single-character default ":" before "!" is typed.
        run("click Prefix", "key backspace", "type !", "click Done");
        assertInstanceOf(GuideBrowserScreen.class, screen());
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("\"triggerPrefix\": \"!\"") && saved.contains("\"playSoundOnSend\": false")
                && saved.contains("\"defaultPrivateMode\": true"));
    }

    @Test
    void escapeOrABlankPrefixLeavesThePrefix() throws Exception {
        // Escape must drop the typed "?" and still return to the browser.
        run("click Prefix", "key backspace", "type ?", "key escape");
        assertInstanceOf(GuideBrowserScreen.class, screen());
        // Typing a space leaves a blank prefix, which Done must refuse, so ":" stays both in
        // memory and in the file.
        run("modmenu", "click Prefix", "key backspace", "type  ", "click Done");
        assertEquals(":", ExtraConfig.getInstance().triggerPrefix);
        assertTrue(Files.readString(CONFIG).contains("\"triggerPrefix\": \":\""));
    }
}
