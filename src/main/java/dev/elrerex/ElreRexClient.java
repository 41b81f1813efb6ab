/*
 * Registers the client-side pieces at start-up: loads ExtraConfig, creates two key bindings (G and
 * H), installs an end-of-tick handler, hooks outgoing commands through
 * CgeCommand.handleRawCommand, and registers the /cge command tree. Each step sits in its own try
 * block, so a failure is logged and the later steps still run. The tick handler opens the browser
 * or editor screens from the key bindings. It also sends configured guides on Shift plus a digit,
 * using heldHotkeySlot to carry state from one tick to the next.
 */
package dev.elrerex;

import dev.elrerex.command.CgeCommand;
import dev.elrerex.compat.CompatHelper;
import dev.elrerex.config.ExtraConfig;
import dev.elrerex.gui.GuideBrowserScreen;
import dev.elrerex.gui.GuideEditorScreen;
import dev.elrerex.guide.ExtraGuideManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_1041;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElreRexClient implements ClientModInitializer {

    public static final String MOD_ID = "chatguides_extra";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Both stay null if key binding creation throws; the tick handler checks for null before using
     * either one.
     */
    private static class_304 openBrowserKey;
    private static class_304 openCreatorKey;
    // The hotkey slot whose digit was down last tick, or 0, so that a held digit sends only once.
    private static int heldHotkeySlot = 0;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[ChatGuides: Extra] ========== LOADING ==========");

        // 1. Config
        try {
            ExtraConfig.load();
            LOGGER.info("[ChatGuides: Extra] Config loaded OK");
        } catch (Throwable e) {
            LOGGER.error("[ChatGuides: Extra] Config load FAILED", e);
        }

        // 2. Keybindings
        try {
            openBrowserKey = CompatHelper.createKeyBinding(
                    "key.chatguides_extra.open_browser", GLFW.GLFW_KEY_G, "chatguides_extra");

            openCreatorKey = CompatHelper.createKeyBinding(
                    "key.chatguides_extra.open_creator", GLFW.GLFW_KEY_H, "chatguides_extra");

            LOGGER.info("[ChatGuides: Extra] Keybinds registered OK (G=Browser, H=Creator)");
        } catch (Throwable e) {
            LOGGER.error("[ChatGuides: Extra] Keybind registration FAILED", e);
        }

        // 3. Tick
        try {
            // Runs on every client tick. The whole body is inside a catch-all, so an exception
            // from a screen, a config lookup or a send skips the rest of that tick, including the
            // heldHotkeySlot update at the end, and never reaches the tick loop.
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                try {
                    if (openBrowserKey != null && openBrowserKey.method_1436()) {
                        // Screens are opened only while field_1755 is null; a press made while it
                        // is set is not acted on.
                        if (client.field_1755 == null) {
                            client.method_1507(new GuideBrowserScreen(null));
                        }
                    }
                    if (openCreatorKey != null && openCreatorKey.method_1436()) {
                        if (client.field_1755 == null) {
                            client.method_1507(new GuideEditorScreen(null, null));
                        }
                    }

                    // Hotkeys (Shift + 1..9)
                    int pressedSlot = 0;
                    if (client.field_1755 == null && client.field_1724 != null) {
                        int[] keys = {
                            GLFW.GLFW_KEY_1, GLFW.GLFW_KEY_2, GLFW.GLFW_KEY_3,
                            GLFW.GLFW_KEY_4, GLFW.GLFW_KEY_5, GLFW.GLFW_KEY_6,
                            GLFW.GLFW_KEY_7, GLFW.GLFW_KEY_8, GLFW.GLFW_KEY_9
                        };
                        class_1041 window = client.method_22683();
                        boolean shiftDown = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) ||
                                            class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
                        if (shiftDown) {
                            // Scans digits 1 to 9 and stops at the first one that is down, so the
                            // lowest held digit wins: Shift+2 and Shift+5 together act as slot 2.
                            for (int i = 0; i < keys.length; i++) {
                                int slot = i + 1;
                                if (class_3675.method_15987(window, keys[i])) {
                                    String target = ExtraConfig.getHotkey(slot);
                                    // Sends only when the slot differs from last tick's. Example:
                                    // holding Shift+3 for five ticks sends on the first tick
                                    // (heldHotkeySlot 0) and skips the next four because the slot
                                    // equals 3. Releasing resets the slot to 0, so the next press
                                    // sends again. Switching from 3 to 4 sends slot 4 at once.
                                    if (target != null && slot != heldHotkeySlot) {
                                        ExtraGuideManager.findGuide(target).ifPresent(g -> {
                                            String cmd = g.getSinglePacketText();
                                            // An empty packet text sends nothing and leaves the
                                            // recents list unchanged.
                                            if (!cmd.isEmpty()) {
                                                client.field_1724.field_3944.method_45729(cmd);
                                                ExtraConfig.addToRecents(g.trigger());
                                            }
                                        });
                                    }
                                    // Recorded even when the slot has no hotkey or no matching
                                    // guide, so those presses are also tracked as held.
                                    pressedSlot = slot;
                                    break;
                                }
                            }
                        }
                    }
                    heldHotkeySlot = pressedSlot;
                } catch (Throwable e) {
                    // silently ignore
                }
            });
            LOGGER.info("[ChatGuides: Extra] Tick handler registered OK");
        } catch (Throwable e) {
            LOGGER.error("[ChatGuides: Extra] Tick handler FAILED", e);
        }

        // 4. Client-side Command interception before Vanilla server forwarding
        try {
            // Fabric cancels a command when an ALLOW_COMMAND listener returns false, so a command
            // that handleRawCommand reports as handled is never sent on. If it throws, returning
            // true lets the command through unchanged.
            ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
                try {
                    return !CgeCommand.handleRawCommand(command);
                } catch (Throwable e) {
                    return true;
                }
            });
            LOGGER.info("[ChatGuides: Extra] ALLOW_COMMAND interceptor registered OK");
        } catch (Throwable e) {
            LOGGER.error("[ChatGuides: Extra] ALLOW_COMMAND interceptor FAILED", e);
        }

        // 5. Commands
        try {
            ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                    CgeCommand.register(dispatcher));
            LOGGER.info("[ChatGuides: Extra] /cge commands registered OK");
        } catch (Throwable e) {
            LOGGER.error("[ChatGuides: Extra] /cge command registration FAILED", e);
        }

        LOGGER.info("[ChatGuides: Extra] ========== DONE ==========");
    }
}
