// Stand-in for Cobblemon's PokemonItem: the item that shows a species, named after it.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PokemonItem extends Item {
    private static final PokemonItem POKEMON_MODEL = new PokemonItem();

    private PokemonItem() {
        super("cobblemon:pokemon_model");
    }

    /**
     * Ignores aspects and only sets the species name, unlike Cobblemon's model item.
     */
    public static ItemStack from(Species species, String... aspects) {
        ItemStack stack = new ItemStack(POKEMON_MODEL);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(species.getName()));
        return stack;
    }
}
