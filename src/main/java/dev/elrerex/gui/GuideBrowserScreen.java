/*
 * Shows a two-pane screen that lists guides filtered by a search query and a category tab on the
 * left and previews the selected guide on the right, with actions to send, show, insert, copy,
 * edit or create guides. Init rebuilds every widget, and refreshGuideList re-queries
 * ExtraGuideManager and then calls rebuildGuideButtons, which recreates only the visible row
 * buttons from currentGuides and scrollOffset. Arrow keys, the scroll wheel, the arrow buttons and
 * row clicks all change selectedGuide, keyboardCursor or scrollOffset and then rebuild the rows.
 * Favorites and hotkey slots are read from and written to ExtraConfig, so the row labels are
 * rebuilt after each toggle.
 */
package dev.elrerex.gui;

import dev.elrerex.compat.CompatHelper;
import dev.elrerex.config.ExtraConfig;
import dev.elrerex.guide.ExtraGuideManager;
import dev.elrerex.guide.GuideCategory;
import dev.elrerex.guide.GuideEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Guide browser screen for Chat Guides Extra.
 * Features: keyboard navigation, 1-9 hotkey binding, favorites (instant toggle),
 * list scrolling, search filter, category tabs.
 */
public class GuideBrowserScreen extends class_437 {

    /**
     * Screen to return to when this one is closed.
     */
    private final class_437 parent;
    private class_342 searchField;
    /**
     * Category of the selected tab, kept across re-inits so a window resize keeps the chosen tab.
     */
    private GuideCategory currentCategory = GuideCategory.ALL;
    /**
     * Filtered result of the last refreshGuideList call; indices into it are shared by
     * keyboardCursor, scrollOffset and the row buttons.
     */
    private List<GuideEntry> currentGuides = new ArrayList<>();
    /**
     * Guide shown in the preview and used by the action buttons; null only when currentGuides is
     * empty.
     */
    private GuideEntry selectedGuide;
    /**
     * Index of the first visible row, kept between 0 and size minus the visible count by
     * refreshGuideList and the scroll handlers.
     */
    private int scrollOffset = 0;
    /**
     * Index of the selected guide in currentGuides, used as the starting point for arrow-key
     * moves.
     */
    private int keyboardCursor = 0;

    /**
     * Row buttons currently added to the screen, tracked so rebuildGuideButtons can remove them
     * before it adds new ones.
     */
    private final List<class_4185> guideButtons = new ArrayList<>();
    /**
     * Filled on every init but not read elsewhere in this class.
     */
    private final List<class_4185> tabButtons = new ArrayList<>();

    // Categories shown as tabs
    private static final GuideCategory[] TABS = {
        GuideCategory.ALL, GuideCategory.FAVORITES, GuideCategory.RECENT,
        GuideCategory.CLAIMS, GuideCategory.BENDING, GuideCategory.ECONOMY,
        GuideCategory.LOTUS, GuideCategory.CUSTOM
    };

    public GuideBrowserScreen(class_437 parent) {
        super(class_2561.method_43471("text.chatguides_extra.browser_title"));
        this.parent = parent;
    }

    /** Dynamic visible item count based on current screen height. */
    private int getVisibleCount() {
        // Reserves 100 pixels for the header and bottom row and fits 18-pixel rows into the rest,
        // with at least 5: height 240 gives 140 / 18 = 7 rows; height 150 gives 50 / 18 = 2,
        // raised to 5.
        int listH = this.field_22790 - 100;
        return Math.max(5, listH / 18);
    }

    @Override
    protected void method_25426() {
        // Init runs again on every resize, so the old lists are cleared before the widgets are
        // recreated.
        guideButtons.clear();
        tabButtons.clear();

        // The search field of an earlier init is dropped first, so the list is filtered with an
        // empty query; the field is rebuilt empty on every init, which matches that.
        searchField = null;
        refreshGuideList();

        int topY = 22;
        // Search field
        int searchW = Math.min(130, Math.max(70, this.field_22789 / 5));
        // Width is a fifth of the screen, clamped to 70..130: width 640 gives 128.
        searchField = new class_342(this.field_22793, 15, topY, searchW, 20, class_2561.method_43471("text.chatguides_extra.search_placeholder"));
        // Each edit resets the scroll and cursor and re-filters, so the list always starts at the
        // top of the new results.
        searchField.method_1863(text -> {
            scrollOffset = 0;
            keyboardCursor = 0;
            refreshGuideList();
        });
        method_37063(searchField);

        // Category tabs
        int startCatX = 20 + searchW + 8;
        int endCatX = this.field_22789 - 28;
        // Tabs share the space between the search field and the gear, with at least 36 pixels
        // each: width 640 gives start 156, end 612, 456 / 8 - 2 = 55 pixels per tab.
        int availCatW = Math.max(TABS.length * 36, endCatX - startCatX);
        int catW = Math.max(32, (availCatW / TABS.length) - 2);
        for (int i = 0; i < TABS.length; i++) {
            final GuideCategory cat = TABS[i];
            int bx = startCatX + i * (catW + 2);
            // The count in each tab label ignores the search text and is fixed until the next
            // init.
            int count = ExtraGuideManager.getFilteredGuides("", cat).size();
            String label = tabLabel(cat) + " §7(" + count + ")";
            class_4185 tabBtn = class_4185.method_46430(class_2561.method_43470(label), btn -> {
                currentCategory = cat;
                scrollOffset = 0;
                keyboardCursor = 0;
                refreshGuideList();
            }).method_46434(bx, topY, catW, 20).method_46431();
            method_37063(tabBtn);
            tabButtons.add(tabBtn);
        }

        // Settings gear at top-right
        method_37063(class_4185.method_46430(class_2561.method_43470("⚙"), btn -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new ConfigScreen(this));
        }).method_46434(this.field_22789 - 24, topY, 20, 20).method_46431());

        // Scroll buttons
        method_37063(class_4185.method_46430(class_2561.method_43470("▲"), btn -> {
            // Scroll-up button stops at offset 0.
            if (scrollOffset > 0) { scrollOffset--; rebuildGuideButtons(); }
        }).method_46434(15, 48, 22, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("▼"), btn -> {
            int vis = getVisibleCount();
            // Scroll-down button stops once the last guide is in view: 20 guides with 7 visible
            // allow offsets up to 13.
            if (scrollOffset + vis < currentGuides.size()) { scrollOffset++; rebuildGuideButtons(); }
        }).method_46434(41, 48, 22, 16).method_46431());

        // Bottom action row
        int bottomY = this.field_22790 - 28;
        int margin = 10;
        int spacing = 4;
        // Six buttons share the width after two 10-pixel margins and five 4-pixel gaps: width 640
        // gives 600 / 6 = 100 pixels each, and never less than 45.
        int totalAvailW = this.field_22789 - margin * 2 - spacing * 5;
        int btnW = Math.max(45, totalAvailW / 6);
        int cx = margin;

        method_37063(class_4185.method_46430(class_2561.method_43470("Send Chat"), btn -> {
            // Sends the single-packet text only when a player exists, records the trigger as
            // recent, then closes the screen; an empty text is skipped but still counts as recent.
            if (selectedGuide != null && this.field_22787 != null && this.field_22787.field_1724 != null) {
                String msg = selectedGuide.getSinglePacketText();
                if (!msg.isEmpty()) this.field_22787.field_1724.field_3944.method_45729(msg);
                ExtraConfig.addToRecents(selectedGuide.trigger());
                this.field_22787.method_1507(null);
            }
        }).method_46434(cx, bottomY, btnW, 20).method_46431());
        cx += btnW + spacing;

        method_37063(class_4185.method_46430(class_2561.method_43470("Show Self"), btn -> {
            if (selectedGuide != null && this.field_22787 != null) {
                // Adds each line to the local chat display only, without sending anything to the
                // server.
                for (String line : selectedGuide.getLines()) {
                    this.field_22787.field_1705.method_1743().method_1812(GuideEntry.formatMinecraftText(line));
                }
                ExtraConfig.addToRecents(selectedGuide.trigger());
                this.field_22787.method_1507(null);
            }
        }).method_46434(cx, bottomY, btnW, 20).method_46431());
        cx += btnW + spacing;

        method_37063(class_4185.method_46430(class_2561.method_43470("Insert Chat"), btn -> {
            if (selectedGuide != null && this.field_22787 != null) {
                ExtraConfig.addToRecents(selectedGuide.trigger());
                // Opens the chat input prefilled with the guide text instead of sending it.
                CompatHelper.openChatScreen(this.field_22787, selectedGuide.getSinglePacketText());
            }
        }).method_46434(cx, bottomY, btnW, 20).method_46431());
        cx += btnW + spacing;

        method_37063(class_4185.method_46430(class_2561.method_43470("Copy Text"), btn -> {
            if (selectedGuide != null && this.field_22787 != null) {
                // Copies the chat-sendable form of the guide and confirms it in the action bar
                // when a player exists.
                this.field_22787.field_1774.method_1455(selectedGuide.getChatSendableText());
                if (this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_7353(class_2561.method_43471("text.chatguides_extra.copied"), true);
                }
            }
        }).method_46434(cx, bottomY, btnW, 20).method_46431());
        cx += btnW + spacing;

        method_37063(class_4185.method_46430(class_2561.method_43470("✏ Edit"), btn -> {
            if (selectedGuide != null && this.field_22787 != null) {
                // Opens the editor on the selected guide with this screen as its parent, so saving
                // or cancelling returns here and init rebuilds the list.
                this.field_22787.method_1507(new GuideEditorScreen(this, selectedGuide));
            }
        }).method_46434(cx, bottomY, btnW, 20).method_46431());
        cx += btnW + spacing;

        method_37063(class_4185.method_46430(class_2561.method_43470("+ New"), btn -> {
            // A null guide makes the editor start empty for a new custom guide.
            if (this.field_22787 != null) this.field_22787.method_1507(new GuideEditorScreen(this, null));
        }).method_46434(cx, bottomY, btnW, 20).method_46431());

        // Runs last so the row buttons are added after the other widgets.
        rebuildGuideButtons();
    }

    private String tabLabel(GuideCategory cat) {
        return switch (cat) {
            case ALL       -> "All";
            case FAVORITES -> "⭐";
            case RECENT    -> "🕐";
            case CLAIMS    -> "Claim";
            case BENDING   -> "Bend";
            case ECONOMY   -> "Econ";
            case LOTUS     -> "Lotus";
            case CUSTOM    -> "Custom";
            // Fallback for categories that have no short label here.
            default        -> cat.name();
        };
    }

    private void rebuildGuideButtons() {
        // Only the row buttons are removed and recreated; tabs, the search field and the action
        // buttons remain.
        for (class_4185 btn : guideButtons) {
            this.method_37066(btn);
        }
        guideButtons.clear();

        int listX = 15;
        int listY = 68;
        int listW = this.field_22789 / 2 - 26;
        int visCount = getVisibleCount();
        int itemH = 18;

        for (int i = 0; i < visCount; i++) {
            int idx = i + scrollOffset;
            // Stops early when fewer guides remain than visible rows.
            if (idx >= currentGuides.size()) break;

            GuideEntry guide = currentGuides.get(idx);
            // Depends on GuideEntry.equals to mark the selected row.
            boolean isSelected = guide.equals(selectedGuide);
            boolean isFav = ExtraConfig.isFavorite(guide.trigger());

            // Show hotkey slot next to guide if assigned
            String hotkeySlot = getHotkeySlotLabel(guide.trigger());
            // Row label is built from color codes: a favorite star, a "> " marker on the selected
            // row, the trigger, the clean title, a [C] badge for custom guides and the hotkey
            // slot.
            String label = (isFav ? "§e⭐" : "  ")
                + (isSelected ? "§a> " : "§7")
                + guide.trigger()
                + " §f" + guide.getCleanTitle()
                + (guide.isCustom() ? " §e[C]" : "")
                + (hotkeySlot.isEmpty() ? "" : " §b[" + hotkeySlot + "]");

            // The lambda captures this row's absolute index, so clicking a row selects it and
            // moves the keyboard cursor to it.
            class_4185 btn = class_4185.method_46430(class_2561.method_43470(label), b -> {
                selectedGuide = guide;
                keyboardCursor = idx;
                rebuildGuideButtons();
            }).method_46434(listX + 2, listY + i * itemH, listW - 4, itemH - 1).method_46431();

            guideButtons.add(btn);
            method_37063(btn);
        }
    }

    /** Returns the hotkey slot (1-9) for a trigger, or empty string if not bound. */
    private String getHotkeySlotLabel(String trigger) {
        // Returns the lowest slot bound to the trigger, so a guide bound to slots 2 and 5 is
        // labeled [2]; the preview pane lists every slot.
        for (int slot = 1; slot <= 9; slot++) {
            String bound = ExtraConfig.getHotkey(slot);
            if (trigger.equals(bound)) return String.valueOf(slot);
        }
        return "";
    }

    private void refreshGuideList() {
        // Before the search field exists, or right after init clears it, the query is empty.
        String query = searchField != null ? searchField.method_1882() : "";
        currentGuides = ExtraGuideManager.getFilteredGuides(query, currentCategory);
        // Keeps the current selection when it survives the filter; otherwise the first result is
        // selected, or none when the list is empty.
        if (selectedGuide != null && currentGuides.contains(selectedGuide)) {
            keyboardCursor = Math.max(0, currentGuides.indexOf(selectedGuide));
        } else {
            selectedGuide = currentGuides.isEmpty() ? null : currentGuides.get(0);
            keyboardCursor = 0;
        }
        int vis = getVisibleCount();
        // Clamps the scroll so it never passes the last full page: 20 guides with 7 visible clamp
        // an offset of 18 to 13, and a list shorter than a page clamps to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, currentGuides.size() - vis)));
        rebuildGuideButtons();
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        int keyCode = keyInput.comp_4795();

        // Arrow down
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            // At the last guide the key is still consumed but nothing changes.
            if (keyboardCursor < currentGuides.size() - 1) {
                keyboardCursor++;
                selectedGuide = currentGuides.get(keyboardCursor);
                int vis = getVisibleCount();
                // Scrolls just enough to keep the cursor on the bottom row: with 7 visible, moving
                // from 6 to 7 sets the offset to 1.
                if (keyboardCursor >= scrollOffset + vis) scrollOffset = keyboardCursor - vis + 1;
                rebuildGuideButtons();
            }
            return true;
        }
        // Arrow up
        if (keyCode == GLFW.GLFW_KEY_UP) {
            if (keyboardCursor > 0) {
                keyboardCursor--;
                selectedGuide = currentGuides.get(keyboardCursor);
                // Moving above the first visible row scrolls so the cursor becomes the top row.
                if (keyboardCursor < scrollOffset) scrollOffset = keyboardCursor;
                rebuildGuideButtons();
            }
            return true;
        }
        // Enter / numpad Enter: send selected guide
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // Same send path as the Send Chat button.
            if (selectedGuide != null && this.field_22787 != null && this.field_22787.field_1724 != null) {
                String msg = selectedGuide.getSinglePacketText();
                if (!msg.isEmpty()) this.field_22787.field_1724.field_3944.method_45729(msg);
                ExtraConfig.addToRecents(selectedGuide.trigger());
                this.field_22787.method_1507(null);
            }
            return true;
        }
        // Other keys, including typing into the search field and Escape, go to the default
        // handling.
        return super.method_25404(keyInput);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scroll only applies to left pane (list)
        if (mouseX <= this.field_22789 / 2.0) {
            int vis = getVisibleCount();
            int maxOffset = Math.max(0, currentGuides.size() - vis);
            // A negative vertical amount scrolls the list down, one row per event, up to the last
            // full page.
            if (verticalAmount < 0 && scrollOffset < maxOffset) {
                scrollOffset++; rebuildGuideButtons(); return true;
            } else if (verticalAmount > 0 && scrollOffset > 0) {
                scrollOffset--; rebuildGuideButtons(); return true;
            }
        }
        // At either end the event falls through to the default handling.
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 6, 0xFFFFFF);

        // Left pane background + counter
        int listX = 15;
        int listW = this.field_22789 / 2 - 20;
        int listY = 66;
        int listH = this.field_22790 - 100;
        int vis = getVisibleCount();

        String countStr = currentGuides.isEmpty() ? "No guides found" :
            (scrollOffset + 1) + "-" + Math.min(scrollOffset + vis, currentGuides.size()) + " of " + currentGuides.size();
        context.method_27535(this.field_22793, class_2561.method_43470("§7" + countStr), listX + 70, 52, 0x888888);

        context.method_25294(listX, listY, listX + listW, listY + listH, 0x66000000);
        drawRectBorder(context, listX, listY, listW, listH, 0xFF444444);

        // Scroll bar
        if (!currentGuides.isEmpty() && currentGuides.size() > vis) {
            int sbX = listX + listW - 5;
            float ratio = (float) vis / currentGuides.size();
            // Thumb height is the visible fraction of the track, at least 10 pixels: 7 of 20 over
            // 140 pixels gives 49; at the maximum offset the progress is 1 and the thumb sits at
            // the bottom.
            int thumbH = Math.max(10, (int)(listH * ratio));
            float progress = (float) scrollOffset / (currentGuides.size() - vis);
            int thumbY = listY + (int)((listH - thumbH) * progress);
            context.method_25294(sbX, listY, sbX + 3, listY + listH, 0x33FFFFFF);
            context.method_25294(sbX, thumbY, sbX + 3, thumbY + thumbH, 0xCCAAAAAA);
        }

        // Right pane preview panel
        int previewX = this.field_22789 / 2 + 5;
        int previewW = this.field_22789 / 2 - 20;
        int previewY = 48;
        int previewH = this.field_22790 - 82;
        context.method_25294(previewX, previewY, previewX + previewW, previewY + previewH, 0x88000000);
        drawRectBorder(context, previewX, previewY, previewW, previewH, 0xFF555555);

        if (selectedGuide != null) {
            boolean isFav = ExtraConfig.isFavorite(selectedGuide.trigger());
            String previewTitle = (isFav ? "§e⭐ " : "§7☆ ") + "§6§l" + selectedGuide.getCleanTitle()
                + " §7(" + selectedGuide.trigger() + ")";
            context.method_27535(this.field_22793, class_2561.method_43470(previewTitle), previewX + 8, previewY + 8, 0xFFFFFF);

            // Category + custom badge
            String catLabel = "§8Category: " + selectedGuide.category().getDisplayName()
                + (selectedGuide.isCustom() ? " §e[Custom]" : "");
            context.method_27535(this.field_22793, class_2561.method_43470(catLabel), previewX + 8, previewY + 20, 0xAAAAAA);

            // Hotkey slots in preview
            StringBuilder hotkeyRow = new StringBuilder("§7Hotkeys: ");
            for (int slot = 1; slot <= 9; slot++) {
                String bound = ExtraConfig.getHotkey(slot);
                if (selectedGuide.trigger().equals(bound)) {
                    hotkeyRow.append("§b[").append(slot).append("] ");
                }
            }
            // The row is still the bare prefix only when no slot is bound to this trigger.
            if (hotkeyRow.toString().equals("§7Hotkeys: ")) hotkeyRow.append("§8none — press 1-9 to assign");
            context.method_27535(this.field_22793, class_2561.method_43470(hotkeyRow.toString()), previewX + 8, previewY + 32, 0xAAAAAA);

            // Separator
            context.method_25294(previewX + 6, previewY + 43, previewX + previewW - 6, previewY + 44, 0xFF444444);

            // Content lines
            int lineY = previewY + 48;
            for (String line : selectedGuide.getLines()) {
                // Stops drawing lines that would overrun the bottom of the panel; later lines are
                // not shown.
                if (lineY + 10 > previewY + previewH - 6) break;
                class_2561 formatted = GuideEntry.formatMinecraftText(line);
                context.method_27535(this.field_22793, formatted, previewX + 8, lineY, 0xFFFFFF);
                lineY += 12;
            }

            renderPreviewActions(context, mouseX, mouseY, previewX, previewY, previewW);
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470("§7No guide selected"),
                previewX + previewW / 2, previewY + previewH / 2, 0x888888);
        }
    }

    private void renderPreviewActions(class_332 context, int mouseX, int mouseY, int previewX, int previewY, int previewW) {
        // Favorite star button (top-right of preview panel)
        int starBtnX = previewX + previewW - 26;
        int starBtnY = previewY + 4;
        boolean isFav = ExtraConfig.isFavorite(selectedGuide.trigger());
        boolean starHover = mouseX >= starBtnX && mouseX <= starBtnX + 18
            && mouseY >= starBtnY && mouseY <= starBtnY + 12;
        context.method_25294(starBtnX, starBtnY, starBtnX + 18, starBtnY + 12,
            starHover ? 0x88FFFFFF : 0x44FFFFFF);
        context.method_27534(this.field_22793,
            class_2561.method_43470(isFav ? "§e⭐" : "§7☆"), starBtnX + 9, starBtnY + 2, 0xFFFFFF);

        // Keyboard hint above the preview panel
        context.method_27534(this.field_22793,
            class_2561.method_43470("§8↑↓ Navigate  •  Enter = Send  •  1-9 = Assign Hotkey"),
            previewX + previewW / 2, previewY - 10, 0x888888);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        // The star is only drawn while a guide is selected, so clicks on it are ignored otherwise.
        if (selectedGuide != null) {
            int previewX = this.field_22789 / 2 + 5;
            int previewW = this.field_22789 / 2 - 20;
            int starBtnX = previewX + previewW - 26;
            int starBtnY = 52;
            if (mouseX >= starBtnX && mouseX <= starBtnX + 18 && mouseY >= starBtnY && mouseY <= starBtnY + 12) {
                // Toggles the favorite at once and rebuilds the rows so their star marker follows.
                ExtraConfig.toggleFavorite(selectedGuide.trigger());
                rebuildGuideButtons();
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25400(class_11905 charInput) {
        String s = charInput.method_74226();
        // Number keys 1-9 while a guide is selected and the search field is not focused = bind to
        // hotkey slot
        if (s != null && s.length() == 1 && selectedGuide != null && !searchField.method_25370()) {
            char chr = s.charAt(0);
            if (chr >= '1' && chr <= '9') {
                // Turns the digit into its slot number: '3' gives slot 3.
                int slot = chr - '0';
                String current = ExtraConfig.getHotkey(slot);
                // Pressing the slot already bound to this guide unbinds it; any other slot is
                // bound to this guide, replacing what was there.
                if (selectedGuide.trigger().equals(current)) {
                    ExtraConfig.clearHotkey(slot); // toggle off
                } else {
                    ExtraConfig.setHotkey(slot, selectedGuide.trigger());
                }
                rebuildGuideButtons();
                return true;
            }
        }
        return super.method_25400(charInput);
    }

    private void drawRectBorder(class_332 context, int x, int y, int w, int h, int color) {
        // Draws the border as four 1-pixel strips along the top, bottom, left and right edges
        // inside the rectangle.
        context.method_25294(x, y, x + w, y + 1, color);
        context.method_25294(x, y + h - 1, x + w, y + h, color);
        context.method_25294(x, y, x + 1, y + h, color);
        context.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen rather than closing all screens.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
