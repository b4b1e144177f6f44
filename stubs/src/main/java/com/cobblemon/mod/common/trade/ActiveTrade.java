// Stand-in for Cobblemon's ActiveTrade: two offers; once both sides accept, the offered Pokémon change parties.
package com.cobblemon.mod.common.trade;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class ActiveTrade {
    private final TradeParticipant player1;
    private final TradeParticipant player2;
    private final TradeOffer player1Offer = new TradeOffer();
    private final TradeOffer player2Offer = new TradeOffer();

    public ActiveTrade(TradeParticipant player1, TradeParticipant player2) {
        this.player1 = player1;
        this.player2 = player2;
    }

    public TradeParticipant getPlayer1() {
        return player1;
    }

    public TradeParticipant getPlayer2() {
        return player2;
    }

    public TradeOffer getPlayer1Offer() {
        return player1Offer;
    }

    public TradeOffer getPlayer2Offer() {
        return player2Offer;
    }

    public TradeOffer getOffer(TradeParticipant participant) {
        return participant == player1 ? player1Offer : player2Offer;
    }

    public TradeOffer getOpposingOffer(TradeParticipant participant) {
        return participant == player1 ? player2Offer : player1Offer;
    }

    public void updateAcceptance(TradeParticipant participant, boolean acceptance) {
        getOffer(participant).setAccepted(acceptance);
        if (player1Offer.getAccepted() && player2Offer.getAccepted()) performTrade(participant);
    }

    public void performTrade(TradeParticipant participant) {
        Pokemon pokemon1 = player1Offer.getPokemon();
        Pokemon pokemon2 = player2Offer.getPokemon();
        player1.getParty().remove(pokemon1);
        player2.getParty().remove(pokemon2);
        player1.getParty().add(pokemon2);
        player2.getParty().add(pokemon1);
    }
}
