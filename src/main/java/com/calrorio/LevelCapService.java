/*
 * Works out level caps and capture exclusions for Cobblemon players from the shared CapConfig.CFG
 * settings. A player's cap is the highest value among the configured tags they hold, raised to the
 * default cap and then to at least 1. Tags are read either as LuckPerms permission nodes or as the
 * player's own entity tags. The capture cap can instead follow the highest level in the player's
 * party. Exclusion exempts shinies, legendaries or listed species.
 */
package com.calrorio;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.calrorio.config.CapConfig;

import java.util.Map;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.server.level.ServerPlayer;

public final class LevelCapService {

    // =========================
    // Level cap
    // =========================

    public static int getCapFor(ServerPlayer player) {
        // Without a player no tags can be read, so only the default applies, clamped to at least
        // 1.
        if (player == null) return Math.max(CapConfig.CFG.defaultCap, 1);

        Integer best = null;

        // Each byTag key is checked as the node "cobblelvlcap.<key>". If LuckPerms is absent or
        // not yet loaded, the caught errors leave best null, so the default cap is used.
        if (CapConfig.CFG.useLuckPerms) {
            try {
                LuckPerms lp = LuckPermsProvider.get();
                User user = lp.getUserManager().getUser(player.getUUID());

                if (user != null) {
                    for (Map.Entry<String, Integer> entry : CapConfig.CFG.byTag.entrySet()) {
                        String permissionNode = "cobblelvlcap." + entry.getKey();
                        boolean hasPerm = user.getCachedData().getPermissionData().checkPermission(permissionNode).asBoolean();

                        if (hasPerm && (best == null || entry.getValue() > best)) {
                            best = entry.getValue();
                        }
                    }
                }
            } catch (NoClassDefFoundError | IllegalStateException ignored) {
            }
        } else {
            for (String tag : player.getTags()) {
                Integer v = CapConfig.CFG.byTag.get(tag);
                if (v != null && (best == null || v > best)) {
                    best = v;
                }
            }
        }

        int base = CapConfig.CFG.defaultCap;
        // The default acts as a floor: tags worth 30 and 50 with default 20 give 50, but with
        // default 60 they give 60.
        int finalCap = (best != null) ? Math.max(best, base) : base;
        return Math.max(finalCap, 1);
    }

    public static int getCapForUuid(UUID uuid) {
        return getCapFor(OwnerTracker.getPlayer(uuid));
    }

    public static int getCaptureCap(ServerPlayer player) {
        if (player == null) return getCapFor(null);

        CapConfig.CapModel cfg = CapConfig.CFG;
        if (cfg.usePartyHighestAsCaptureCap) {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            int max = 0;
            for (Pokemon p : party) {
                if (p.getLevel() > max) max = p.getLevel();
            }
            // An empty party leaves max at 0, so the tag-based cap applies instead.
            return (max > 0) ? max : getCapFor(player);
        }
        return getCapFor(player);
    }

    // =========================
    // Exclusion logic
    // =========================

    public static boolean isExcluded(Pokemon pokemon) {
        if (pokemon == null) return false;

        CapConfig.CapModel.Exclusions exclusions = CapConfig.CFG.captureExclusions;
        if (exclusions.excludeShinies && pokemon.getShiny()) return true;
        if (exclusions.excludeLegendaries && pokemon.getSpecies().getLabels().contains("legendary")) return true;

        // The name is lowercased before lookup, so excludedSpecies entries match only if stored in
        // lowercase.
        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        if (exclusions.excludedSpecies.contains(speciesName)) return true;

        return false;
    }
}
