/*
 * Lets the user create a custom guide or rewrite an existing one, with a trigger field, a
 * single-line content field, buttons that append color codes or line markers, and a live preview
 * on the right. Every frame the preview reads the content field, splits it on newline markers and
 * formats each line with GuideEntry.formatMinecraftText. Saving hands the trigger and content to
 * ExtraGuideManager and returns to the parent screen, which then rebuilds its own state.
 */
package dev.elrerex.gui;

import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * In-game guide creation and editor screen for Chat Guides Extra.
 * Offers color code insertion buttons and a live text preview.
 */
public class GuideEditorScreen extends class_437 {

    private final class_437 parent;
    /**
     * Guide whose values prefill the fields; it is not changed in place, since saving always
     * writes through ExtraGuideManager.
     */
    private final GuideEntry editingGuide; // null if creating new

    private class_342 triggerField;
    private class_342 contentField;

    public GuideEditorScreen(class_437 parent, GuideEntry editingGuide) {
        super(class_2561.method_43471("text.chatguides_extra.editor_title"));
        this.parent = parent;
        this.editingGuide = editingGuide;
    }

    @Override
    protected void method_25426() {
        int leftX = 20;
        int topY = 40;
        // Inputs take the left half of the screen; the preview takes the right half.
        int inputWidth = this.field_22789 / 2 - 30;

        // Trigger Name Field
        triggerField = new class_342(this.field_22793, leftX, topY + 15, inputWidth, 20, class_2561.method_43470("Trigger"));
        // Existing trigger prefills the field; for a new guide only placeholder text is shown, so
        // the field is actually empty.
        if (editingGuide != null) {
            triggerField.method_1852(editingGuide.trigger());
        } else {
            triggerField.method_47404(class_2561.method_43470(":myguide:"));
        }
        method_37063(triggerField);

        // Content field (single line; lines are separated with <newline>)
        contentField = new class_342(this.field_22793, leftX, topY + 60, inputWidth, 20, class_2561.method_43470("Content"));
        // The limit is raised to 1024 characters because all lines of a guide go into this one
        // field.
        contentField.method_1880(1024);
        if (editingGuide != null) {
            contentField.method_1852(editingGuide.content());
        } else {
            contentField.method_47404(class_2561.method_43470("<newline>&2&lTitle!<newline>&e/command &f- info"));
        }
        method_37063(contentField);

        // Color code buttons right under the content field
        int btnY = topY + 90;
        int btnWidth = 24;
        // The buttons insert these codes as literal text, and the preview and guide rendering
        // format them.
        String[] colors = {"&a", "&2", "&e", "&6", "&b", "&c", "&d", "&f", "&l"};
        for (int i = 0; i < colors.length; i++) {
            String code = colors[i];
            // Label puts the code after its own section-sign form, so "&a" appears drawn in green.
            method_37063(class_4185.method_46430(class_2561.method_43470(code.replace('&', '§') + code), button -> {
                insertTextIntoContent(code);
            }).method_46434(leftX + i * (btnWidth + 2), btnY, btnWidth, 20).method_46431());
        }

        // "New Line" helper
        method_37063(class_4185.method_46430(class_2561.method_43470("+ Line"), button -> {
            insertTextIntoContent("<newline>");
        }).method_46434(leftX + (colors.length * (btnWidth + 2)), btnY, 45, 20).method_46431());

        // Save / Cancel Buttons
        int bottomY = this.field_22790 - 35;
        method_37063(class_4185.method_46430(class_2561.method_43471("text.chatguides_extra.save"), button -> {
            String trigger = triggerField.method_1882().trim();
            String content = contentField.method_1882().trim();
            // Nothing happens unless both the trimmed trigger and content are non-empty; the
            // screen stays open.
            if (!trigger.isEmpty() && !content.isEmpty()) {
                // The trigger is read from the field, so renaming it while editing saves under the
                // new trigger; a renamed custom guide is first removed under its old trigger.
                if (editingGuide != null && editingGuide.isCustom() && !editingGuide.trigger().equals(trigger)) {
                    // Only custom guides are deleted on rename; renaming a non-custom guide saves
                    // a new custom guide and keeps the original.
                    ExtraGuideManager.deleteCustomGuide(editingGuide.trigger());
                }
                ExtraGuideManager.saveCustomGuide(trigger, content);
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(parent);
                }
            }
        }).method_46434(leftX, bottomY, 100, 20).method_46431());

        method_37063(class_4185.method_46430(class_5244.field_24335, // Cancel
                button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(parent);
                    }
                }).method_46434(leftX + 110, bottomY, 100, 20).method_46431());
    }

    /**
     * Appends to the end of the field, not at the cursor.
     */
    private void insertTextIntoContent(String text) {
        if (contentField != null) {
            String current = contentField.method_1882();
            contentField.method_1852(current + text);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        int leftX = 20;
        int topY = 40;

        // Help Labels
        context.method_27535(this.field_22793, class_2561.method_43470("Trigger (e.g. :guide:):"), leftX, topY + 2, 0xAAAAAA);
        context.method_27535(this.field_22793, class_2561.method_43470("Content & Color Codes:"), leftX, topY + 48, 0xAAAAAA);

        // Preview Pane (Right side)
        int previewX = this.field_22789 / 2 + 10;
        int previewY = topY;
        int previewWidth = this.field_22789 / 2 - 30;
        // Panel height leaves 80 pixels for the title and the buttons below it.
        int previewHeight = this.field_22790 - 80;

        context.method_25294(previewX, previewY, previewX + previewWidth, previewY + previewHeight, 0x88000000);
        context.method_25294(previewX, previewY, previewX + previewWidth, previewY + 1, 0xFF555555);
        context.method_25294(previewX, previewY + previewHeight - 1, previewX + previewWidth, previewY + previewHeight, 0xFF555555);
        context.method_25294(previewX, previewY, previewX + 1, previewY + previewHeight, 0xFF555555);
        context.method_25294(previewX + previewWidth - 1, previewY, previewX + previewWidth, previewY + previewHeight, 0xFF555555);

        context.method_27535(this.field_22793, class_2561.method_43470("§6§lLive Preview:"), previewX + 10, previewY + 8, 0xFFFFFF);

        // Dynamically render the preview content
        String currentContent = contentField != null ? contentField.method_1882() : "";
        if (!currentContent.isEmpty()) {
            // Split on <newline> markers
            String normalized = currentContent.replace("<Newline>", "\n").replace("<newline>", "\n");
            // Empty lines at the end are dropped by split, but a leading marker, as in the
            // placeholder, gives an empty first line.
            String[] lines = normalized.split("\n");
            int lineY = previewY + 26;
            for (String line : lines) {
                // Stops before a line would run past the bottom of the panel.
                if (lineY + 10 > previewY + previewHeight - 8) break;
                class_2561 formatted = GuideEntry.formatMinecraftText(line);
                context.method_27535(this.field_22793, formatted, previewX + 10, lineY, 0xFFFFFF);
                lineY += 12;
            }
        } else {
            context.method_27535(this.field_22793, class_2561.method_43470("§7(Type content to preview guide)"), previewX + 10, previewY + 26, 0x888888);
        }
    }

    @Override
    public void method_25419() {
        // Escape returns to the parent without saving, like the Cancel button.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
