// Stand-in for Cobblemon's PokemonSpecies: the known species, found by name whatever the case.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

public final class PokemonSpecies {
    private static final List<Species> SPECIES = List.of(
            new Species("Bulbasaur"), new Species("Charmander"), new Species("Squirtle"), new Species("Pikachu"),
            new Species("Eevee"), new Species("Mewtwo", "legendary"), new Species("Rayquaza", "legendary"));

    public static Species getByName(String name) {
        return SPECIES.stream().filter(s -> s.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
