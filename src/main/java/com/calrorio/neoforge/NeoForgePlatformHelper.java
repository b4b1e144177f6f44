/*
 * Gives the shared code NeoForge's config folder and the current server; getServer returns null
 * when no server is running, as ServerLifecycleHooks does.
 */
package com.calrorio.neoforge;

import com.calrorio.platform.IPlatformHelper;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class NeoForgePlatformHelper implements IPlatformHelper {

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public MinecraftServer getServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }
}
