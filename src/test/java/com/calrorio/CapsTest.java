/*
 * Checks the level-cap rules by posting Cobblemon events straight to their handlers and reading
 * back whether the event was canceled, what it now carries and the last chat message. Each test
 * starts from GameTest's per-test defaults, where the default cap is 20. It then changes
 * CapConfig.CFG fields mid-test to show how each switch alters the outcome. captureInCommand runs
 * its work through GameTest's command path, so the party lets the Pokémon in and only the capture
 * handler acts on it.
 */
package com.calrorio;

import static org.junit.jupiter.api.Assertions.*;

import com.calrorio.config.CapConfig;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedPreEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.interaction.ExperienceCandyUseEvent;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import stubs.LuckPermsStandIn;

class CapsTest extends GameTest {

    /**
     * True when a handler canceled the pre-start event, meaning the battle is refused.
     */
    static boolean battleCancelled(PokemonBattle battle) {
        return CobblemonEvents.BATTLE_STARTED_PRE.post(new BattleStartedPreEvent(battle)).isCanceled();
    }

    /**
     * Posts a ball hit on a wild entity built from target; true means the throw was refused for
     * this player.
     */
    static boolean ballRefused(ServerPlayer player, Pokemon target) {
        return CobblemonEvents.THROWN_POKEBALL_HIT.post(
                new ThrownPokeballHitEvent(new EmptyPokeBallEntity(player), new PokemonEntity(target))).isCanceled();
    }

    /** A capture run by a command (which the party cap lets pass): the party takes it, then the capture event. */
    static void captureInCommand(ServerPlayer player, Pokemon caught) {
        asCommand(() -> {
            party(player).add(caught);
            CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(caught, player));
        });
    }

    /**
     * Returns the posted event, so a test can read the experience left after handlers cut it or
     * check whether they canceled it.
     */
    static ExperienceGainedEvent.Pre gain(Pokemon pokemon, int experience) {
        return CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.post(new ExperienceGainedEvent.Pre(pokemon, experience));
    }

    @Test
    void defaultCapIsRaisedByTheBestTagOrLuckPermsNodeAndNeverGoesBelowOne() {
        CapConfig.CFG.byTag.putAll(Map.of("gym1", 30, "gym2", 45, "low", 10));
        ServerPlayer player = join(0);
        player.addTag("low");
        // The low tag's 10 is below the default 20, so the cap stays 20: a tag only raises it.
        assertEquals(20, LevelCapService.getCapFor(player));
        player.addTag("gym2");
        // With both tags the best one wins, 45 over 10.
        assertEquals(45, LevelCapService.getCapFor(player));
        CapConfig.CFG.useLuckPerms = true;
        LuckPermsStandIn.grant(player.getUUID(), "cobblelvlcap.gym1");
        // Once LuckPerms is on, the granted cobblelvlcap.gym1 node selects the gym1 entry. The
        // result is 30 even though the gym2 tag alone gave 45.
        assertEquals(30, LevelCapService.getCapFor(player));
        CapConfig.CFG.defaultCap = 0;
        CapConfig.CFG.byTag.clear();
        // With defaultCap 0 and no tags, the cap is held at 1 rather than 0.
        assertEquals(1, LevelCapService.getCapFor(player));
    }

    @Test
    void operatorsCreativeAndSpectatorPlayersBypassOnlyWhenAllowed() {
        // Permission level 2 makes this player an operator; level 0 is a plain player.
        ServerPlayer admin = join(2);
        ServerPlayer player = join(0);
        assertTrue(Bypass.shouldBypass(admin));
        assertFalse(Bypass.shouldBypass(player));
        player.setGameMode(GameType.CREATIVE);
        assertTrue(Bypass.shouldBypass(player));
        player.setGameMode(GameType.SPECTATOR);
        assertTrue(Bypass.shouldBypass(player));
        // This one switch turns off both the operator bypass and the creative/spectator bypass.
        CapConfig.CFG.allowOpGamemodeBypass = false;
        assertFalse(Bypass.shouldBypass(admin));
        assertFalse(Bypass.shouldBypass(player));
    }

    @Test
    void battlesCancelATeamAllOverTheCapOrFaintThoseOverItUntilVictoryOrFlight() {
        ServerPlayer allOver = join(0, "eevee:30");
        // Eevee at 30 is over the cap of 20 and is the whole team, so the battle is refused.
        assertTrue(battleCancelled(new PokemonBattle(new PlayerBattleActor(allOver))));
        assertEquals("Battle cancelled: all your Pokémon are above your level cap (20).", last(allOver));

        ServerPlayer player = join(0, "eevee:30", "pikachu:10");
        Pokemon eevee = party(player).get(0);
        int health = eevee.getCurrentHealth();
        PlayerBattleActor actor = new PlayerBattleActor(player);
        PokemonBattle battle = new PokemonBattle(actor);
        // Pikachu at 10 can fight, so the battle goes ahead, but Eevee is fainted by setting its
        // health to 0.
        assertFalse(battleCancelled(battle));
        assertEquals(0, eevee.getCurrentHealth());
        assertEquals("1 Pokémon above your level cap (20) cannot fight.", last(player));
        // Victory gives Eevee back the health recorded before the battle.
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle));
        assertEquals(health, eevee.getCurrentHealth());
        // Starting the same battle again faints Eevee once more, so the next lines prove that
        // fleeing also restores it.
        battleCancelled(battle);
        CobblemonEvents.BATTLE_FLED.post(new BattleFledEvent(actor));
        assertEquals(health, eevee.getCurrentHealth());
        // The opposing side is all over its cap, so the battle is canceled, and this player's
        // Eevee is not left fainted.
        assertTrue(battleCancelled(new PokemonBattle(actor, new PlayerBattleActor(allOver))));
        assertEquals(health, eevee.getCurrentHealth());
    }

    @Test
    void ballHittingAPokemonOverTheCaptureCapIsRefusedUnlessExcluded() {
        CapConfig.CFG.denyCaptureAboveCap = true;
        ServerPlayer player = join(0, "pikachu:15");
        // Level 20 equals the cap and passes; 21 is the first refused level.
        assertFalse(ballRefused(player, pokemon("eevee", 20)));
        assertTrue(ballRefused(player, pokemon("eevee", 21)));
        assertEquals("No Pokémon above your level cap (20).", last(player));
        Pokemon shiny = pokemon("eevee", 50);
        shiny.setShiny(true);
        // A shiny is capped like any other Pokémon until excludeShinies is set.
        assertTrue(ballRefused(player, shiny));
        CapConfig.CFG.captureExclusions.excludeShinies = true;
        assertFalse(ballRefused(player, shiny));
        // Mewtwo at 70 is still refused with only shinies excluded; excludeLegendaries then lets
        // it through.
        assertTrue(ballRefused(player, pokemon("mewtwo", 70)));
        CapConfig.CFG.captureExclusions.excludeLegendaries = true;
        assertFalse(ballRefused(player, pokemon("mewtwo", 70)));
        // Naming a species in excludedSpecies exempts it whatever its level.
        CapConfig.CFG.captureExclusions.excludedSpecies.add("squirtle");
        assertFalse(ballRefused(player, pokemon("squirtle", 70)));
        // The capture cap becomes the highest party level, Pikachu's 15, so even Eevee at 16 is
        // refused, though it is under the default 20.
        CapConfig.CFG.usePartyHighestAsCaptureCap = true;
        assertTrue(ballRefused(player, pokemon("eevee", 16)));
    }

    @Test
    void overCapCaptureGoesToThePcOrStaysInThePartyWhenThePcIsFull() {
        ServerPlayer player = join(0);
        Pokemon caught = pokemon("eevee", 30);
        // The command lets Eevee at 30 into the party, then the capture handler moves it to the
        // PC's first slot.
        captureInCommand(player, caught);
        assertSame(caught, pc(player).get(0));
        assertEquals("Level 30 is above your cap (20): sent to your PC.", last(player));
        // Filling BOX_SIZE slots leaves the PC no room.
        for (int i = 0; i < PCStore.BOX_SIZE; i++) pc(player).set(i, pokemon("pikachu", 5));
        Pokemon second = pokemon("eevee", 30);
        captureInCommand(player, second);
        // With no room, the second catch stays in party slot 0 and the player gets the
        // pcFullKeepParty message.
        assertSame(second, party(player).get(0));
        assertEquals(CapConfig.CFG.messages.pcFullKeepParty, last(player));
    }

    @Test
    void experienceIsCutToTheCapLevelAndCandiesAreRefusedAtIt() {
        ServerPlayer player = join(0, "eevee:10", "pikachu:20");
        Pokemon eevee = party(player).get(0);
        Pokemon pikachu = party(player).get(1);
        // The expected value, 20·20·20 − 10·10·10 = 7000, is the experience between levels 10 and
        // 20 on the curve used here. So a gain of 100000 is cut to exactly 7000.
        assertEquals(20 * 20 * 20 - 10 * 10 * 10, gain(eevee, 100000).getExperience());
        // Pikachu is already at the cap, so any gain is canceled outright.
        assertTrue(gain(pikachu, 10).isCanceled());
        // A candy is allowed below the cap and refused at it, with the refusal message sent to the
        // owner.
        assertFalse(CobblemonEvents.EXPERIENCE_CANDY_USE_PRE.post(new ExperienceCandyUseEvent.Pre(eevee)).isCanceled());
        assertTrue(CobblemonEvents.EXPERIENCE_CANDY_USE_PRE.post(new ExperienceCandyUseEvent.Pre(pikachu)).isCanceled());
        assertEquals("No Pokémon above your level cap (20).", last(player));
        CapConfig.CFG.enableExperienceCap = false;
        // With the experience cap off, the full 100000 passes untouched.
        assertEquals(100000, gain(eevee, 100000).getExperience());
    }
}
