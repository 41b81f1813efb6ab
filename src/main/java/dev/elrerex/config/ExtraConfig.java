/*
 * Holds the mod's user settings as one lazily loaded, process-wide instance that Gson reads from
 * and writes to a JSON file in the loader's config directory. getInstance loads on first use.
 * Every static mutator changes the shared instance and then calls save, so the file is rewritten
 * after each favourite toggle, recent-trigger push or hotkey change. The public instance fields
 * form the serialized shape, and their initializers supply defaults for keys missing from the
 * file. The static INSTANCE is left out by Gson's default exclusion of static fields.
 */
package dev.elrerex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtraConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("ElreRex");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("chatguides_extra.json");
    /**
     * Caps recentTriggers; addToRecents trims entries from the end beyond this count.
     */
    private static final int MAX_RECENTS = 5;
    private static ExtraConfig INSTANCE;

    public String triggerPrefix = ":";
    public boolean playSoundOnSend = true;
    public boolean defaultPrivateMode = false;
    public boolean showCategoryHeaders = true;
    public Map<Integer, String> hotkeys = new LinkedHashMap<>();
    public Set<String> favorites = new LinkedHashSet<>();
    public List<String> recentTriggers = new ArrayList<>();

    public static ExtraConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public static boolean isFavorite(String trigger) {
        return getInstance().favorites.contains(trigger);
    }

    public static void toggleFavorite(String trigger) {
        ExtraConfig cfg = getInstance();
        if (cfg.favorites.contains(trigger)) {
            cfg.favorites.remove(trigger);
        } else {
            cfg.favorites.add(trigger);
        }
        save();
    }

    public static void addToRecents(String trigger) {
        ExtraConfig cfg = getInstance();
        // Removing first moves an existing trigger to the front instead of duplicating it. With
        // [a,b,c,d,e], adding c gives [c,a,b,d,e]. Adding f gives [f,a,b,c,d,e], and the loop then
        // drops e.
        cfg.recentTriggers.remove(trigger);
        cfg.recentTriggers.add(0, trigger);
        while (cfg.recentTriggers.size() > MAX_RECENTS) {
            cfg.recentTriggers.remove(cfg.recentTriggers.size() - 1);
        }
        save();
    }

    public static List<String> getRecentTriggers() {
        // The view is read-only but live, so it reflects later calls to addToRecents.
        return Collections.unmodifiableList(getInstance().recentTriggers);
    }

    public static void setHotkey(int slot, String trigger) {
        // Putting into an occupied slot replaces its trigger; getHotkey returns null for a slot
        // never set or since cleared.
        getInstance().hotkeys.put(slot, trigger);
        save();
    }

    public static void clearHotkey(int slot) {
        getInstance().hotkeys.remove(slot);
        save();
    }

    public static String getHotkey(int slot) {
        return getInstance().hotkeys.get(slot);
    }

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // An empty file makes Gson return null, so the null checks below throw and the
                // catch falls back to defaults.
                INSTANCE = GSON.fromJson(reader, ExtraConfig.class);
                // Ensure collections are not null after deserialization
                if (INSTANCE.favorites == null) INSTANCE.favorites = new LinkedHashSet<>();
                if (INSTANCE.recentTriggers == null) INSTANCE.recentTriggers = new ArrayList<>();
                if (INSTANCE.hotkeys == null) INSTANCE.hotkeys = new LinkedHashMap<>();
            } catch (Exception e) {
                LOGGER.error("Failed to load chatguides_extra config, using defaults", e);
                // Defaults chosen after a read failure are not saved here, so the unreadable file
                // stays on disk until the next save overwrites it.
                INSTANCE = new ExtraConfig();
            }
        } else {
            INSTANCE = new ExtraConfig();
            // A missing file is written straight away with the default values.
            save();
        }
    }

    public static void save() {
        try {
            // Creating the parent directory first lets a save succeed when the config folder does
            // not exist yet.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                // A save that runs before any load writes a fresh default object rather than null.
                GSON.toJson(INSTANCE != null ? INSTANCE : new ExtraConfig(), writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save chatguides_extra config", e);
        }
    }
}
