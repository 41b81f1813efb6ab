/*
 * Checks what loading the client mod leaves behind and how its g, h and shift+digit keys behave,
 * all through the console-driven game set up by InGame. The config text is captured once before
 * any test, because the per-test reset in InGame deletes the file. Each test then presses keys and
 * reads back the open screen, the lines sent to the server and the config.
 */
package dev.elrerex;

import static org.junit.jupiter.api.Assertions.*;

import dev.elrerex.config.ExtraConfig;
import dev.elrerex.gui.ConfigScreen;
import dev.elrerex.gui.GuideBrowserScreen;
import dev.elrerex.gui.GuideEditorScreen;
import dev.elrerex.guide.ExtraGuideManager;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElreRexClientTest extends InGame {
    private static String configWrittenAtLoad;

    /**
     * JUnit runs the superclass's startGame first, and it deletes the file before loading, so the
     * text read here can only have been written by the mod's load.
     */
    @BeforeAll
    static void readTheConfigWrittenAtLoad() throws Exception {
        configWrittenAtLoad = Files.readString(CONFIG);
    }

    @Test
    void loadingWritesTheDefaultConfigAndRegistersKeysAndCommands() {
        assertTrue(configWrittenAtLoad.contains("\"triggerPrefix\": \":\""));
        assertEquals(List.of("key.chatguides_extra.open_browser", "key.chatguides_extra.open_creator"),
                class_304.REGISTERED.stream().map(class_304::method_1431).toList());
        // All three aliases must be registered as command roots, in this order, for a "c" prefix
        // to list them.
        assertEquals(List.of("cge", "cg", "chatguides"), ClientCommandManager.suggest("c"));
        // The command is given without its slash: a cge subcommand is held back (false), while an
        // unrelated command goes on (true).
        assertFalse(ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage("cge list"));
        assertTrue(ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage("gamemode creative"));
    }

    @Test
    void keysGAndHOpenTheBrowserAndTheEditorOnlyWhileNoScreenIsOpen() throws Exception {
        run("key g");
        assertInstanceOf(GuideBrowserScreen.class, screen());
        run("key escape", "key h");
        assertInstanceOf(GuideEditorScreen.class, screen());

        class_310 client = class_310.method_1551();
        run("key escape");
        client.method_63588(() -> client.method_1507(new ConfigScreen(null)));
        // With a ConfigScreen already open, g must leave it in place rather than open the browser.
        run("key g");
        assertInstanceOf(ConfigScreen.class, screen());
        run("key escape", "look");
        assertNull(screen());
    }

    @Test
    void shiftDigitSendsTheGuideBoundToThatSlotAndPutsItFirstInRecents() throws Exception {
        ExtraConfig.setHotkey(3, ":trust:");
        ExtraConfig.addToRecents(":claim:");
        String packet = ExtraGuideManager.findGuide(":trust:").orElseThrow().getSinglePacketText();

        // shift+3 sends the guide bound to slot 3, giving exactly one "[to server]" line.
        assertEquals("[to server] " + packet + "\n", run("key shift+3"));
        // The hotkey send counts as a use, so :trust: goes ahead of :claim:, which was added
        // earlier.
        assertEquals(List.of(":trust:", ":claim:"), ExtraConfig.getRecentTriggers());
        // A bare 3, or shift on slot 4, which has nothing bound, sends nothing at all.
        assertEquals("", run("key 3", "key shift+4"));
        // The output is still exactly one send line.
        assertEquals("[to server] " + packet + "\n", run("hold shift+3 3"));
    }
}
