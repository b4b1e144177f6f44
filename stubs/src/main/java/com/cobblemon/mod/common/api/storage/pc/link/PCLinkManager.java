// Stand-in for Cobblemon's PCLinkManager: the PC a player works with, here always the player's own.
package com.cobblemon.mod.common.api.storage.pc.link;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import net.minecraft.server.level.ServerPlayer;

public final class PCLinkManager {
    public static final PCLinkManager INSTANCE = new PCLinkManager();

    public PCStore getPC(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getPC(player);
    }
}
