// Stand-in for Minecraft's text (class_2561): a literal, or a translatable key read from the loaded en_us.json files.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }

    static class_2561 method_43471(String key) {
        return () -> Language.ENTRIES.getOrDefault(key, key);
    }

    /** The text without its § formatting codes, as a reader sees it. */
    static String plain(class_2561 text) {
        return text.getString().replaceAll("§.", "");
    }

    /** Every mod's assets/ID/lang/en_us.json, as the game's resource manager loads them. */
    final class Language {
        /**
         * Only en_us files are read, once, whatever language the options pick; the real game
         * merges the chosen language over en_us and reloads them when it changes.
         */
        static final Map<String, String> ENTRIES = load();

        private static Map<String, String> load() {
            Map<String, String> entries = new HashMap<>();
            Gson gson = new Gson();
            ClassLoader loader = class_2561.class.getClassLoader();
            try {
                for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                    String id;
                    try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                        id = gson.fromJson(reader, JsonObject.class).get("id").getAsString();
                    }
                    URL lang = loader.getResource("assets/" + id + "/lang/en_us.json");
                    if (lang == null) continue;
                    try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        gson.fromJson(reader, JsonObject.class).entrySet()
                                .forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the language files", e);
            }
            return entries;
        }
    }
}
