// Stand-in for Cobblemon's ExperienceCandyUseEvent.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class ExperienceCandyUseEvent {
    public static class Pre extends Cancelable {
        private final Pokemon pokemon;

        public Pre(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}
