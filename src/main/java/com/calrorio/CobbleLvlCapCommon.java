/*
 * Enforces per-player Pokémon level caps by hooking Cobblemon events. Battles, ball hits,
 * captures, experience gains and candy use are each checked against a cap from LevelCapService or
 * from the party's highest level. Bypass and CapConfig flags decide who is exempt. At battle
 * start, over-cap party members are set to zero health, and their previous health goes into a
 * shared per-player map; a victory, a flight or a cancelled start drains that map to restore it.
 * Brigadier commands reload the config, report a capture cap, open the config GUI and edit tag
 * caps. A chat listener routes a player's next message to a pending GUI input handler.
 */
package com.calrorio;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceGroup;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.calrorio.config.CapConfig;
import com.calrorio.gui.ConfigGui;
import com.calrorio.platform.IPlatformHelper;
import com.calrorio.utils.Lang;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.ChatEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import kotlin.Unit;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CobbleLvlCapCommon {

    /**
     * registerCommands spells the root literal out instead of reading this constant, so changing
     * the constant does not rename the command.
     */
    public static final String MOD_ID = "cobblelvlcap";
    /**
     * The outer key is a player's UUID. The inner map goes from a Pokémon's UUID to the health it
     * had before being set to zero at battle start. A player's entry lives until
     * restorePlayerPokemon removes it as a whole. The outer map is concurrent, but each inner map
     * is a plain HashMap.
     */
    private static final Map<UUID, Map<UUID, Integer>> storedHealths = new ConcurrentHashMap<>();

    /**
     * Uses the first IPlatformHelper that ServiceLoader finds. If none is registered, the
     * exception is thrown during static initialization, so the class fails to load and every later
     * use of it fails as well.
     */
    private static final IPlatformHelper PLATFORM = ServiceLoader.load(IPlatformHelper.class)
            .findFirst()
            .orElseThrow(() -> new RuntimeException("No PlatformHelper found!"));

    public static IPlatformHelper getPlatform() {
        return PLATFORM;
    }

    /**
     * The config must load before Lang.init, because the language setting comes from it. The
     * handlers read CapConfig.CFG each time they run, so a later reload takes effect without
     * subscribing them again.
     */
    public static void init() {
        CapConfig.load();
        Lang.init(CapConfig.CFG.language);
        registerCobblemonEvents();
        registerChatListener();
    }

    /**
     * Builds /cobblelvlcap with reload, info, config and tag subcommands. Executors return 1 when
     * they act and 0 when a player-only subcommand is run by a non-player source.
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("cobblelvlcap")
                        .then(Commands.literal("reload").executes(ctx -> {
                            // Reload repeats the init order, config first and then language, so a
                            // changed language setting is applied. Event handlers are not
                            // registered again.
                            CapConfig.load();
                            Lang.init(CapConfig.CFG.language);
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal(CapConfig.CFG.messages.configReloaded),
                                    false
                            );
                            return 1;
                        }))

                        .then(Commands.literal("info")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    ServerPlayer self;
                                    try {
                                        // getPlayerOrException throws when the source is not a
                                        // player, such as the server console. The catch turns that
                                        // into the configured notPlayer message with result 0.
                                        self = src.getPlayerOrException();
                                    } catch (Exception e) {
                                        src.sendSuccess(() -> Component.literal(CapConfig.CFG.messages.notPlayer), false);
                                        return 0;
                                    }

                                    sendInfo(src, self);
                                    return 1;
                                })
                                .then(Commands.argument("player", EntityArgument.player())
                                        .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .executes(ctx -> {
                                            // Reachable only through the player argument, which
                                            // needs gamemaster permission, so ordinary players can
                                            // only look up their own cap.
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                            sendInfo(ctx.getSource(), target);
                                            return 1;
                                        })
                                )
                        )

                        // Ajout de la commande pour ouvrir l'interface de configuration
                        .then(Commands.literal("config")
                                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    ServerPlayer self;
                                    try {
                                        self = src.getPlayerOrException();
                                    } catch (Exception e) {
                                        src.sendSuccess(() -> Component.literal(CapConfig.CFG.messages.notPlayer), false);
                                        return 0;
                                    }

                                    // The config subcommand needs gamemaster permission and a
                                    // player source, because the GUI opens for the calling player.
                                    ConfigGui.open(self);
                                    return 1;
                                })
                        )

                        .then(Commands.literal("tag")
                                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .then(Commands.literal("add")
                                        .then(Commands.argument("name", StringArgumentType.word())
                                                .then(Commands.argument("cap", IntegerArgumentType.integer(1, 100))
                                                        .executes(ctx -> {
                                                            String name = StringArgumentType.getString(ctx, "name");
                                                            // Brigadier rejects caps outside 1 to 100 before
                                                            // this runs. put replaces any cap already stored
                                                            // under the same tag name, and save writes the
                                                            // change out at once.
                                                            int cap = IntegerArgumentType.getInteger(ctx, "cap");
                                                            CapConfig.CFG.byTag.put(name, cap);
                                                            CapConfig.save();
                                                            ctx.getSource().sendSuccess(
                                                                    () -> Component.literal("Tag added: " + name + " -> " + cap)
                                                                            .withStyle(ChatFormatting.GREEN),
                                                                    true
                                                            );
                                                            return 1;
                                                        })
                                                )
                                        )
                                )
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("name", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    // Removing an unknown tag sends a failure message,
                                                    // but the command still returns 1.
                                                    if (CapConfig.CFG.byTag.containsKey(name)) {
                                                        CapConfig.CFG.byTag.remove(name);
                                                        CapConfig.save();
                                                        ctx.getSource().sendSuccess(
                                                                () -> Component.literal("Tag removed: " + name)
                                                                        .withStyle(ChatFormatting.GREEN),
                                                                true
                                                        );
                                                    } else {
                                                        ctx.getSource().sendFailure(
                                                                Component.literal("Tag not found: " + name)
                                                        );
                                                    }
                                                    return 1;
                                                })
                                        )
                                )
                        )
        );
    }

    private static void registerCobblemonEvents() {
        // Blocage des combats et désactivation des Pokémon trop haut niveau
        CobblemonEvents.BATTLE_STARTED_PRE.subscribe(event -> {
            // With denyBattleAboveCap off, no Pokémon is disabled and no health is stored, so
            // later restore calls find no entry and do nothing.
            if (!CapConfig.CFG.denyBattleAboveCap) return;

            for (BattleActor actor : event.getBattle().getActors()) {
                if (actor instanceof PlayerBattleActor playerActor) {
                    ServerPlayer player = playerActor.getEntity();
                    if (player == null) continue;

                    // Bypassing players keep their whole team usable and store nothing.
                    if (CapConfig.CFG.allowOpGamemodeBypass && Bypass.shouldBypass(player)) {
                        continue;
                    }

                    // Each player actor is checked against its own cap. Example: with cap 25 and a
                    // team of levels 30, 20 and 40, two of three are banned, so the battle goes
                    // ahead with the level 30 and 40 Pokémon set to zero health.
                    int cap = LevelCapService.getCapFor(player);
                    List<Pokemon> bannedPokemons = new ArrayList<>();
                    int teamSize = actor.getPokemonList().size();

                    for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                        Pokemon original = battlePokemon.getOriginalPokemon();
                        if (original.getLevel() > cap) {
                            bannedPokemons.add(original);
                        }
                    }

                    if (bannedPokemons.isEmpty()) continue;

                    // When every team member is above the cap, the whole battle is cancelled. For
                    // example, cap 25 with levels 30 and 40 bans both and cancels the start.
                    if (bannedPokemons.size() == teamSize) {
                        event.cancel();
                        String msg = CapConfig.CFG.messages.battleCanceledAllOverCap
                                .replace("{cap}", String.valueOf(cap));
                        player.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
                        // Le combat n'aura pas lieu : rendre la vie des Pokémon déjà désactivés
                        for (BattleActor other : event.getBattle().getActors()) {
                            if (other instanceof PlayerBattleActor otherActor) {
                                restorePlayerPokemon(otherActor.getEntity());
                            }
                        }
                        return;
                    }

                    // computeIfAbsent reuses any map left over from a battle that was never
                    // restored, so the new entries merge into it.
                    Map<UUID, Integer> playerHealthMap = storedHealths.computeIfAbsent(player.getUUID(), k -> new HashMap<>());

                    for (Pokemon poke : bannedPokemons) {
                        // Pokémon already at zero health are skipped. An earlier stored value is
                        // therefore not overwritten with zero, and fainted Pokémon stay fainted
                        // after restoration.
                        if (poke.getCurrentHealth() > 0) {
                            playerHealthMap.put(poke.getUuid(), poke.getCurrentHealth());
                            poke.setCurrentHealth(0);
                        }
                    }

                    String msgDisabled = CapConfig.CFG.messages.battlePokemonDisabled
                            .replace("{count}", String.valueOf(bannedPokemons.size()))
                            .replace("{cap}", String.valueOf(cap));
                    // The count is the number of banned Pokémon, including any skipped above for
                    // already having zero health.
                    player.sendSystemMessage(Component.literal(msgDisabled).withStyle(ChatFormatting.GOLD));
                }
            }
        });

        // Restauration de la vie après la victoire
        CobblemonEvents.BATTLE_VICTORY.subscribe(event -> {
            // On victory, every player actor gets back the health stored at battle start; players
            // with no stored entry are left as they are.
            for (BattleActor actor : event.getBattle().getActors()) {
                if (actor instanceof PlayerBattleActor playerActor) {
                    restorePlayerPokemon(playerActor.getEntity());
                }
            }
        });

        // Restauration de la vie après la fuite
        CobblemonEvents.BATTLE_FLED.subscribe(event -> {
            // A flight restores only the fleeing player's stored health.
            if (event.getPlayer() != null) {
                restorePlayerPokemon(event.getPlayer().getEntity());
            }
        });

        // Blocage lancement pokéball
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(event -> {
            EmptyPokeBallEntity ball = event.getPokeBall();
            Entity owner = ball.getOwner();
            // Only balls thrown by a server player are checked; any other owner, or none, lets the
            // hit proceed.
            if (!(owner instanceof ServerPlayer player)) return;

            // Spectators always pass, whatever the bypass setting. Creative players and operators
            // pass only when allowOpGamemodeBypass is on.
            if (player.isSpectator()) return;

            if (CapConfig.CFG.allowOpGamemodeBypass) {
                if (player.isCreative()) return;
                if (Bypass.shouldBypass(player)) return;
            }

            PokemonEntity targetEntity = event.getPokemon();
            Pokemon targetPokemon = targetEntity.getPokemon();

            // Pokémon that LevelCapService reports as excluded can always be caught.
            if (LevelCapService.isExcluded(targetPokemon)) return;

            int level = targetPokemon.getLevel();
            int cap;

            // Example: party levels 12, 30 and 7 give cap 30, so a level 31 target is blocked. An
            // empty party would give 0, which is raised to 1 so the cap is never zero.
            if (CapConfig.CFG.usePartyHighestAsCaptureCap) {
                int maxLevelInParty = 0;
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                for (Pokemon p : party) {
                    if (p.getLevel() > maxLevelInParty) maxLevelInParty = p.getLevel();
                }
                if (maxLevelInParty == 0) maxLevelInParty = 1;
                cap = maxLevelInParty;
            } else {
                cap = LevelCapService.getCaptureCap(player);
            }

            // Both conditions must hold. With denyCaptureAboveCap off, the hit goes through, and
            // the POKEMON_CAPTURED handler deals with the over-cap catch instead. The message goes
            // to the action bar because displayClientMessage is called with true.
            if (level > cap && CapConfig.CFG.denyCaptureAboveCap) {
                event.cancel();

                String msg = CapConfig.CFG.messages.captureNotAllowed.replace("{cap}", String.valueOf(cap));
                player.displayClientMessage(Component.literal(msg).withStyle(ChatFormatting.RED), true);
            }
        });

        // PC redirect
        CobblemonEvents.POKEMON_CAPTURED.subscribe(event -> {
            ServerPlayer player = event.getPlayer();
            Pokemon pokemon = event.getPokemon();

            if (player == null) return;

            // Acts only when captures above the cap are allowed; when they are denied, over-cap
            // hits were cancelled before any capture.
            if (CapConfig.CFG.denyCaptureAboveCap) return;

            if (CapConfig.CFG.allowOpGamemodeBypass) {
                if (player.isCreative() || Bypass.shouldBypass(player)) return;
            }

            int cap = LevelCapService.getCaptureCap(player);

            // A Pokémon at exactly the cap stays in the party; only a level strictly above it is
            // moved.
            if (pokemon.getLevel() <= cap) return;

            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

            // The move happens only if the Pokémon was in the party. If there is no PC or it
            // refuses the Pokémon, the Pokémon is put back into the party so it stays with the
            // player, and the player is told.
            if (party.remove(pokemon)) {
                PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);

                if (pc != null && pc.add(pokemon)) {
                    String msg = CapConfig.CFG.messages.redirectedToPc
                            .replace("{level}", String.valueOf(pokemon.getLevel()))
                            .replace("{cap}", String.valueOf(cap));
                    player.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.GOLD));
                } else {
                    party.add(pokemon);
                    player.sendSystemMessage(Component.literal(CapConfig.CFG.messages.pcFullKeepParty).withStyle(ChatFormatting.RED));
                }
            }
        });

        // Plafonnage global de l'EXP
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.subscribe(Priority.HIGH, event -> {

            // These debug lines go to standard output on every experience event, including when
            // the cap is switched off.
            System.out.println("[CobbleLvlCap-DEBUG] Événement d'XP déclenché !");

            if (!CapConfig.CFG.enableExperienceCap) {
                System.out.println("[CobbleLvlCap-DEBUG] Annulé : enableExperienceCap est sur false dans la config.");
                // The handler has a Kotlin signature, so every exit returns Unit.INSTANCE.
                return Unit.INSTANCE;
            }

            Pokemon pk = event.getPokemon();
            ServerPlayer owner = pk.getOwnerPlayer();

            if (owner == null) {
                System.out.println("[CobbleLvlCap-DEBUG] Annulé : Le propriétaire du Pokémon n'a pas été trouvé.");
                return Unit.INSTANCE;
            }

            // Unlike the battle handler, this check does not test allowOpGamemodeBypass first,
            // because shouldBypass already returns false when that flag is off.
            if (Bypass.shouldBypass(owner)) {
                System.out.println("[CobbleLvlCap-DEBUG] Annulé : Le joueur " + owner.getName().getString() + " a le bypass d'activé !");
                return Unit.INSTANCE;
            }

            int cap = LevelCapService.getCapFor(owner);
            int currentLevel = pk.getLevel();
            System.out.println("[CobbleLvlCap-DEBUG] Joueur: " + owner.getName().getString() + " | Cap: " + cap + " | Lvl actuel: " + currentLevel);

            // A Pokémon at or above the cap gains nothing; for example, cap 20 and level 20
            // cancels the event.
            if (currentLevel >= cap) {
                System.out.println("[CobbleLvlCap-DEBUG] -> LE POKÉMON DÉPASSE LE CAP. BLOCAGE TOTAL DE L'XP !");
                event.cancel();
                return Unit.INSTANCE;
            }

            ExperienceGroup expGroup = pk.getForm().getExperienceGroup();
            // The gain is trimmed so the total lands on the experience value the group gives for
            // the cap level. Example: if that value is 8000 and the Pokémon has 7500,
            // allowedAmount is 500. A gain of 1200 is then cut to 500, and a gain of 300 is left
            // unchanged.
            int maxExperienceForCap = expGroup.getExperience(cap);
            int currentExperience = pk.getExperience();
            int allowedAmount = maxExperienceForCap - currentExperience;

            // Guards a zero or negative remainder, which would otherwise be set as the gain, by
            // cancelling the event instead.
            if (allowedAmount <= 0) {
                System.out.println("[CobbleLvlCap-DEBUG] -> BLOCAGE TOTAL (allowedAmount <= 0)");
                event.cancel();
                return Unit.INSTANCE;
            }

            if (event.getExperience() > allowedAmount) {
                System.out.println("[CobbleLvlCap-DEBUG] -> REDUCTION DE L'XP : passe de " + event.getExperience() + " à " + allowedAmount);
                event.setExperience(allowedAmount);
            }

            return Unit.INSTANCE;
        });

        // Usage de bonbons XP
        CobblemonEvents.EXPERIENCE_CANDY_USE_PRE.subscribe(event -> {
            if (!CapConfig.CFG.enableExperienceCap) return;
            // Candy use is left alone while CommandContext.inCommand() is true.
            if (CommandContext.inCommand()) return;

            Pokemon pk = event.getPokemon();
            ServerPlayer owner = pk.getOwnerPlayer();
            if (owner == null) return;

            if (Bypass.shouldBypass(owner)) return;

            int cap = LevelCapService.getCapFor(owner);
            int currentLevel = pk.getLevel();

            // Candy is not trimmed. It is blocked only once the level has already reached the cap,
            // so a candy used below the cap is not stopped here.
            if (currentLevel >= cap) {
                event.cancel();
                String msg = CapConfig.CFG.messages.captureNotAllowed
                        .replace("{cap}", String.valueOf(cap));
                owner.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
            }
        });
    }

    /**
     * Removes the player's whole saved map before applying it, so each stored health is used at
     * most once. Only Pokémon still in the party get their health back; entries for any others are
     * discarded with the map.
     */
    private static void restorePlayerPokemon(ServerPlayer player) {
        if (player == null) return;

        Map<UUID, Integer> saved = storedHealths.remove(player.getUUID());
        if (saved == null || saved.isEmpty()) return;

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (Pokemon p : party) {
            if (saved.containsKey(p.getUuid())) {
                p.setCurrentHealth(saved.get(p.getUuid()));
            }
        }
    }

    private static void sendInfo(CommandSourceStack src, ServerPlayer target) {
        int cap;
        // Uses the same capture-cap choice as the ball-hit handler, including the raise of an
        // empty party's 0 to 1, so the reported cap matches what throws are checked against.
        if (CapConfig.CFG.usePartyHighestAsCaptureCap) {
            int maxLevelInParty = 0;
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
            for (Pokemon p : party) if (p.getLevel() > maxLevelInParty) maxLevelInParty = p.getLevel();
            cap = maxLevelInParty == 0 ? 1 : maxLevelInParty;
        } else {
            cap = LevelCapService.getCaptureCap(target);
        }

        // Integer.MAX_VALUE is shown as Unlimited instead of as a number.
        String capText = (cap == Integer.MAX_VALUE) ? "Unlimited" : String.valueOf(cap);

        String msg = CapConfig.CFG.messages.maxCaptureLevelInfo
                .replace("{player}", target.getName().getString())
                .replace("{cap}", capText);

        src.sendSuccess(() -> Component.literal(msg), false);
    }

    /**
     * Écouteur global pour récupérer les réponses de chat du joueur.
     * Utilisé uniquement par la modal du GUI.
     */
    private static void registerChatListener() {
        ChatEvent.RECEIVED.register((player, component) -> {
            // A message with no player passes through unchanged.
            if (player == null) return EventResult.pass();

            UUID uuid = player.getUUID();
            if (ConfigGui.PENDING_INPUTS.containsKey(uuid)) {
                // remove makes each pending input one-shot: only the player's next chat message is
                // consumed, and later messages reach chat normally. The text is trimmed before the
                // handler gets it.
                Consumer<String> handler = ConfigGui.PENDING_INPUTS.remove(uuid);
                String text = component.getString().trim();

                // Rappel sur le thread serveur
                player.getServer().execute(() -> handler.accept(text));

                // INTERRUPTION DU MESSAGE : Empêche le message d'apparaître dans le chat public
                return EventResult.interruptFalse();
            }

            return EventResult.pass();
        });
    }
}
