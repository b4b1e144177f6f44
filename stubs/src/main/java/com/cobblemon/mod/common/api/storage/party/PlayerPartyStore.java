// Stand-in for Cobblemon's PlayerPartyStore.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

public class PlayerPartyStore extends PokemonStore {
    public PlayerPartyStore(UUID playerUUID) {
        super(playerUUID, 6);
    }

    public UUID getPlayerUUID() {
        return getUuid();
    }
}
