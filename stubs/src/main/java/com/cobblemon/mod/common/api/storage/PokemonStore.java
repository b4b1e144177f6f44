// Stand-in for Cobblemon's PokemonStore: a player's fixed row of Pokémon slots, the party's and the PC's.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

public abstract class PokemonStore implements Iterable<Pokemon> {
    private final UUID uuid;
    private final Pokemon[] slots;

    protected PokemonStore(UUID uuid, int size) {
        this.uuid = uuid;
        this.slots = new Pokemon[size];
    }

    public UUID getUuid() {
        return uuid;
    }

    /** Puts the Pokémon in the first free slot; false when the store is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                set(i, pokemon);
                return true;
            }
        }
        return false;
    }

    public boolean remove(Pokemon pokemon) {
        int slot = Arrays.asList(slots).indexOf(pokemon);
        if (pokemon == null || slot < 0) return false;
        set(slot, null);
        pokemon.setStoreOwner(null);
        return true;
    }

    public Pokemon get(int slot) {
        return slots[slot];
    }

    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setStoreOwner(uuid);
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).iterator();
    }
}
