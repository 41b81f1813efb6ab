/*
 * Runs each scenario in a separate JVM started from host.Launcher, with this test's class path and
 * a temporary game directory. Console lines are fed on standard input and the printed output is
 * read back. The tests check the chat suggestion popup: the rows it lists under the typed prefix,
 * arrow keys with Tab or Enter filling the field, the popup following a changed prefix, and a /cge
 * command being answered once.
 */
package dev.elrerex.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Through the stand-in host in its own process, so that the mixins are applied as in the game. */
class ChatSuggestOverlayTest {
    @TempDir
    Path gameDir;

    private String host(String... lines) throws Exception {
        // The child uses the same java executable and class path as the test; its error stream is
        // discarded, so only standard output is checked.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Launcher")
                .directory(gameDir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing standard input after the last line ends the script, and the child must then exit
        // with code 0.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so the child cannot block on a full output pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor());
        return out;
    }

    @Test
    void thePopupListsMatchingGuidesUnderThePrefixAndFillsTheChatField() throws Exception {
        // Three sessions: Tab after arrow keys, then Escape to discard, then Enter straight away.
        String out = host("key t", "type :cl", "look", "key up", "key down", "key down", "key tab", "look",
                "key escape", "key t", "type :cl", "key down", "key escape", "key t", "type :cl", "key enter", "look");
        // The popup lists five rows at x 6, with y rising by 12 from 189, and the field at y 260
        // still holds ":cl".
        assertTrue(out.contains("""
                [look] 6 189 :claim: Claim
                [look] 6 201 :trust: Trust
                [look] 6 213 :bend: Bend
                [look] 6 225 :presets: Presets
                [look] 6 237 :chestshop: Chestshop
                [look] 8 260 :cl
                """));
        // After Tab in the first session and Enter in the third, the field holds guide content
        // with <newline> markers rather than the trigger.
        assertTrue(out.contains("[look] 8 260 <newline>&2&lClaim Trust!<newline>"));
        assertTrue(out.contains("[look] 8 260 <newline>&2&lClaims<newline>"));
        // Even Enter only fills the field; nothing is sent.
        assertFalse(out.contains("[to server]"));
    }

    @Test
    void thePopupFollowsTheConfiguredPrefixAndCommandsAreHandledOnce() throws Exception {
        // The prefix is changed to "!" through the config screen, so ":cl" must raise no popup and
        // "!cl" must raise one.
        String out = host("modmenu", "click Prefix", "key backspace", "type !", "click Done",
                "key t", "type :cl", "look", "key escape", "key t", "type !cl", "look", "key escape",
                "chat /cge view tpa");
        assertTrue(out.contains("[look] 6 237 :chestshop: Chestshop\n[look] 8 260 !cl\n"));
        assertFalse(out.contains("Chestshop\n[look] 8 260 :cl\n"));
        // The /cge reply must appear exactly once, so only one path handles the command.
        assertEquals(1, out.lines().filter(line -> line.equals("[chat] TPA Guide")).count());
    }
}
