/*
 * Drives the /cge command and its aliases in two ways. One is typed into chat through the console,
 * where lines tagged [chat], [screen] and [to server] show what the client did. The other runs
 * directly on a Brigadier dispatcher built by CgeCommand.register, with a source that records
 * feedback and errors separately. Between them the tests check that the mod's own subcommands
 * never reach the server while look-alike commands still do, and that reload, import and export
 * work against the config file and the copied text.
 */
package dev.elrerex.command;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.elrerex.InGame;
import dev.elrerex.config.ExtraConfig;
import dev.elrerex.gui.GuideBrowserScreen;
import dev.elrerex.gui.GuideEditorScreen;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class CgeCommandTest extends InGame {
    @Test
    void eachAliasBareOrOpenOpensTheBrowserOnceTheChatHasClosedAndCreateOpensTheEditor() throws Exception {
        // "/CGE OPEN" is included, so matching the alias and subcommand in chat must ignore case.
        for (String command : List.of("/cge", "/cg open", "/chatguides", "/CGE OPEN")) {
            // The browser must appear only after the chat screen has closed, so the screen lines
            // go "none" and then "Chat Guides".
            assertTrue(run("chat " + command).endsWith("[screen] none\n[screen] Chat Guides\n"), command);
            assertInstanceOf(GuideBrowserScreen.class, screen());
            run("key escape");
        }
        run("chat /cg create");
        assertInstanceOf(GuideEditorScreen.class, screen());
    }

    @Test
    void subcommandsAnswerInChatAndNothingGoesToTheServer() throws Exception {
        String out = run("chat /cge list", "chat /cge view claim", "chat /cg view nosuch", "chat /cge whatever");
        // 21 is the built-in count, since the reset clears custom and emoji guides; the list must
        // begin with :claim: and then :trust:.
        assertTrue(out.contains("[chat] Available Chat Guides (21):\n[chat] :claim: - Claim\n[chat] :trust: - Trust\n"));
        assertTrue(out.contains("[chat] Use a Golden Shovel, select two corners to claim\n"));
        assertTrue(out.contains("[chat] Guide 'nosuch' not found. Use '/cge list' to view available guides.\n"));
        assertTrue(out.contains("[chat] === ChatGuides: Extra Commands ===\n"));

        // The file is edited behind the mod's back, so only reload can bring in the "!" prefix
        // checked below.
        Files.writeString(CONFIG, "{\"triggerPrefix\": \"!\"}");
        assertTrue(run("chat /cge reload").contains("[chat] ChatGuides: Extra reloaded successfully!\n"));
        assertEquals("!", ExtraConfig.getInstance().triggerPrefix);

        // Import takes the rest of the line as JSON, including a trigger that contains a space;
        // "{bad" then fails and must leave the earlier import in place.
        out = run("chat /cge import {\":a b:\": \"&aHi there\"}", "chat /cge export", "chat /cge import {bad");
        assertTrue(out.contains("[chat] Successfully imported custom guides!\n"));
        assertTrue(ExtraGuideManager.findGuide(":a b:").orElseThrow().isCustom());
        assertEquals("{\n  \":a b:\": \"\\u0026aHi there\"\n}", class_310.method_1551().field_1774.method_1460());
        assertTrue(out.contains("[chat] Failed to parse and import JSON.\n"));
        assertFalse(out.contains("[to server]"));
    }

    @Test
    void otherCommandsThatStartLikeAnAliasGoOnToTheServer() throws Exception {
        // /cgx is not an alias, so the chat sends it on to the server and closes only after the
        // packet is out.
        assertEquals("[screen] Chat\n[to server] /cgx\n[screen] none\n", run("chat /cgx"));
        // "cgedit" starts with "cge" but is a different word, so it must not be taken as the mod's
        // command.
        assertTrue(run("chat /cgedit list").contains("[to server] /cgedit list\n"));
    }

    @Test
    void theBrigadierTreeRunsTheSameSubcommandsAndSuggestsTheTriggers() throws Exception {
        // A fresh dispatcher holds only the tree that CgeCommand registers, apart from the game's
        // own commands.
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        CgeCommand.register(dispatcher);
        List<String> feedback = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // The source stores plain text, so replies can be compared as strings and errors kept
        // apart from feedback.
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                feedback.add(class_2561.plain(message));
            }

            @Override
            public void sendError(class_2561 message) {
                errors.add(class_2561.plain(message));
            }
        };

        dispatcher.execute("cg list", source);
        dispatcher.execute("chatguides view claim", source);
        dispatcher.execute("cge view nosuch", source);
        dispatcher.execute("cge import {bad", source);
        dispatcher.execute("cge reload", source);
        // The first feedback is the list header with the 21 built-in guides.
        assertEquals("Available Chat Guides (21):", feedback.get(0));
        assertTrue(feedback.contains("Use a Golden Shovel, select two corners to claim"));
        assertEquals("ChatGuides: Extra reloaded successfully!", feedback.get(feedback.size() - 1));
        // The unknown guide and the bad import must go to sendError, in that order, not to
        // sendFeedback.
        assertEquals(List.of("Guide 'nosuch' not found. Use '/cge list' to view available guides.",
                "Failed to parse and import JSON."), errors);
        // "view" with no trigger stops on a node that has no command, so the dispatcher throws.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("cge view", source));

        dispatcher.execute("cge create", source);
        // The frame run by look is needed before checking, as create's editor shows up only after
        // it.
        run("look");
        assertInstanceOf(GuideEditorScreen.class, screen());
        // Suggestions after "cge view " are every guide trigger, in the order getAllGuides returns
        // them.
        assertEquals(ExtraGuideManager.getAllGuides().stream().map(GuideEntry::trigger).toList(),
                dispatcher.suggest("cge view ", source));
    }
}
