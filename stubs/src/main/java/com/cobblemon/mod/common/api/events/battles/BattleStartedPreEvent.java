// Stand-in for Cobblemon's BattleStartedPreEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.Cancelable;

public class BattleStartedPreEvent extends Cancelable {
    private final PokemonBattle battle;

    public BattleStartedPreEvent(PokemonBattle battle) {
        this.battle = battle;
    }

    public PokemonBattle getBattle() {
        return battle;
    }
}
