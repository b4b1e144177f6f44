/*
 * Hooks the start of every PokemonStore add call and acts only when the store is a player's party,
 * so captures and other party additions are held to the capture cap. A Pokémon at or under the cap
 * is added normally. Above it, depending on config, the add is refused with a message, or the
 * Pokémon goes to the player's PC and the add reports success. When PC placement fails, the add is
 * refused. Running commands, an offline owner or a bypassing player skip the check.
 */
package com.calrorio.mixin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.OriginalTrainerType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.calrorio.Bypass;
import com.calrorio.CommandContext;
import com.calrorio.LevelCapService;
import com.calrorio.OwnerTracker;
import com.calrorio.config.CapConfig;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepte l'ajout de Pokémon (capture) dans la Party du joueur.
 * Au-delà du cap : refus, ou redirection vers le PC avec message.
 */
@Mixin(value = PokemonStore.class, remap = false)
public abstract class PlayerPartyStoreAddMixin {

    @Inject(method = "add(Lcom/cobblemon/mod/common/pokemon/Pokemon;)Z", at = @At("HEAD"), cancellable = true)
    private void cobblelvlcap$onAdd(Pokemon pokemon, CallbackInfoReturnable<Boolean> cir) {
        if (pokemon == null) return;
        // The injection sits on the shared PokemonStore.add, so calls on any other store type,
        // such as the PC, leave here and run unchanged.
        if (!((Object) this instanceof PlayerPartyStore)) return;

        if (CommandContext.inCommand()) return;

        CapConfig.CapModel cfg = CapConfig.CFG;
        PlayerPartyStore self = (PlayerPartyStore) (Object) this;
        UUID playerUUID = self.getPlayerUUID();
        ServerPlayer player = OwnerTracker.getPlayer(playerUUID);
        // If no online player matches the party's UUID, or the player bypasses the cap, the normal
        // add goes ahead.
        if (player == null || Bypass.shouldBypass(player)) return;

        int cap = LevelCapService.getCaptureCap(player);
        int level = pokemon.getLevel();
        
        // Equal to the cap is allowed: with cap 30, a level 30 Pokémon joins the party, while
        // level 31 is intercepted.
        if (level <= cap) {
             return;
        }

        if (cfg.denyCaptureAboveCap) {
            String msg = cfg.messages.captureNotAllowed.replace("{cap}", String.valueOf(cap));
            player.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
            // Setting a return value cancels the original add, so nothing reaches the party and
            // the caller sees false.
            cir.setReturnValue(false);
            return;
        }

        // Assurer que les originalTrainer sont correctement mis à jour
        if (pokemon.getOriginalTrainerType() == OriginalTrainerType.NONE) {
            // Only a Pokémon with no original trainer is stamped with this player's UUID; an
            // existing trainer is kept.
            pokemon.setOriginalTrainer(playerUUID);
        }
        pokemon.refreshOriginalTrainer();

        // Tenter d'ajouter au PC
        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        boolean placed = false;
        if (pc != null) {
            placed = pc.add(pokemon);
        }

        if (placed) {
            String msg = cfg.messages.redirectedToPc
                    .replace("{level}", String.valueOf(level))
                    .replace("{cap}", String.valueOf(cap));
            player.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.GOLD));
            // Returning true cancels the party add while telling the caller the Pokémon was
            // stored.
            cir.setReturnValue(true);
            return;
        }

        // PC plein ou inaccessible -> Annuler cette tentative de la mixin.
        String msg = cfg.messages.pcFullUnavailable.replace("{cap}", String.valueOf(cap));
        player.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
        cir.setReturnValue(false);
    }
}
