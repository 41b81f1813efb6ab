// Stand-in for the Minecraft client (class_310): one instance holding the open screen, the player once a world is
// joined, the task queue run at each frame, and the HUD, keyboard and window that print what reaches the player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** The game's scaled screen size at 1920x1080. */
    private static final int WIDTH = 480, HEIGHT = 270;

    public class_437 field_1755;
    public class_746 field_1724;
    public final class_309 field_1774 = new class_309(this);
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final List<Runnable> tasks = new ArrayList<>();
    private class_332 lastRender = new class_332();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_63588(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        System.out.println("[screen] " + (screen == null ? "none" : class_2561.plain(screen.field_22785)));
        // The screen gets a fixed 480 by 270 size here, unlike the game, which passes the window's
        // current scaled size.
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** Joins a world: the player and its network handler exist from then on, and the client commands register. */
    public void joinWorld() {
        field_1724 = new class_746(new class_634());
        ClientCommandManager.registerCommands();
    }

    /** One frame: the tasks queued before it, a client tick with the held keys, one after they are released, then a render of the open screen. */
    public void runFrame() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        tick();
        tick();
        lastRender = new class_332();
        if (field_1755 != null) field_1755.method_25394(lastRender, -1, -1, 0f);
    }

    /** One client tick with the keys held now, which are released after it. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        window.held.clear();
    }

    public class_332 lastRender() {
        return lastRender;
    }
}
