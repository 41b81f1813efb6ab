// Stand-in host, its console: creates the mod's client entrypoints, joins a world, then reads one action a line from
// standard input until quit or the end of input, running one frame of the game after each line.
package host;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_11905;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Console {
    private static final Map<String, Integer> KEYS = Map.of("enter", 257, "escape", 256, "tab", 258,
            "backspace", 259, "up", 265, "down", 264);

    private static final class_310 client = class_310.method_1551();

    public static void start() throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) run(line);
        }
    }

    /** Calls the mod's client entrypoints, then joins a world. */
    public static void load() throws Exception {
        // Only client entrypoints run here; Fabric Loader runs the main ones first.
        for (String name : Launcher.entrypoints("client")) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        client.joinWorld();
    }

    /** One action, then one frame. */
    public static void run(String line) throws Exception {
        String[] words = line.stripLeading().split(" ", 2);
        act(words[0], words.length > 1 ? words[1] : "");
        client.runFrame();
    }

    private static void act(String action, String arg) throws Exception {
        class_437 screen = client.field_1755;
        String[] numbers = arg.split(" ");
        switch (action) {
            case "key" -> {
                boolean shift = arg.startsWith("shift+");
                String name = shift ? arg.substring(6) : arg;
                Integer key = name.length() == 1 ? (Integer) (int) Character.toUpperCase(name.charAt(0)) : KEYS.get(name);
                if (key == null) System.out.println("[host] no such key: " + name);
                else client.field_1774.onKey(key, shift);
            }
            case "hold" -> { // hold KEY TICKS: the key stays down, pressed again each tick, as a held key repeats
                for (int tick = 1; tick < Integer.parseInt(numbers[1]); tick++) {
                    act("key", numbers[0]);
                    client.tick();
                }
                act("key", numbers[0]);
            }
            case "type" -> {
                if (screen != null) arg.codePoints().forEach(c -> screen.method_25400(new class_11905(c)));
            }
            case "click" -> {
                if (screen == null) return;
                if (numbers.length == 2 && numbers[0].matches("\\d+") && numbers[1].matches("\\d+")) {
                    screen.method_25402(new class_11909(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1])), false);
                    return;
                }
                for (class_339 widget : screen.widgets()) {
                    if (class_2561.plain(widget.getMessage()).contains(arg)) {
                        screen.method_25402(new class_11909(widget.centerX(), widget.centerY()), false);
                        return;
                    }
                }
                System.out.println("[host] nothing labelled: " + arg);
            }
            case "scroll" -> {
                if (screen != null) screen.method_25401(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]), 0,
                        Double.parseDouble(numbers[2]));
            }
            case "chat" -> {
                act("key", "t");
                act("type", arg);
                act("key", "enter");
            }
            case "look" -> client.lastRender().texts().stream()
                    .sorted(Comparator.comparingInt(class_332.Drawn::y).thenComparingInt(class_332.Drawn::x))
                    .forEach(d -> System.out.println("[look] " + d.x() + " " + d.y() + " " + d.text()));
            case "modmenu" -> {
                for (String name : Launcher.entrypoints("modmenu")) {
                    // Every modmenu entrypoint's screen opens in turn, and the last stays open;
                    // Mod Menu opens only the one chosen.
                    ModMenuApi api = (ModMenuApi) Class.forName(name).getDeclaredConstructor().newInstance();
                    client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
                }
            }
            default -> System.out.println("[host] unknown action: " + action);
        }
    }
}
