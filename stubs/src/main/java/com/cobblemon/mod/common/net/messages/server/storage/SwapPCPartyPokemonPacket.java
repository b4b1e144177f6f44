// Stand-in for Cobblemon's SwapPCPartyPokemonPacket.
package com.cobblemon.mod.common.net.messages.server.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;

public class SwapPCPartyPokemonPacket {
    private final PCPosition pcPosition;
    private final int partySlot;

    public SwapPCPartyPokemonPacket(PCPosition pcPosition, int partySlot) {
        this.pcPosition = pcPosition;
        this.partySlot = partySlot;
    }

    public PCPosition getPcPosition() {
        return pcPosition;
    }

    public int getPartySlot() {
        return partySlot;
    }
}
