/*
 * Presents a settings page over the shared ExtraConfig instance, with a text field for the trigger
 * prefix and toggle buttons for playSoundOnSend and defaultPrivateMode. The toggles change the
 * shared instance immediately. The prefix is copied in, and the file saved, only by the Done
 * button, which then hands control back to the parent screen this page was built with. The other
 * exit path, method_25419, returns to the parent without copying or saving.
 */
package dev.elrerex.gui;

import dev.elrerex.config.ExtraConfig;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

public class ConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * This is the same object ExtraConfig.getInstance returns elsewhere, so edits made here are
     * visible to the rest of the mod before any save.
     */
    private final ExtraConfig config;
    /**
     * Assigned in method_25426, so it is null until that has run, which the Done handler checks.
     */
    private class_342 prefixField;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("text.chatguides_extra.config_title"));
        this.parent = parent;
        this.config = ExtraConfig.getInstance();
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int startY = 50;

        // Prefix text field
        prefixField = new class_342(this.field_22793, centerX - 100, startY + 20, 200, 20, class_2561.method_43470("Prefix"));
        // The field is pre-filled with the current prefix, so an untouched field leaves the prefix
        // as it was.
        prefixField.method_1852(config.triggerPrefix);
        this.method_37063(prefixField);

        // Play Sound toggle
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Play Sound on Send: " + (config.playSoundOnSend ? "ON" : "OFF")),
            button -> {
                config.playSoundOnSend = !config.playSoundOnSend;
                // The label is rebuilt after each flip so it shows the new state.
                button.method_25355(class_2561.method_43470("Play Sound on Send: " + (config.playSoundOnSend ? "ON" : "OFF")));
            }).method_46434(centerX - 100, startY + 50, 200, 20).method_46431());

        // Default Private Mode toggle
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Default to Private Mode: " + (config.defaultPrivateMode ? "ON" : "OFF")),
            button -> {
                config.defaultPrivateMode = !config.defaultPrivateMode;
                button.method_25355(class_2561.method_43470("Default to Private Mode: " + (config.defaultPrivateMode ? "ON" : "OFF")));
            }).method_46434(centerX - 100, startY + 80, 200, 20).method_46431());

        // Done button
        this.method_37063(class_4185.method_46430(class_5244.field_24334, button -> {
            // Blank or whitespace-only input keeps the old prefix; otherwise the text is trimmed,
            // so "  ! " is stored as "!".
            if (prefixField != null && !prefixField.method_1882().trim().isEmpty()) {
                config.triggerPrefix = prefixField.method_1882().trim();
            }
            // The save runs even when the prefix was kept, writing any toggle changes made on this
            // screen.
            ExtraConfig.save();
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        }).method_46434(centerX - 100, startY + 130, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        // Drawn at y 58, just above the prefix field that method_25426 places at y 70.
        context.method_27535(this.field_22793, class_2561.method_43470("Trigger Prefix (e.g. : or !):"), this.field_22789 / 2 - 100, 58, 0xAAAAAA);
        context.method_27534(this.field_22793, class_2561.method_43470("§7Created by §eSample Author §8(§bhttps://www.mod-author.example§8)"), this.field_22789 / 2, this.field_22790 - 20, 0x888888);
    }

    @Override
    public void method_25419() {
        // Skipping save here leaves toggled values only in memory until some later save, such as
        // one from addToRecents, writes them; prefix edits are dropped.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
