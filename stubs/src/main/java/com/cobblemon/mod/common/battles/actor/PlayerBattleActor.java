// Stand-in for Cobblemon's PlayerBattleActor.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerBattleActor extends BattleActor {
    private final ServerPlayer player;

    public PlayerBattleActor(ServerPlayer player) {
        super(battleTeam(player));
        this.player = player;
    }

    private static List<BattlePokemon> battleTeam(ServerPlayer player) {
        List<BattlePokemon> team = new ArrayList<>();
        Cobblemon.INSTANCE.getStorage().getParty(player).forEach(p -> team.add(new BattlePokemon(p)));
        return team;
    }

    public ServerPlayer getEntity() {
        return player;
    }
}
