/*
 * Checks the cap rules the mod applies inside Cobblemon's own methods rather than through events:
 * party additions, experience added to a Pokémon, trade acceptance and PC-to-party swaps. Each
 * test calls those methods directly and checks where Pokémon end up and the last chat message. The
 * final test runs the same over-cap actions through GameTest.asCommand, with allowCommandBypass
 * off and then on. It shows that commands escape the caps only when the bypass is enabled.
 */
package com.calrorio;

import static org.junit.jupiter.api.Assertions.*;

import com.calrorio.config.CapConfig;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.net.messages.server.storage.SwapPCPartyPokemonPacket;
import com.cobblemon.mod.common.net.serverhandling.storage.SwapPCPartyPokemonHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.trade.ActiveTrade;
import com.cobblemon.mod.common.trade.TradeParticipant;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class MixinsTest extends GameTest {

    static void swap(ServerPlayer player, int pcSlot, int partySlot) {
        // Handles a swap request for box 0, slot pcSlot, against partySlot, as if the player had
        // sent it.
        SwapPCPartyPokemonHandler.INSTANCE.handle(new SwapPCPartyPokemonPacket(new PCPosition(0, pcSlot), partySlot), SERVER, player);
    }

    @Test
    void partyAdditionsOverTheCapGoToThePcOrAreRefused() {
        ServerPlayer player = join(0);
        Pokemon atCap = pokemon("pikachu", 20);
        Pokemon overCap = pokemon("eevee", 21);
        // Level 20 equals the cap, so Pikachu joins the party.
        assertTrue(party(player).add(atCap));
        assertSame(atCap, party(player).get(0));
        // Eevee at 21 is redirected: add still reports success, the Pokémon goes to PC slot 0 and
        // takes the player as original trainer, and the player is told.
        assertTrue(party(player).add(overCap));
        assertSame(overCap, pc(player).get(0));
        assertEquals(player.getUUID().toString(), overCap.getOriginalTrainer());
        assertEquals("Level 21 is above your cap (20): sent to your PC.", last(player));
        for (int i = 0; i < PCStore.BOX_SIZE; i++) pc(player).set(i, pokemon("pikachu", 5));
        // With the PC full, the addition is refused and add returns false.
        assertFalse(party(player).add(pokemon("eevee", 21)));
        assertEquals("Your PC is full: no Pokémon above your cap (20) can be received.", last(player));
        // With over-cap captures denied, the refusal uses the capture-cap message instead, and
        // party slot 1 stays empty.
        CapConfig.CFG.denyCaptureAboveCap = true;
        assertFalse(party(player).add(pokemon("eevee", 21)));
        assertEquals("No Pokémon above your level cap (20).", last(player));
        assertNull(party(player).get(1));
    }

    @Test
    void addExperienceStopsAtTheOwnersCapLevel() {
        Pokemon eevee = party(join(0, "eevee:10")).get(0);
        // An owned Eevee at 10 stops at the cap of 20 however much it is given, and further
        // experience adds 0.
        eevee.addExperience(SOURCE, 100000);
        assertEquals(20, eevee.getLevel());
        assertEquals(0, eevee.addExperience(SOURCE, 5).experienceAdded());
        // A Pokémon in no party has no owner cap. On the cubic curve used here, 1,000,000 on top
        // of level 10's total passes level 100, where it stops.
        assertEquals(100, pokemon("eevee", 10).addExperience(SOURCE, 1000000).newLevel());
    }

    @Test
    void tradesThatHandAPokemonOverTheReceiversCapAreBlocked() {
        ServerPlayer alice = join(0, "eevee:30");
        ServerPlayer bob = join(0, "pikachu:10");
        Pokemon eevee = party(alice).get(0);
        Pokemon pikachu = party(bob).get(0);
        TradeParticipant a = new TradeParticipant(alice);
        TradeParticipant b = new TradeParticipant(bob);
        ActiveTrade trade = new ActiveTrade(a, b);
        trade.getPlayer1Offer().setPokemon(eevee);
        trade.getPlayer2Offer().setPokemon(pikachu);
        // Bob would receive Eevee at 30 with a cap of 20, so his acceptance is refused and he is
        // told why.
        trade.updateAcceptance(b, true);
        assertFalse(trade.getPlayer2Offer().getAccepted());
        assertEquals("Trade cancelled: you would receive a Pokémon above your cap (20).", last(bob));
        // An acceptance forced on directly is cleared by the next update.
        trade.getPlayer2Offer().setAccepted(true);
        trade.updateAcceptance(b, false);
        assertFalse(trade.getPlayer2Offer().getAccepted());
        // Forcing the trade also moves nothing: Eevee stays with Alice.
        trade.performTrade(a);
        assertSame(eevee, party(alice).get(0));

        // The vip tag raises Bob's cap to 30, equal to Eevee's level. Once both accept, the trade
        // completes and the two Pokémon swap parties.
        CapConfig.CFG.byTag.put("vip", 30);
        bob.addTag("vip");
        trade.updateAcceptance(a, true);
        trade.updateAcceptance(b, true);
        assertSame(pikachu, party(alice).get(0));
        assertSame(eevee, party(bob).get(0));
    }

    @Test
    void pcPokemonOverTheCapCannotJoinTheParty() {
        ServerPlayer player = join(0, "pikachu:10", "pc", "eevee:30", "squirtle:15");
        Pokemon pikachu = party(player).get(0);
        // A PC screen is open so the test can see it closed on refusal.
        player.containerMenu = pc(player);
        // Eevee at 30 in PC slot 0 is refused: Pikachu stays, the screen closes and the player is
        // told.
        swap(player, 0, 0);
        assertSame(pikachu, party(player).get(0));
        assertNull(player.containerMenu);
        assertEquals("This Pokémon is above your cap (20) and cannot join your party.", last(player));
        // Squirtle at 15 is under the cap, so the swap goes through and Pikachu lands in PC slot
        // 1.
        swap(player, 1, 0);
        assertSame(pikachu, pc(player).get(1));
    }

    @Test
    void commandsPassTheCapsOnlyWhenAllowed() {
        ServerPlayer player = join(0, "pikachu:20", "pc", "eevee:30");
        Pokemon pikachu = party(player).get(0);
        // Three over-cap actions. First, Squirtle joins at 40. Next, Pikachu gets 30³ − 20³ =
        // 19000 experience, exactly enough to go from 20 to 30. Last, Eevee at 30 is swapped into
        // the party.
        Runnable overCap = () -> {
            party(player).add(pokemon("squirtle", 40));
            pikachu.addExperience(SOURCE, 30 * 30 * 30 - 20 * 20 * 20);
            swap(player, 0, 0);
        };
        // Bypass off: all three are held to the cap even inside a command.
        CapConfig.CFG.allowCommandBypass = false;
        asCommand(overCap);
        assertNull(party(player).get(1));
        assertEquals(20, pikachu.getLevel());
        assertSame(pikachu, party(player).get(0));

        // Bypass on: Squirtle joins at 40, Pikachu reaches 30, and the swap puts Pikachu in PC
        // slot 0.
        CapConfig.CFG.allowCommandBypass = true;
        asCommand(overCap);
        assertEquals(40, party(player).get(1).getLevel());
        assertEquals(30, pikachu.getLevel());
        assertSame(pikachu, pc(player).get(0));
    }
}
