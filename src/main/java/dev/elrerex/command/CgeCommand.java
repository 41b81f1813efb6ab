/*
 * Handles the /cge, /cg and /chatguides commands on the client in two parallel ways.
 * handleRawCommand parses raw command text itself and is called from the outgoing-command hook in
 * ElreRexClient. buildCommand builds an equivalent Brigadier tree, registered once per alias. Both
 * paths open the guide browser or editor, list guides, print a guide's lines, reload the config,
 * and export or import custom guides as JSON through ExtraGuideManager. The raw path prints
 * through sendChatFeedback, while the Brigadier path replies through the command source.
 */
package dev.elrerex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.elrerex.config.ExtraConfig;
import dev.elrerex.gui.GuideBrowserScreen;
import dev.elrerex.gui.GuideEditorScreen;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class CgeCommand {

    /**
     * Each of the three aliases gets its own, identically built tree, so a change to buildCommand
     * applies to all of them.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(buildCommand("cge"));
        dispatcher.register(buildCommand("cg"));
        dispatcher.register(buildCommand("chatguides"));
    }

    /**
     * Returns false when the text is not one of the aliases, and true once it has acted on it. The
     * alias is matched case-insensitively as a whole word: "CG list" and "cge" match, but "cgex"
     * and "cgguide" do not. After a match it always returns true, even when it only prints help.
     * Any exception thrown here, for example from ExtraConfig.load, makes the caller in
     * ElreRexClient let the command through.
     */
    public static boolean handleRawCommand(String command) {
        String trimmed = command.trim();
        String lowerTrimmed = trimmed.toLowerCase();
        if (!lowerTrimmed.equals("cge") && !lowerTrimmed.equals("cg") && !lowerTrimmed.equals("chatguides") &&
            !lowerTrimmed.startsWith("cge ") && !lowerTrimmed.startsWith("cg ") && !lowerTrimmed.startsWith("chatguides ")) {
            return false;
        }
        
        // Splits into at most three parts so the third keeps its inner spaces: "cge view My Guide"
        // gives ["cge", "view", "My Guide"], and JSON passed to import stays whole. Only the
        // subcommand is lowercased; the guide name and the JSON keep their case.
        String[] split = trimmed.split("\\s+", 3);
        String sub = split.length > 1 ? split[1].toLowerCase() : "open";

        class_310 client = class_310.method_1551();

        // A bare alias yields a single part, so sub defaults to "open" and the browser opens.
        if (sub.equals("open") || sub.isEmpty() || split.length == 1) {
            client.method_63588(() -> client.method_1507(new GuideBrowserScreen(null)));
        } else if (sub.equals("create")) {
            client.method_63588(() -> client.method_1507(new GuideEditorScreen(null, null)));
        } else if (sub.equals("list")) {
            List<GuideEntry> all = ExtraGuideManager.getAllGuides();
            sendChatFeedback("§6§lAvailable Chat Guides (" + all.size() + "):");
            for (GuideEntry g : all) {
                String tag = g.isCustom() ? " §e[Custom]" : "";
                sendChatFeedback("§a" + g.trigger() + " §7- " + g.getCleanTitle() + tag);
            }
        } else if (sub.equals("view") && split.length > 2) {
            String target = split[2].trim();
            Optional<GuideEntry> guideOpt = ExtraGuideManager.findGuide(target);
            if (guideOpt.isPresent()) {
                GuideEntry g = guideOpt.get();
                // Each guide line goes through sendChatFeedback and therefore through
                // GuideEntry.formatMinecraftText.
                for (String line : g.getLines()) {
                    sendChatFeedback(line);
                }
            } else {
                sendChatFeedback("§cGuide '" + target + "' not found. Use '/cge list' to view available guides.");
            }
        } else if (sub.equals("reload")) {
            ExtraConfig.load();
            sendChatFeedback("§aChatGuides: Extra reloaded successfully!");
        } else if (sub.equals("export")) {
            String json = ExtraGuideManager.exportCustomGuidesJson();
            // The exported JSON is passed to field_1774's method_1455 before the success message
            // is printed.
            client.field_1774.method_1455(json);
            sendChatFeedback("§aExported custom guides JSON to clipboard!");
        } else if (sub.equals("import") && split.length > 2) {
            String json = split[2].trim();
            boolean success = ExtraGuideManager.importCustomGuidesJson(json);
            if (success) {
                sendChatFeedback("§aSuccessfully imported custom guides!");
            } else {
                sendChatFeedback("§cFailed to parse and import JSON.");
            }
        } else {
            sendChatFeedback("§6§l=== ChatGuides: Extra Commands ===");
            sendChatFeedback("§e/cge §7or §e/cge open §f- Open Guide Browser");
            sendChatFeedback("§e/cge view <guide> §f- View a guide privately in chat");
            sendChatFeedback("§e/cge create §f- Open Visual Guide Creator");
            sendChatFeedback("§e/cge list §f- List all available guides");
            sendChatFeedback("§e/cge export / import §f- Share custom guides");
            sendChatFeedback("§e/cge reload §f- Reload configuration");
        }
        return true;
    }

    /**
     * Formats the text with GuideEntry.formatMinecraftText and passes it to field_1705's
     * method_1743().method_1812. When either the client or field_1705 is null, the message is
     * dropped without error.
     */
    private static void sendChatFeedback(String rawText) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1705 != null) {
            client.field_1705.method_1743().method_1812(GuideEntry.formatMinecraftText(rawText));
        }
    }

    /**
     * Builds the tree for one alias. Every executes returns 1 whatever the outcome, so a missing
     * guide or a failed import still counts as a run. There is no catch-all branch, so Brigadier
     * rejects unknown subcommands rather than printing help as handleRawCommand does.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> buildCommand(String name) {
        return ClientCommandManager.literal(name)
                .executes(context -> {
                    class_310 client = class_310.method_1551();
                    client.method_63588(() -> client.method_1507(new GuideBrowserScreen(null)));
                    return 1;
                })
                .then(ClientCommandManager.literal("open")
                        .executes(context -> {
                            class_310 client = class_310.method_1551();
                            client.method_63588(() -> client.method_1507(new GuideBrowserScreen(null)));
                            return 1;
                        })
                )
                .then(ClientCommandManager.literal("create")
                        .executes(context -> {
                            class_310 client = class_310.method_1551();
                            client.method_63588(() -> client.method_1507(new GuideEditorScreen(null, null)));
                            return 1;
                        })
                )
                .then(ClientCommandManager.literal("list")
                        .executes(context -> {
                            List<GuideEntry> all = ExtraGuideManager.getAllGuides();
                            FabricClientCommandSource source = context.getSource();
                            // Unlike the raw path, list and help lines are built with
                            // class_2561.method_43470 directly and do not pass through
                            // GuideEntry.formatMinecraftText.
                            source.sendFeedback(class_2561.method_43470("§6§lAvailable Chat Guides (" + all.size() + "):"));
                            for (GuideEntry g : all) {
                                String tag = g.isCustom() ? " §e[Custom]" : "";
                                source.sendFeedback(class_2561.method_43470("§a" + g.trigger() + " §7- " + g.getCleanTitle() + tag));
                            }
                            return 1;
                        })
                )
                .then(ClientCommandManager.literal("view")
                        .then(ClientCommandManager.argument("guide", StringArgumentType.greedyString())
                                .suggests((ctx, builder) -> {
                                    // Offers every guide's trigger, rebuilding the list from
                                    // ExtraGuideManager on each request.
                                    for (GuideEntry g : ExtraGuideManager.getAllGuides()) {
                                        builder.suggest(g.trigger());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    String target = StringArgumentType.getString(context, "guide");
                                    Optional<GuideEntry> guideOpt = ExtraGuideManager.findGuide(target);
                                    if (guideOpt.isPresent()) {
                                        GuideEntry g = guideOpt.get();
                                        for (String line : g.getLines()) {
                                            // Guide lines here are formatted with
                                            // GuideEntry.formatMinecraftText, the same as on the
                                            // raw view path.
                                            context.getSource().sendFeedback(GuideEntry.formatMinecraftText(line));
                                        }
                                    } else {
                                        context.getSource().sendError(class_2561.method_43470("Guide '" + target + "' not found. Use '/cge list' to view available guides."));
                                    }
                                    return 1;
                                })
                        )
                )
                .then(ClientCommandManager.literal("reload")
                        .executes(context -> {
                            ExtraConfig.load();
                            // Replies with a translation key, whereas the raw reload path prints a
                            // fixed English line.
                            context.getSource().sendFeedback(class_2561.method_43471("text.chatguides_extra.reload_success"));
                            return 1;
                        })
                )
                .then(ClientCommandManager.literal("export")
                        .executes(context -> {
                            String json = ExtraGuideManager.exportCustomGuidesJson();
                            class_310 client = class_310.method_1551();
                            client.field_1774.method_1455(json);
                            context.getSource().sendFeedback(class_2561.method_43470("§aExported custom guides JSON to clipboard!"));
                            return 1;
                        })
                )
                .then(ClientCommandManager.literal("import")
                        .then(ClientCommandManager.argument("json", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String json = StringArgumentType.getString(context, "json");
                                    boolean success = ExtraGuideManager.importCustomGuidesJson(json);
                                    if (success) {
                                        context.getSource().sendFeedback(class_2561.method_43470("§aSuccessfully imported custom guides!"));
                                    } else {
                                        context.getSource().sendError(class_2561.method_43470("§cFailed to parse and import JSON."));
                                    }
                                    return 1;
                                })
                        )
                )
                .then(ClientCommandManager.literal("help")
                        .executes(context -> {
                            context.getSource().sendFeedback(class_2561.method_43470("§6§l=== ChatGuides: Extra Commands ==="));
                            context.getSource().sendFeedback(class_2561.method_43470("§e/cge §7or §e/cge open §f- Open Guide Browser"));
                            context.getSource().sendFeedback(class_2561.method_43470("§e/cge view <guide> §f- View a guide privately in chat"));
                            context.getSource().sendFeedback(class_2561.method_43470("§e/cge create §f- Open Visual Guide Creator"));
                            context.getSource().sendFeedback(class_2561.method_43470("§e/cge list §f- List all available guides"));
                            context.getSource().sendFeedback(class_2561.method_43470("§e/cge export / import §f- Share custom guides"));
                            context.getSource().sendFeedback(class_2561.method_43470("§e/cge reload §f- Reload configuration"));
                            return 1;
                        })
                );
    }
}
