// Stand-in for Cobblemon's SwapPCPartyPokemonHandler: swaps the PC slot and the party slot that a packet names.
package com.cobblemon.mod.common.net.serverhandling.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.net.messages.server.storage.SwapPCPartyPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class SwapPCPartyPokemonHandler {
    public static final SwapPCPartyPokemonHandler INSTANCE = new SwapPCPartyPokemonHandler();

    public void handle(SwapPCPartyPokemonPacket packet, MinecraftServer server, ServerPlayer player) {
        PCStore pc = PCLinkManager.INSTANCE.getPC(player);
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        Pokemon fromPc = pc.get(packet.getPcPosition());
        Pokemon fromParty = party.get(packet.getPartySlot());
        pc.set(packet.getPcPosition(), fromParty);
        party.set(packet.getPartySlot(), fromPc);
    }
}
