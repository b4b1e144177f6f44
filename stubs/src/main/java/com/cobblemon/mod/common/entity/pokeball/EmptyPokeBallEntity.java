// Stand-in for Cobblemon's EmptyPokeBallEntity.
package com.cobblemon.mod.common.entity.pokeball;

import net.minecraft.world.entity.Entity;

public class EmptyPokeBallEntity extends Entity {
    private final Entity owner;

    public EmptyPokeBallEntity(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }
}
