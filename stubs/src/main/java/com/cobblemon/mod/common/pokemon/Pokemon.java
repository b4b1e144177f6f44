// Stand-in for Cobblemon's Pokemon: species, experience (its level follows), health, shininess, trainer, owner.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private int experience;
    private int currentHealth;
    private boolean shiny;
    private OriginalTrainerType originalTrainerType = OriginalTrainerType.NONE;
    private String originalTrainer;
    private String originalTrainerName;
    private UUID storeOwner;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.experience = getForm().getExperienceGroup().getExperience(level);
        // Health here is a fixed 10 + 2 × level, so level 5 gives 20, where Cobblemon derives
        // health from base stats, IVs and EVs.
        this.currentHealth = 10 + 2 * level;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return species.getStandardForm();
    }

    public int getLevel() {
        return getForm().getExperienceGroup().getLevel(experience);
    }

    public int getExperience() {
        return experience;
    }

    public AddExperienceResult addExperience(ExperienceSource source, int xp) {
        int oldLevel = getLevel();
        experience += xp;
        return new AddExperienceResult(oldLevel, getLevel(), xp);
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public OriginalTrainerType getOriginalTrainerType() {
        return originalTrainerType;
    }

    public String getOriginalTrainer() {
        return originalTrainer;
    }

    public void setOriginalTrainer(UUID playerUUID) {
        originalTrainerType = OriginalTrainerType.PLAYER;
        originalTrainer = playerUUID.toString();
    }

    /** Takes the original trainer's current name when that player is online. */
    public void refreshOriginalTrainer() {
        if (originalTrainerType != OriginalTrainerType.PLAYER) return;
        ServerPlayer trainer = online(UUID.fromString(originalTrainer));
        if (trainer != null) originalTrainerName = trainer.getName().getString();
    }

    /** Set by the store that takes this Pokémon: its player (null when no store holds it). */
    public void setStoreOwner(UUID playerUUID) {
        storeOwner = playerUUID;
    }

    /** The online player whose party or PC holds this Pokémon. */
    public ServerPlayer getOwnerPlayer() {
        return storeOwner == null ? null : online(storeOwner);
    }

    private static ServerPlayer online(UUID playerUUID) {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(playerUUID);
    }
}
