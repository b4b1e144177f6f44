// Stand-in for Cobblemon's BattleVictoryEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public class BattleVictoryEvent {
    private final PokemonBattle battle;

    /**
     * Cobblemon's event also carries the winners, the losers and whether it was a wild capture;
     * this stub holds only the battle.
     */
    public BattleVictoryEvent(PokemonBattle battle) {
        this.battle = battle;
    }

    public PokemonBattle getBattle() {
        return battle;
    }
}
