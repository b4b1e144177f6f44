// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

/**
 * Only these seventeen items exist, as plain objects in no registry, unlike Minecraft, which
 * registers each of its items.
 */
public final class Items {
    public static final Item ARROW = new Item("arrow");
    public static final Item BARRIER = new Item("barrier");
    public static final Item COMMAND_BLOCK = new Item("command_block");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final Item DRAGON_EGG = new Item("dragon_egg");
    public static final Item ECHO_SHARD = new Item("echo_shard");
    public static final Item EMERALD = new Item("emerald");
    public static final Item ENDER_CHEST = new Item("ender_chest");
    public static final Item EXPERIENCE_BOTTLE = new Item("experience_bottle");
    public static final Item GOLDEN_APPLE = new Item("golden_apple");
    public static final Item GRAY_STAINED_GLASS_PANE = new Item("gray_stained_glass_pane");
    public static final Item NAME_TAG = new Item("name_tag");
    public static final Item NETHER_STAR = new Item("nether_star");
    public static final Item NETHERITE_SWORD = new Item("netherite_sword");
    public static final Item PAPER = new Item("paper");
    public static final Item RECOVERY_COMPASS = new Item("recovery_compass");
    public static final Item WRITABLE_BOOK = new Item("writable_book");
}
