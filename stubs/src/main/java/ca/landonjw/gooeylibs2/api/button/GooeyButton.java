// Stand-in for GooeyLibs' GooeyButton.
package ca.landonjw.gooeylibs2.api.button;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public class GooeyButton {
    private final ItemStack display;
    private final Consumer<ButtonAction> onClick;

    private GooeyButton(ItemStack display, Consumer<ButtonAction> onClick) {
        this.display = display;
        this.onClick = onClick;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ItemStack getDisplay() {
        return display;
    }

    public void onClick(ButtonAction action) {
        if (onClick != null) onClick.accept(action);
    }

    public static class Builder {
        private ItemStack display;
        private Consumer<ButtonAction> onClick;

        public Builder display(ItemStack display) {
            this.display = display;
            return this;
        }

        public Builder onClick(Consumer<ButtonAction> onClick) {
            this.onClick = onClick;
            return this;
        }

        public GooeyButton build() {
            return new GooeyButton(display, onClick);
        }
    }
}
