// Stand-in for Cobblemon's TradeOffer.
package com.cobblemon.mod.common.trade;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class TradeOffer {
    private Pokemon pokemon;
    private boolean accepted;

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
