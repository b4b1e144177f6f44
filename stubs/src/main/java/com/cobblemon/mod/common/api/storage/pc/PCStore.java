// Stand-in for Cobblemon's PCStore: a player's PC, one box of thirty slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class PCStore extends PokemonStore {
    public static final int BOX_SIZE = 30;

    public PCStore(UUID uuid) {
        // Holds one box of thirty slots, where Cobblemon's PC holds many boxes.
        super(uuid, BOX_SIZE);
    }

    public Pokemon get(PCPosition position) {
        return get(position.getBox() * BOX_SIZE + position.getSlot());
    }

    public void set(PCPosition position, Pokemon pokemon) {
        set(position.getBox() * BOX_SIZE + position.getSlot(), pokemon);
    }
}
