// Stand-in for Minecraft's network handler (class_634): chat messages and commands to the server are printed; a
// command first passes Fabric API's ALLOW_COMMAND listeners and client commands, as Fabric API does there.
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class class_634 {
    public void method_45729(String message) {
        // Fabric API's ALLOW_CHAT listeners are not consulted here.
        System.out.println("[to server] " + message);
    }

    public void method_45730(String command) {
        if (!ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) return;
        if (ClientCommandManager.executeCommand(command)) return;
        System.out.println("[to server] /" + command);
    }
}
