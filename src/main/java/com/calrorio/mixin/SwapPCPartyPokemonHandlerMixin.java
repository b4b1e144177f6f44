/*
 * Runs before Cobblemon's server handler for a PC-to-party swap packet and cancels the whole swap
 * when the Pokémon in the requested PC slot is above the player's level cap. Only the PC side of
 * the swap is checked; the party Pokémon moving to the PC is not. The check is skipped while a
 * command runs or when config disables it. A missing PC or an empty PC slot lets the swap run as
 * usual.
 */
package com.calrorio.mixin;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.net.messages.server.storage.SwapPCPartyPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SwapPCPartyPokemonHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.calrorio.CommandContext;
import com.calrorio.LevelCapService;
import com.calrorio.config.CapConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Bloque le déplacement d'un Pokémon du PC vers la team (party) si son niveau dépasse le cap du joueur.
 * Utilise l'annotation @Inject sur la méthode handle du SwapPCPartyPokemonHandler.
 */
@Mixin(value = SwapPCPartyPokemonHandler.class, remap = false)
public abstract class SwapPCPartyPokemonHandlerMixin {

    @Inject(
            method = "handle(Lcom/cobblemon/mod/common/net/messages/server/storage/SwapPCPartyPokemonPacket;Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cobblelvlcap$blockSwap(SwapPCPartyPokemonPacket packet, MinecraftServer server, ServerPlayer player, CallbackInfo ci) {
        if (CommandContext.inCommand()) return;
        if (!CapConfig.CFG.denyPcToPartyAboveCap) return;

        // Uses the PC currently linked to the player through PCLinkManager; without one, the
        // original handler runs unchanged.
        PCStore pc = PCLinkManager.INSTANCE.getPC(player);
        if (pc == null) return;

        PCPosition pcPos = packet.getPcPosition();
        Pokemon pokemonFromPC = pc.get(pcPos);
        if (pokemonFromPC == null) return;

        int cap = LevelCapService.getCapFor(player);
        int level = pokemonFromPC.getLevel();

        // A level equal to the cap is allowed; only a strictly higher level blocks the swap.
        if (level > cap) {
            String msg = CapConfig.CFG.messages.swapCancelled.replace("{cap}", String.valueOf(cap));
            // The true flag shows the message above the hotbar instead of in chat.
            player.displayClientMessage(
                    Component.literal(msg).withStyle(ChatFormatting.RED),
                    true
            );
            // The player is taken out of the PC screen, and cancelling skips the original handler
            // so no Pokémon moves.
            player.closeContainer();
            ci.cancel();
        }
    }
}
