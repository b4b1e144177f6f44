// Stand-in for Cobblemon's PokemonBattle.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

public class PokemonBattle {
    private final List<BattleActor> actors;

    /**
     * Cobblemon builds a battle from two sides and a format; this stub keeps only a flat list of
     * actors.
     */
    public PokemonBattle(BattleActor... actors) {
        this.actors = List.of(actors);
    }

    public Iterable<BattleActor> getActors() {
        return actors;
    }
}
