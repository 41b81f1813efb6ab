// Stand-in for Fabric API's client command manager: builds command trees, holds the dispatcher that the registration
// event filled, and runs a command there when its first word is a client command, with feedback in the chat HUD.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandManager {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }

        @Override
        public void sendError(class_2561 message) {
            // The message is flattened to a string behind §c here; Fabric API keeps the text and
            // colours it red.
            class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("§c" + message.getString()));
        }
    };
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static void registerCommands() {
        activeDispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(activeDispatcher, new class_7157());
    }

    /** False when the command's first word is no client command, so that it goes on to the server. */
    public static boolean executeCommand(String command) {
        if (!activeDispatcher.hasRoot(command.split(" ", 2)[0])) return false;
        try {
            activeDispatcher.execute(command, SOURCE);
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(class_2561.method_43470(e.getMessage()));
        }
        return true;
    }

    public static List<String> suggest(String partialCommand) {
        return activeDispatcher.suggest(partialCommand, SOURCE);
    }
}
