/*
 * Builds and registers a key binding, and opens a chat screen, by finding at run time whichever
 * constructor shape the loaded game classes provide. createKeyBinding tries three constructor
 * shapes in order. It returns the first binding that both constructs and registers, or null when
 * none does. openChatScreen tries a two-argument screen constructor and then a one-argument one.
 * Both methods are stateless and share only the logger, which records failed attempts.
 */
package dev.elrerex.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_408;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompatHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger("ElreRex-Compat");

    /**
     * Unified KeyBinding creation helper across KeyBinding constructor variants.
     */
    public static class_304 createKeyBinding(String translationKey, int keycode, String categoryName) {
        // Strategy 1: Try 1.21.2+ Category approach via reflection
        try {
            // If this nested class is absent, forName throws and control skips straight to the
            // string-category constructor below.
            Class<?> categoryClass = Class.forName("net.minecraft.client.option.KeyBinding$Category");
            Object categoryObj = null;

            // Try Category.create(Identifier)
            try {
                Method createMethod = categoryClass.getMethod("create", class_2960.class);
                // For categoryName "main" this asks for a category keyed by the identifier with
                // namespace chatguides_extra and path main.
                categoryObj = createMethod.invoke(null, class_2960.method_60655("chatguides_extra", categoryName));
            } catch (Throwable t) {
                LOGGER.debug("Category.create failed, falling back to MISC field", t);
            }

            // Try Category.MISC field
            if (categoryObj == null) {
                // Falling back to the MISC constant keeps the binding registrable even when a
                // custom category cannot be created.
                try {
                    Field miscField = categoryClass.getField("MISC");
                    categoryObj = miscField.get(null);
                } catch (Throwable ignored) {}
            }

            if (categoryObj != null) {
                Constructor<class_304> ctor = class_304.class.getConstructor(
                    String.class, class_3675.class_307.class, int.class, categoryClass);
                // Every strategy passes the same key type constant and the keycode unchanged; only
                // the category argument differs.
                class_304 kb = ctor.newInstance(translationKey, class_3675.class_307.field_1668, keycode, categoryObj);
                return KeyBindingHelper.registerKeyBinding(kb);
            }
        } catch (Throwable t) {
            LOGGER.debug("1.21.2+ Category reflection failed, trying 1.21.1 String ctor", t);
        }

        // Strategy 2: 1.21.1 uses (String, Type, int, String)
        try {
            Constructor<class_304> stringCtor = class_304.class.getConstructor(
                String.class, class_3675.class_307.class, int.class, String.class);
            // Here the category is a translation key, so categoryName "main" becomes
            // "key.categories.main".
            class_304 kb = stringCtor.newInstance(
                translationKey, class_3675.class_307.field_1668, keycode, "key.categories." + categoryName);
            return KeyBindingHelper.registerKeyBinding(kb);
        } catch (Throwable e) {
            // Reaching the next strategy means the binding is built with no category argument at
            // all.
            LOGGER.error("1.21.1 String category constructor failed", e);
        }

        // Strategy 3: Fallback to plain 3-arg constructor
        try {
            Constructor<class_304> plainCtor = class_304.class.getConstructor(
                String.class, class_3675.class_307.class, int.class);
            class_304 kb = plainCtor.newInstance(translationKey, class_3675.class_307.field_1668, keycode);
            return KeyBindingHelper.registerKeyBinding(kb);
        } catch (Throwable e) {
            LOGGER.error("Failed to construct KeyBinding", e);
            // Callers receive null when all three strategies fail, so they must check before using
            // the binding.
            return null;
        }
    }

    /**
     * Open a ChatScreen with the given initial text.
     * Handles the (String) vs (String, boolean) constructor difference.
     */
    public static void openChatScreen(class_310 client, String text) {
        if (client == null) return;

        // Strategy: use reflection to handle constructor signature differences
        try {
            // Any throwable here, including one raised inside method_1507, sends control to the
            // one-argument constructor, so a second screen may be built.
            Constructor<class_408> booleanCtor = class_408.class.getConstructor(String.class, boolean.class);
            client.method_1507(booleanCtor.newInstance(text, false));
        } catch (Throwable e) {
            try {
                Constructor<class_408> stringCtor = class_408.class.getConstructor(String.class);
                client.method_1507(stringCtor.newInstance(text));
            } catch (Throwable e2) {
                // Only this second failure is logged; the first is swallowed, and the method
                // returns without opening anything.
                LOGGER.error("Failed to open ChatScreen", e2);
            }
        }
    }
}
