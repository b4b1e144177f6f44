// Stand-in for Cobblemon's TradeParticipant.
package com.cobblemon.mod.common.trade;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class TradeParticipant {
    private final UUID uuid;
    private final PlayerPartyStore party;

    public TradeParticipant(ServerPlayer player) {
        this.uuid = player.getUUID();
        this.party = Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    public UUID getUuid() {
        return uuid;
    }

    public PlayerPartyStore getParty() {
        return party;
    }
}
