/*
 * Looks up players: a Pokémon's owner through the Pokémon itself, or a player by UUID from the
 * running server's player list, giving null when the platform has no server or the UUID is null.
 */
package com.calrorio;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class OwnerTracker {

    private OwnerTracker() {}

    public static ServerPlayer ownerOf(Pokemon pokemon) {
        return pokemon.getOwnerPlayer();
    }

    public static ServerPlayer getPlayer(UUID uuid) {
        MinecraftServer server = CobbleLvlCapCommon.getPlatform().getServer();
        return (server == null || uuid == null) ? null : server.getPlayerList().getPlayer(uuid);
    }
}
