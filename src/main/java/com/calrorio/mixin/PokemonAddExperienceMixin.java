/*
 * Rewrites the amount passed into Pokémon.addExperience so a player-owned Pokémon cannot gain more
 * than it needs to reach its owner's level cap. The cap's total experience comes from the
 * Pokémon's form experience group, and the gain is limited to the gap between that total and the
 * current experience.
 */
package com.calrorio.mixin;

import com.cobblemon.mod.common.api.pokemon.experience.ExperienceGroup;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.calrorio.Bypass;
import com.calrorio.CommandContext;
import com.calrorio.LevelCapService;
import com.calrorio.OwnerTracker;
import com.calrorio.config.CapConfig;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Empêche toute montée d'expérience qui ferait dépasser le cap joueur.
 * Clamp sur le montant passé à addExperience.
 */
@Mixin(value = Pokemon.class, remap = false)
public abstract class PokemonAddExperienceMixin {

    @ModifyVariable(
            method = "addExperience(Lcom/cobblemon/mod/common/api/pokemon/experience/ExperienceSource;I)Lcom/cobblemon/mod/common/pokemon/AddExperienceResult;",
            at = @At("HEAD"),
            argsOnly = true
    )
    private int cobblelvlcap$clampExp(int amount) {
        // Zero and negative amounts are returned untouched, so only gains are clamped.
        if (amount <= 0) return amount;
        if (!CapConfig.CFG.enableExperienceCap) return amount;
        if (CommandContext.inCommand()) return amount;

        Pokemon pk = (Pokemon)(Object)this;
        ServerPlayer owner = OwnerTracker.ownerOf(pk);
        if (owner == null) return amount;
        if (Bypass.shouldBypass(owner)) return amount;

        int cap = LevelCapService.getCapFor(owner);
        int currentLevel = pk.getLevel();
        // At or above the cap, every gain becomes zero.
        if (currentLevel >= cap) return 0; // rien à donner

        ExperienceGroup expGroup = pk.getForm().getExperienceGroup();
        int maxExperienceForCap = expGroup.getExperience(cap);
        int currentExperience = pk.getExperience();
        
        int allowedAmount = maxExperienceForCap - currentExperience;
        // Guards the case where current experience already meets the cap level's total even though
        // the level check passed.
        if (allowedAmount <= 0) return 0;

        // If the cap level needs 8000 total and the Pokémon holds 7500, then 500 is allowed: a
        // gain of 800 becomes 500, and a gain of 300 stays 300.
        if (amount > allowedAmount) {
            return allowedAmount;
        }

        return amount;
    }
}
