/*
 * Wraps Minecraft's Commands.performCommand so that CommandContext's per-thread depth counter is
 * raised at the method's start and lowered when it returns. Cap checks can then tell that a
 * command is running. Because it is a counter, a command run from inside another command nests
 * correctly.
 */
package com.calrorio.mixin;

import com.calrorio.CommandContext;
import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.Commands;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marque l'exécution d'une commande, pour que les commandes ignorent les caps (allowCommandBypass).
 */
@Mixin(value = Commands.class, remap = false)
public abstract class CommandsMixin {

    @Inject(method = "performCommand(Lcom/mojang/brigadier/ParseResults;Ljava/lang/String;)V", at = @At("HEAD"))
    private void cobblelvlcap$enter(ParseResults<?> parse, String command, CallbackInfo ci) {
        CommandContext.enter();
    }

    @Inject(method = "performCommand(Lcom/mojang/brigadier/ParseResults;Ljava/lang/String;)V", at = @At("RETURN"))
    private void cobblelvlcap$exit(ParseResults<?> parse, String command, CallbackInfo ci) {
        CommandContext.exit();
    }
}
