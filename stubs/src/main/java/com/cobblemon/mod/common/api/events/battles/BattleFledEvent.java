// Stand-in for Cobblemon's BattleFledEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

public class BattleFledEvent {
    private final PlayerBattleActor player;

    /**
     * Cobblemon's event also carries the battle; this stub holds only the fleeing player.
     */
    public BattleFledEvent(PlayerBattleActor player) {
        this.player = player;
    }

    public PlayerBattleActor getPlayer() {
        return player;
    }
}
