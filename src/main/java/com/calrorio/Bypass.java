package com.calrorio;

import com.calrorio.config.CapConfig;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class Bypass {
    private Bypass() {}

    /**
     * Returns true if the player should bypass level caps (operators, creative or spectator players),
     * provided the config allows it.
     */
    public static boolean shouldBypass(ServerPlayer player) {
        // The config switch is checked first, so with it off even operators, creative and
        // spectator players are held to the caps.
        if (!CapConfig.CFG.allowOpGamemodeBypass) return false;
        if (player == null) return false;

        if (player.hasPermissions(Commands.LEVEL_GAMEMASTERS)) return true;
        if (player.isCreative() || player.isSpectator()) return true;

        return false;
    }
}
