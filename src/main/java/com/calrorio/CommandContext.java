package com.calrorio;

import com.calrorio.config.CapConfig;

/**
 * Vrai pendant l'exécution d'une commande (mixin sur Commands#performCommand), quand allowCommandBypass est actif.
 */
public final class CommandContext {

    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

    private CommandContext() {}

    public static void enter() {
        DEPTH.set(DEPTH.get() + 1);
    }

    public static void exit() {
        DEPTH.set(Math.max(0, DEPTH.get() - 1));
    }

    public static boolean inCommand() {
        return CapConfig.CFG.allowCommandBypass && DEPTH.get() > 0;
    }
}
