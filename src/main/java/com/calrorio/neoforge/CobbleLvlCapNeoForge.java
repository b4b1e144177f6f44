/*
 * NeoForge entry point: when the loader builds the mod, it runs the shared init, then registers
 * the commands on each RegisterCommandsEvent.
 */
package com.calrorio.neoforge;

import com.calrorio.CobbleLvlCapCommon;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(CobbleLvlCapCommon.MOD_ID)
public class CobbleLvlCapNeoForge {

    public CobbleLvlCapNeoForge() {
        CobbleLvlCapCommon.init();
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class,
                event -> CobbleLvlCapCommon.registerCommands(event.getDispatcher()));
    }
}
