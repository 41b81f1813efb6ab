// Stand-in for Minecraft's chat screen (class_408): its input field (256 characters, focused); Enter sends the text,
// a command without its slash, and closes; Tab on a command prints the client commands' suggestions.
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;

public class class_408 extends class_437 {
    private static final int KEY_TAB = 258, KEY_ENTER = 257, KEY_KP_ENTER = 335;

    protected class_342 field_2382;
    private final String initialText;

    public class_408(String text, boolean draft) {
        super(class_2561.method_43470("Chat"));
        this.initialText = text;
    }

    @Override
    protected void method_25426() {
        field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43470("Chat"));
        field_2382.method_1880(256);
        field_2382.method_1852(initialText);
        method_37063(field_2382);
        setFocused(field_2382);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        int key = keyInput.comp_4795();
        String text = field_2382.method_1882().trim();
        if (key == KEY_ENTER || key == KEY_KP_ENTER) {
            if (text.startsWith("/")) {
                field_22787.field_1724.field_3944.method_45730(text.substring(1));
            } else if (!text.isEmpty()) {
                field_22787.field_1724.field_3944.method_45729(text);
            }
            if (field_22787.field_1755 == this) field_22787.method_1507(null);
            return true;
        }
        // Tab only prints the client commands' suggestions in this stub, unlike Minecraft, whose
        // chat screen shows them in a list above the input and completes the text with them.
        if (key == KEY_TAB && text.startsWith("/")) {
            System.out.println("[suggestions] " + String.join(" ", ClientCommandManager.suggest(field_2382.method_1882().stripLeading().substring(1))));
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
