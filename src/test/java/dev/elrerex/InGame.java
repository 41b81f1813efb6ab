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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** A game loaded as the host does, driven through its console; each test starts with no screen and a fresh config. */
public abstract class InGame {
    public static final Path CONFIG = Path.of("config", "chatguides_extra.json");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    /** Loads the mod, with no config file yet, and joins a world. */
    @BeforeAll
    protected static void startGame() throws Exception {
        // Deleted before Console.load so that load writes the default file that ElreRexClientTest
        // reads.
        Files.deleteIfExists(CONFIG);
        // Captures all printed output so run can return it.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Console.load();
    }

    /** Runs console lines, each with its frame; returns what they printed. */
    protected static String run(String... lines) throws Exception {
        // Cleared first so the result holds only what these lines printed.
        OUT.reset();
        for (String line : lines) Console.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** No screen open, a default config, no custom or emoji guides. */
    @BeforeEach
    protected void resetGame() throws IOException {
        class_310.method_1551().method_1507(null);
        // Deleting and then loading gives every test the defaults, whatever the previous test
        // saved.
        Files.deleteIfExists(CONFIG);
        ExtraConfig.load();
        CustomEmojiManager.customEmojiMap.clear();
        // List.copyOf takes a snapshot, so removeEmoji does not change the collection being
        // walked.
        List.copyOf(EmojiManager.getNames()).forEach(EmojiManager::removeEmoji);
    }

    protected static class_437 screen() {
        return class_310.method_1551().field_1755;
    }
}
