/*
 * Lets CgeCommand.handleRawCommand see each outgoing command string first and decide whether it is
 * sent.
 */
package dev.elrerex.mixin.client;

import dev.elrerex.command.CgeCommand;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts outgoing commands and cancels sending those that are handled locally.
 */
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {

    /**
     * At HEAD, cancel() skips the entire original method; unlike the other hooks, this one is
     * required and lets exceptions propagate.
     */
    @Inject(method = "method_45730", at = @At("HEAD"), cancellable = true)
    private void chatguides_extra$interceptCommand(String command, CallbackInfo ci) {
        if (CgeCommand.handleRawCommand(command)) {
            ci.cancel();
        }
    }
}
