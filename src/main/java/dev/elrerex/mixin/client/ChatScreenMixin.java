/*
 * Hooks two methods of class_408 so that ChatSuggestOverlay draws after the class's own rendering
 * and gets first claim on Down, Up, Tab and Enter key presses while it has suggestions. Both hooks
 * are optional through require = 0 and swallow any Throwable, so a missing target or an overlay
 * failure leaves the original behaviour in place.
 */
package dev.elrerex.mixin.client;

import dev.elrerex.gui.ChatSuggestOverlay;

import net.minecraft.class_11908;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;

import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public class ChatScreenMixin {

    /**
     * The overlay receives this shadowed field in both render and confirm.
     */
    @Shadow protected class_342 field_2382;

    @Inject(method = "method_25394", at = @At("TAIL"), require = 0)
    private void cge$renderSuggest(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        try {
            // The cast through Object is needed because the mixin class is not declared as a
            // subtype of class_408, though at runtime this is the target instance.
            class_408 self = (class_408) (Object) this;
            ChatSuggestOverlay.render(context, field_2382, self.field_22789, self.field_22790);
        } catch (Throwable t) {
        }
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true, require = 0)
    private void cge$keyPressed(class_11908 keyInput, CallbackInfoReturnable<Boolean> cir) {
        try {
            int keyCode = keyInput.comp_4795();
            // Without suggestions every key falls through to the original method untouched.
            if (!ChatSuggestOverlay.hasSuggestions()) return;
            // Setting the return value cancels the original handler, so a key is consumed only
            // when the overlay reports handling it.
            if (keyCode == GLFW.GLFW_KEY_DOWN && ChatSuggestOverlay.handleDown()) { cir.setReturnValue(true); return; }
            if (keyCode == GLFW.GLFW_KEY_UP && ChatSuggestOverlay.handleUp()) { cir.setReturnValue(true); return; }
            if ((keyCode == GLFW.GLFW_KEY_TAB || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && ChatSuggestOverlay.handleConfirm(field_2382)) {
                cir.setReturnValue(true);
                return;
            }
            // Escape resets the overlay but is not consumed, so the original handler still
            // receives it.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) ChatSuggestOverlay.reset();
        } catch (Throwable t) {
        }
    }
}
