package com.calrorio.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.trade.ActiveTrade;
import com.cobblemon.mod.common.trade.TradeOffer;
import com.cobblemon.mod.common.trade.TradeParticipant;
import com.calrorio.Bypass;
import com.calrorio.LevelCapService;
import com.calrorio.OwnerTracker;
import com.calrorio.config.CapConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Trade cap: block acceptance/trade when received Pokémon exceeds the receiver's cap.
 * Hooks:
 *  - updateAcceptance(...) → prevent one-sided accept if incoming offer exceeds cap.
 *  - performTrade(...) → safety check before final swap.
 */
@Mixin(value = ActiveTrade.class, remap = false)
public abstract class ActiveTradeMixin {

    /**
     * Block accept if the opposing offer contains a Pokémon above the *acceptor's* cap.
     * Signature: void updateAcceptance(TradeParticipant, boolean)
     */
    @Inject(
            method = "updateAcceptance(Lcom/cobblemon/mod/common/trade/TradeParticipant;Z)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cobblelvlcap$blockAcceptanceIfOverCap(TradeParticipant tradeParticipant, boolean acceptance, CallbackInfo ci) {
        // Respect feature toggle
        if (!CapConfig.CFG.enableTradeCap) return;
        // If they are trying to "unaccept", don't block
        if (!acceptance) return;

        ActiveTrade self = (ActiveTrade)(Object)this;
        
        // Who is receiving the probable Pokémon?
        TradeOffer opposingOffer = self.getOpposingOffer(tradeParticipant);
        if (opposingOffer == null) return;
        
        Pokemon offered = opposingOffer.getPokemon();
        if (offered == null) return;

        ServerPlayer receiver = OwnerTracker.getPlayer(tradeParticipant.getUuid());
        if (receiver == null) {
            System.out.println("[CobbleLvlCap-DEBUG] Trade: Receiver null for UUID " + tradeParticipant.getUuid());
            return;
        }
        if (Bypass.shouldBypass(receiver)) return;

        int cap = LevelCapService.getCapFor(receiver);
        System.out.println("[CobbleLvlCap-DEBUG] Trade check: Receiver=" + receiver.getName().getString() 
                + " | Pokemon=" + offered.getSpecies().getName() + " Lvl=" + offered.getLevel() 
                + " | Cap=" + cap);

        if (offered.getLevel() > cap) {
            String msg = CapConfig.CFG.messages.tradeCancelled.replace("{cap}", String.valueOf(cap));
            receiver.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
            System.out.println("[CobbleLvlCap-DEBUG] Trade BLOCKED: Level " + offered.getLevel() + " > Cap " + cap);
            ci.cancel(); // Prevent accepting this trade entirely
        }
    }

    /**
     * Final safety: if something slipped through, block the actual trade resolution.
     * Signature: void performTrade(TradeParticipant)
     */
    @Inject(
            method = "performTrade(Lcom/cobblemon/mod/common/trade/TradeParticipant;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cobblelvlcap$checkBeforePerform(CallbackInfo ci) {
        if (!CapConfig.CFG.enableTradeCap) return;
        
        ActiveTrade self = (ActiveTrade)(Object)this;
        
        Pokemon p1 = self.getPlayer1Offer().getPokemon();
        Pokemon p2 = self.getPlayer2Offer().getPokemon();
        
        ServerPlayer player1 = OwnerTracker.getPlayer(self.getPlayer1().getUuid());
        ServerPlayer player2 = OwnerTracker.getPlayer(self.getPlayer2().getUuid());
        
        // Check 1: Player 1 giving to Player 2 (Player 2 receives p1)
        if (p1 != null && player2 != null && !Bypass.shouldBypass(player2)) {
            int cap2 = LevelCapService.getCapFor(player2);
            if (p1.getLevel() > cap2) {
                 String msg = CapConfig.CFG.messages.tradeCancelled.replace("{cap}", String.valueOf(cap2));
                 player2.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
                 System.out.println("[CobbleLvlCap-DEBUG] PerformTrade BLOCKED: P1 Pokemon Lvl " + p1.getLevel() + " > Player2 Cap " + cap2);
                 ci.cancel();
                 return;
            }
        }
        
        // Check 2: Player 2 giving to Player 1 (Player 1 receives p2)
        if (p2 != null && player1 != null && !Bypass.shouldBypass(player1)) {
            int cap1 = LevelCapService.getCapFor(player1);
            if (p2.getLevel() > cap1) {
                 String msg = CapConfig.CFG.messages.tradeCancelled.replace("{cap}", String.valueOf(cap1));
                 player1.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.RED));
                 System.out.println("[CobbleLvlCap-DEBUG] PerformTrade BLOCKED: P2 Pokemon Lvl " + p2.getLevel() + " > Player1 Cap " + cap1);
                 ci.cancel();
            }
        }
    }
}
