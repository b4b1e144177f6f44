package com.calrorio.platform;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/**
 * Ce que le code commun demande au loader.
 */
public interface IPlatformHelper {

    Path getConfigDir();

    MinecraftServer getServer();
}
