// Stand-in host, its launcher: loads the mod as Fabric Loader does. It applies the mixin configs that the
// fabric.mod.json on the class path names with the real Mixin library, then starts the Console, which creates the
// entrypoints, in a class loader that defines the game, stand-in and mod classes through the Mixin transformer.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    public static void main(String[] args) throws Exception {
        MixinBootstrap.init();
        // Plain strings only; Fabric Loader also takes objects with a config and an environment.
        for (JsonElement config : modJson().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.enterDefaultPhase();
        ClassLoader game = new GameClassLoader(Launcher.class.getClassLoader(), service.createTransformer());
        game.loadClass("host.Console").getMethod("start").invoke(null);
    }

    /** The class names of the mod's entrypoints of one kind (client, modmenu). */
    public static List<String> entrypoints(String kind) throws IOException {
        JsonArray names = modJson().getAsJsonObject("entrypoints").getAsJsonArray(kind);
        if (names == null) return List.of();
        // Plain class names only, unlike Fabric Loader, which also takes objects and member
        // references.
        return names.asList().stream().map(JsonElement::getAsString).toList();
    }

    private static JsonObject modJson() throws IOException {
        InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** Child-first for the game, the stand-ins and the mod, each class passing through the transformer. */
    static final class GameClassLoader extends ClassLoader {
        private static final List<String> GAME = List.of("net.minecraft.", "net.fabricmc.", "com.mojang.",
                "com.terraformersmc.", "fr.Chance.", "dev.elrerex.", "host.Console");

        private final IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
            super(parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                byte[] bytes;
                try {
                    bytes = transformer.transformClassBytes(name, name, HostMixinService.classBytes(name));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                return defineClass(name, bytes, 0, bytes.length);
            }
        }
    }
}
