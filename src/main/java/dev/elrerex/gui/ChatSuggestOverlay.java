/*
 * Draws a suggestion popup above the chat input while its text starts with the configured trigger
 * prefix, and lets callers move a selection through it and confirm one. render recomputes the list
 * from the field on every call and stores it, together with the selected index, in static state.
 * handleUp, handleDown and handleConfirm read that state, so they act on whatever the last render
 * produced. handleConfirm writes the chosen guide's text into the field and empties the list until
 * the next render; reset also returns the selection to the first row.
 */
package dev.elrerex.gui;

import dev.elrerex.config.ExtraConfig;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class ChatSuggestOverlay {
    private static final int MAX_SUGGESTIONS = 5;
    private static final int ITEM_H = 12;

    /**
     * Shared between render and the key handlers; it is replaced rather than edited, and may be a
     * subList view of the filter result.
     */
    private static List<GuideEntry> suggestions = new ArrayList<>();
    private static int selectedIdx = 0;

    public static void render(class_332 context, class_342 chatField, int screenWidth, int screenHeight) {
        if (chatField == null) return;

        String input = chatField.method_1882();
        String prefix = ExtraConfig.getInstance().triggerPrefix;
        if (input == null || !input.startsWith(prefix)) {
            suggestions = List.of();
            return;
        }

        // With prefix ":" an input of ":hel" yields the query "hel".
        String query = input.substring(prefix.length());
        List<GuideEntry> allFiltered = ExtraGuideManager.getFilteredGuides(query, null);
        // Only the first five filtered guides are kept, in the order getFilteredGuides returns
        // them.
        suggestions = allFiltered.size() > MAX_SUGGESTIONS ? allFiltered.subList(0, MAX_SUGGESTIONS) : allFiltered;

        if (suggestions.isEmpty()) return;
        // A selection left past the end of a shrunken list moves to its last row.
        selectedIdx = Math.min(selectedIdx, suggestions.size() - 1);

        class_310 mc = class_310.method_1551();
        // Suggestions are already stored at this point, so the key handlers still work even when
        // nothing can be drawn.
        if (mc == null || mc.field_1772 == null) return;

        // Position popup above the chat field — clamp width to screen
        int popupW = Math.min(300, screenWidth - 30);
        int popupH = suggestions.size() * ITEM_H + 6;
        int popupX = 2;
        int chatBarY = screenHeight - 14; // chat input bar height
        // For a 240-pixel-high screen with three suggestions, popupH is 3*12+6 = 42, chatBarY is
        // 226 and popupY is 226-42-4 = 180; on a 200-pixel-wide screen popupW becomes 170.
        int popupY = chatBarY - popupH - 4;

        // Background and border
        context.method_25294(popupX, popupY, popupX + popupW, popupY + popupH, 0xDD111111);
        // The four 1-pixel strips trace the top, left, right and bottom edges of the panel.
        context.method_25294(popupX, popupY, popupX + popupW, popupY + 1, 0xFFAA8800);
        context.method_25294(popupX, popupY, popupX + 1, popupY + popupH, 0xFFAA8800);
        context.method_25294(popupX + popupW - 1, popupY, popupX + popupW, popupY + popupH, 0xFFAA8800);
        context.method_25294(popupX, popupY + popupH - 1, popupX + popupW, popupY + popupH, 0xFFAA8800);

        for (int i = 0; i < suggestions.size(); i++) {
            GuideEntry g = suggestions.get(i);
            int itemY = popupY + 3 + i * ITEM_H;
            boolean isSelected = (i == selectedIdx);

            if (isSelected) {
                // The highlight starts one pixel above the text and spans one full row height.
                context.method_25294(popupX + 1, itemY - 1, popupX + popupW - 1, itemY + ITEM_H - 1, 0x44FFFFFF);
            }

            String label = (isSelected ? "§e" : "§7") + g.trigger() + " §f" + g.getCleanTitle();
            context.method_27535(mc.field_1772, GuideEntry.formatMinecraftText(label), popupX + 4, itemY, 0xFFFFFF);
        }
    }

    /** Returns true if event was consumed */
    public static boolean handleUp() {
        if (suggestions.isEmpty()) return false;
        // Adding the size before the modulo keeps the index non-negative, so moving up from row 0
        // of three lands on row 2.
        selectedIdx = (selectedIdx - 1 + suggestions.size()) % suggestions.size();
        return true;
    }

    public static boolean handleDown() {
        if (suggestions.isEmpty()) return false;
        selectedIdx = (selectedIdx + 1) % suggestions.size();
        return true;
    }

    public static boolean handleConfirm(class_342 chatField) {
        // The bound check guards against a selection left over from a longer list before render
        // has clamped it.
        if (suggestions.isEmpty() || selectedIdx >= suggestions.size()) return false;
        GuideEntry selected = suggestions.get(selectedIdx);
        chatField.method_1852(selected.getSinglePacketText());
        chatField.method_1872(false);
        // Clearing here hides the popup at once; the next render rebuilds it only if the new field
        // text still starts with the prefix.
        suggestions = List.of();
        return true;
    }

    public static boolean hasSuggestions() {
        return !suggestions.isEmpty();
    }

    public static void reset() {
        suggestions = List.of();
        selectedIdx = 0;
    }
}
