package dev.elrerex;

import dev.elrerex.config.ExtraConfig;

import fr.Chance.emoji.CustomEmojiManager;
import fr.Chance.emoji.EmojiManager;

import host.Console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** Drives the game through the stand-in host's console and collects what it prints. */
public final class Game {
    public static final Path CONFIG = Path.of("config", "chatguides_extra.json");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    /** Loads the mod, with no config file yet, and joins a world, as the host does. */
    public static void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Console.load();
    }

    /** Runs console lines, each with its frame; returns what they printed. */
    public static String run(String... lines) throws Exception {
        OUT.reset();
        for (String line : lines) Console.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** No screen open, a default config, no custom or emoji guides. */
    public static void reset() throws IOException {
        class_310.method_1551().method_1507(null);
        Files.deleteIfExists(CONFIG);
        ExtraConfig.load();
        CustomEmojiManager.customEmojiMap.clear();
        List.copyOf(EmojiManager.getNames()).forEach(EmojiManager::removeEmoji);
    }

    public static class_437 screen() {
        return class_310.method_1551().field_1755;
    }
}
