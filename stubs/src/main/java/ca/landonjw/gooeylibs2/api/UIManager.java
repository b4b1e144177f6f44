// Stand-in for GooeyLibs' UIManager: opens a page as a player's screen, printed slot by slot; closes it; passes clicks.
package ca.landonjw.gooeylibs2.api;

import ca.landonjw.gooeylibs2.api.button.ButtonAction;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.Page;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public final class UIManager {
    /**
     * Unlike GooeyLibs, which opens the page as a container screen on the player's client, this
     * stub stores the page as the open menu and prints the title and each named slot to standard
     * output.
     */
    public static void openUIForcefully(ServerPlayer player, Page page) {
        player.containerMenu = page;
        String who = "[" + player.getName().getString() + "] ";
        System.out.println(who + "== " + ChatFormatting.stripFormatting(page.getTitle().getString()) + " ==");
        for (int row = 0; row < page.getTemplate().getRows(); row++) {
            for (int col = 0; col < 9; col++) {
                GooeyButton button = page.getTemplate().get(row, col);
                if (button == null) continue;
                ItemStack stack = button.getDisplay();
                String name = ChatFormatting.stripFormatting(stack.getHoverName().getString());
                if (name.isBlank()) continue;
                StringBuilder line = new StringBuilder(who + row + " " + col + " " + name + " (" + stack.getItem() + ")");
                ItemLore lore = stack.get(DataComponents.LORE);
                if (lore != null) {
                    for (Component l : lore.lines()) line.append(" | ").append(ChatFormatting.stripFormatting(l.getString()));
                }
                System.out.println(line);
            }
        }
    }

    public static void closeUI(ServerPlayer player) {
        player.closeContainer();
    }

    /** A click on a slot of the player's open screen runs that slot's handler. */
    public static void click(ServerPlayer player, int row, int col, ButtonClick type) {
        if (!(player.containerMenu instanceof Page page)) return;
        GooeyButton button = page.getTemplate().get(row, col);
        if (button != null) button.onClick(new ButtonAction(type));
    }
}
