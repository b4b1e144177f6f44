// Stand-in for Cobblemon's ExperienceGainedEvent.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class ExperienceGainedEvent {
    public static class Pre extends Cancelable {
        private final Pokemon pokemon;
        private int experience;

        /**
         * Cobblemon's Pre also carries the experience source; this stub takes only the Pokémon and
         * the amount.
         */
        public Pre(Pokemon pokemon, int experience) {
            this.pokemon = pokemon;
            this.experience = experience;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }
    }
}
