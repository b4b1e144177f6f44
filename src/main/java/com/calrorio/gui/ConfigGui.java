/*
 * Builds chest menus for editing the shared CapConfig.CFG settings: a main page with one numeric
 * cap and a set of toggles, a page of per-tag level caps, and a page of species excluded from the
 * capture cap. Each click that changes a value writes it into CapConfig.CFG, calls
 * CapConfig.save(), and then reopens the same page. Buttons capture the values read when the page
 * was built, so this reopen is what keeps their display and their click behaviour in step with the
 * config. The two add buttons close the menu and store a callback in PENDING_INPUTS under the
 * player's UUID. That callback takes the typed text, checks it, updates the config and reopens its
 * page. createItem builds the named, non-italic item stacks used as button icons.
 */
package com.calrorio.gui;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;
import ca.landonjw.gooeylibs2.api.page.Page;
import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Species;
import com.calrorio.config.CapConfig;
import com.calrorio.utils.Lang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

public class ConfigGui {

    /**
     * Chat-input callbacks waiting for a player's next typed text, one per player UUID. A second
     * click on either add button replaces the earlier callback, because put overwrites the entry.
     * Nothing in this class removes entries. Each callback reopens its own manager page when it
     * finishes.
     */
    public static final Map<UUID, Consumer<String>> PENDING_INPUTS = new ConcurrentHashMap<>();

    /**
     * Replaces whatever UI the player has open with a freshly built main page. Each main-page
     * button calls this again after a change, so the icons show the new values.
     */
    public static void open(ServerPlayer player) {
        UIManager.openUIForcefully(player, buildPage(player));
    }

    /**
     * Uses a 6-row chest whose outer ring is glass: rows 0 and 5, plus columns 0 and 8. That
     * leaves an inner area of rows 1 to 4 and columns 1 to 7. Options go left to right through
     * col++. Row 1 gets the numeric option in column 1 and five toggles in columns 2 to 6. Row 2
     * gets six toggles in columns 1 to 6. Adding more than seven options to one row would run into
     * column 8 and overwrite the glass there.
     */
    private static Page buildPage(ServerPlayer player) {
        ChestTemplate.Builder template = new ChestTemplate.Builder(6);
        GooeyButton glass = GooeyButton.builder().display(createItem(Items.GRAY_STAINED_GLASS_PANE, " ")).build();

        for (int i = 0; i < 9; i++) {
            template.set(0, i, glass);
            template.set(5, i, glass);
        }
        for (int i = 1; i < 5; i++) {
            template.set(i, 0, glass);
            template.set(i, 8, glass);
        }

        int row = 1;
        int col = 1;

        // col++ passes the current column and then increments it, so this option lands in column 1
        // and the next one in column 2. The value is kept between 1 and 100 inclusive.
        addIntOption(template, row, col++, Items.EXPERIENCE_BOTTLE, "Default Level Cap", () -> CapConfig.CFG.defaultCap, val -> CapConfig.CFG.defaultCap = val, player, 1, 100, "Base level cap used when the player has no tags.");

        addBooleanOption(template, row, col++, Items.PAPER, "Use LuckPerms", () -> CapConfig.CFG.useLuckPerms, val -> CapConfig.CFG.useLuckPerms = val, player, "If true, reads tags as LuckPerms permissions instead of vanilla tags.");
        addBooleanOption(template, row, col++, Items.COMMAND_BLOCK, "Allow Command Bypass", () -> CapConfig.CFG.allowCommandBypass, val -> CapConfig.CFG.allowCommandBypass = val, player, "If true, commands ignore level caps.");
        addBooleanOption(template, row, col++, Items.NETHER_STAR, "Allow OP/Gamemode Bypass", () -> CapConfig.CFG.allowOpGamemodeBypass, val -> CapConfig.CFG.allowOpGamemodeBypass = val, player, "If true, OPs and Creative mode players bypass caps.");
        addBooleanOption(template, row, col++, Items.EXPERIENCE_BOTTLE, "Enable Experience Cap", () -> CapConfig.CFG.enableExperienceCap, val -> CapConfig.CFG.enableExperienceCap = val, player, "If true, stops XP gain at cap.");
        addBooleanOption(template, row, col++, Items.EMERALD, "Enable Trade Cap", () -> CapConfig.CFG.enableTradeCap, val -> CapConfig.CFG.enableTradeCap = val, player, "If true, blocks trades above cap.");

        // Starts the next row of options at column 1 after the six options of row 1.
        row++;
        col = 1;

        addBooleanOption(template, row, col++, Items.ENDER_CHEST, "Deny PC to Party Above Cap", () -> CapConfig.CFG.denyPcToPartyAboveCap, val -> CapConfig.CFG.denyPcToPartyAboveCap = val, player, "If true, denies moving PC pokemon to party above cap.");
        addBooleanOption(template, row, col++, Items.DIAMOND_SWORD, "Deny Battle Above Cap", () -> CapConfig.CFG.denyBattleAboveCap, val -> CapConfig.CFG.denyBattleAboveCap = val, player, "If true, Pokemon above cap are disabled during battles.");
        addBooleanOption(template, row, col++, Items.NETHERITE_SWORD, "Use Party Highest as Capture Cap", () -> CapConfig.CFG.usePartyHighestAsCaptureCap, val -> CapConfig.CFG.usePartyHighestAsCaptureCap = val, player, "If true, capture cap is based on highest party level instead of user tag.");
        addBooleanOption(template, row, col++, Items.RECOVERY_COMPASS, "Deny Capture Above Cap", () -> CapConfig.CFG.denyCaptureAboveCap, val -> CapConfig.CFG.denyCaptureAboveCap = val, player, "If true, denies capture of Pokemon above the cap.");
        addBooleanOption(template, row, col++, Items.DRAGON_EGG, "Exclude Legendaries", () -> CapConfig.CFG.captureExclusions.excludeLegendaries, val -> CapConfig.CFG.captureExclusions.excludeLegendaries = val, player, "If true, legendary Pokemon are exempt from the capture cap.");
        addBooleanOption(template, row, col++, Items.GOLDEN_APPLE, "Exclude Shinies", () -> CapConfig.CFG.captureExclusions.excludeShinies, val -> CapConfig.CFG.captureExclusions.excludeShinies = val, player, "If true, shiny Pokemon are exempt from the capture cap.");

        GooeyButton tagManagerBtn = GooeyButton.builder()
                .display(createItem(Items.NAME_TAG,
                        ChatFormatting.AQUA.toString() + ChatFormatting.BOLD + Lang.get("cobblelvlcap.gui.manage_tags"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.manage_tags_desc"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.manage_tags_desc2")))
                .onClick((action) -> openTagManager(player))
                .build();
        // The two manager buttons go in row 3, columns 4 and 5, below the option rows and away
        // from the border.
        template.set(3, 4, tagManagerBtn);

        GooeyButton exclusionManagerBtn = GooeyButton.builder()
                .display(createItem(Items.ECHO_SHARD,
                        ChatFormatting.LIGHT_PURPLE.toString() + ChatFormatting.BOLD + Lang.get("cobblelvlcap.gui.manage_exclusions"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.manage_exclusions_desc"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.manage_exclusions_desc2")))
                .onClick((action) -> openExclusionManager(player))
                .build();
        template.set(3, 5, exclusionManagerBtn);

        // The page is built only after all slots are set, because template.build() fixes the
        // layout.
        return GooeyPage.builder().template(template.build())
                .title(Component.literal(ChatFormatting.DARK_AQUA + Lang.get("cobblelvlcap.gui.title")))
                .build();
    }

    /**
     * Reads the setting once, when the page is built, and shows it as enabled or disabled. The
     * click handler writes the negation of that captured value and does not read the config again.
     * Because every change reopens the page, a click flips the value the button currently shows.
     * The handler does not check the click type, so any click toggles the setting.
     */
    private static void addBooleanOption(ChestTemplate.Builder builder, int row, int col, Item icon, String name, Supplier<Boolean> getter, Consumer<Boolean> setter, ServerPlayer player, String description) {
        boolean current = getter.get();
        String stateStr = current ?
                ChatFormatting.GREEN + Lang.get("cobblelvlcap.gui.enabled") : ChatFormatting.RED + Lang.get("cobblelvlcap.gui.disabled");

        GooeyButton btn = GooeyButton.builder()
                .display(createItem(
                        icon,
                        ChatFormatting.GOLD + name,
                        ChatFormatting.GRAY + description,
                        " ",
                        ChatFormatting.WHITE + Lang.get("cobblelvlcap.gui.status", stateStr),
                        ChatFormatting.YELLOW + Lang.get("cobblelvlcap.gui.click_toggle")
                )).onClick((action) -> {
                    // The order matters: the value is stored first, then saved, then the page is
                    // rebuilt so the icon reads the new value.
                    setter.accept(!current);
                    CapConfig.save();
                    open(player);
                }).build();
        builder.set(row, col, btn);
    }

    /**
     * Captures the current value at build time and shows it in the lore. Clicks map to steps: left
     * +1, right -1, shift-left +10, shift-right -10. Any other click type gives 0. The result is
     * clamped to the range min to max inclusive.
     */
    private static void addIntOption(ChestTemplate.Builder builder, int row, int col, Item icon, String name, Supplier<Integer> getter, Consumer<Integer> setter, ServerPlayer player, int min, int max, String description) {
        int current = getter.get();

        GooeyButton btn = GooeyButton.builder()
                .display(createItem(
                        icon,
                        ChatFormatting.GOLD + name,
                        ChatFormatting.GRAY + description,
                        " ",
                        ChatFormatting.WHITE + Lang.get("cobblelvlcap.gui.current_value", String.valueOf(current)),
                        ChatFormatting.YELLOW + Lang.get("cobblelvlcap.gui.click_left"),
                        ChatFormatting.YELLOW + Lang.get("cobblelvlcap.gui.click_right"),
                        ChatFormatting.GOLD + Lang.get("cobblelvlcap.gui.shift_left"),
                        ChatFormatting.GOLD + Lang.get("cobblelvlcap.gui.shift_right")
                )).onClick((action) -> {
                    // Unmapped click types keep amount at 0, which leaves the value unchanged.
                    int amount = 0;
                    ButtonClick type = action.getClickType();

                    if (type == ButtonClick.LEFT_CLICK) amount = 1;
                    else if (type == ButtonClick.RIGHT_CLICK) amount = -1;
                    else if (type == ButtonClick.SHIFT_LEFT_CLICK) amount = 10;
                    else if (type == ButtonClick.SHIFT_RIGHT_CLICK) amount = -10;

                    // Clamps the new value into range. With max 100, a value of 95 plus shift-left
                    // gives 105, and min(100, 105) makes it 100. With min 1, a value of 1 plus
                    // right click gives 0, and max(1, 0) makes it 1.
                    int newVal = Math.max(min, Math.min(max, current + amount));

                    // Skips the save and the redraw when the clamp or an unmapped click leaves the
                    // value as it was. In the example above, a right click at 1 does nothing.
                    if (newVal != current) {
                        setter.accept(newVal);
                        CapConfig.save();
                        open(player);
                    }
                }).build();
        builder.set(row, col, btn);
    }

    /**
     * Uses a 5-row chest with a glass border, which leaves an inner area of 3 rows by 7 columns,
     * or 21 slots. Tags fill those slots in alphabetical order. Each tag button edits or deletes
     * its own entry in CapConfig.CFG.byTag, saves, and reopens this page.
     */
    public static void openTagManager(ServerPlayer player) {
        ChestTemplate.Builder template = new ChestTemplate.Builder(5);
        GooeyButton glass = GooeyButton.builder().display(createItem(Items.GRAY_STAINED_GLASS_PANE, " ")).build();

        for (int i = 0; i < 9; i++) {
            template.set(0, i, glass);
            template.set(4, i, glass);
        }
        for (int i = 1; i < 4; i++) {
            template.set(i, 0, glass);
            template.set(i, 8, glass);
        }

        // Sorts a copy of the keys, so the layout is stable from one reopen to the next and the
        // map itself is left untouched.
        List<String> tagNames = new ArrayList<>(CapConfig.CFG.byTag.keySet());
        Collections.sort(tagNames);

        int slotIndex = 0;
        for (String tagName : tagNames) {
            // Falls back to 100 only if the key has no mapping at this point.
            int cap = CapConfig.CFG.byTag.getOrDefault(tagName, 100);
            // Converts the slot index into a grid position. Index 9 gives row 1 + 9/7 = 2 and
            // column 1 + 9%7 = 3. Index 21 gives row 4, which is the bottom border.
            int row = 1 + (slotIndex / 7);
            int col = 1 + (slotIndex % 7);

            // Stops at the 22nd tag, so tags after the first 21 in sorted order are not shown.
            // They stay in the config.
            if (row > 3) break;

            GooeyButton tagBtn = GooeyButton.builder()
                    .display(createItem(
                            Items.NAME_TAG,
                            ChatFormatting.AQUA + tagName,
                            ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.tag_cap_level", cap),
                            " ",
                            ChatFormatting.YELLOW + Lang.get("cobblelvlcap.gui.click_left"),
                            ChatFormatting.YELLOW + Lang.get("cobblelvlcap.gui.click_right"),
                            ChatFormatting.GOLD + Lang.get("cobblelvlcap.gui.shift_left"),
                            ChatFormatting.GOLD + Lang.get("cobblelvlcap.gui.shift_right"),
                            ChatFormatting.RED + Lang.get("cobblelvlcap.gui.tag_delete")
                    )).onClick((action) -> {
                        ButtonClick type = action.getClickType();

                        // A middle click, or the drop key (which arrives as THROW), deletes the
                        // tag. This check comes before the step mapping and returns early, so a
                        // delete never also changes a cap.
                        if (type == ButtonClick.MIDDLE_CLICK || type == ButtonClick.THROW) {
                            CapConfig.CFG.byTag.remove(tagName);
                            CapConfig.save();
                            openTagManager(player);
                            return;
                        }

                        int amount = 0;
                        if (type == ButtonClick.LEFT_CLICK) amount = 1;
                        else if (type == ButtonClick.RIGHT_CLICK) amount = -1;
                        else if (type == ButtonClick.SHIFT_LEFT_CLICK) amount = 10;
                        else if (type == ButtonClick.SHIFT_RIGHT_CLICK) amount = -10;

                        if (amount != 0) {
                            // Reads the cap again at click time rather than using the captured
                            // cap, then clamps it to 1 to 100. For example, 95 with shift-left
                            // stores 100. Unlike the main-page number, it saves and reopens
                            // whenever a step was mapped, even if the clamped value is the same.
                            // Because it calls put, a tag missing at click time would be stored
                            // again, starting from the fallback of 100.
                            int currentCap = CapConfig.CFG.byTag.getOrDefault(tagName, 100);
                            int newVal = Math.max(1, Math.min(100, currentCap + amount));
                            CapConfig.CFG.byTag.put(tagName, newVal);
                            CapConfig.save();
                            openTagManager(player);
                        }
                    }).build();
            template.set(row, col, tagBtn);
            slotIndex++;
        }

        GooeyButton backButton = GooeyButton.builder()
                .display(createItem(Items.ARROW, ChatFormatting.RED + Lang.get("cobblelvlcap.gui.back"), Lang.get("cobblelvlcap.gui.back_desc")))
                .onClick((action) -> open(player)).build();
        // The bottom-row buttons are set after the border loop, so they replace the glass in their
        // slots. Back sits in the bottom-left corner.
        template.set(4, 0, backButton);

        GooeyButton addTagBtn = GooeyButton.builder()
                .display(createItem(Items.WRITABLE_BOOK, ChatFormatting.GREEN.toString() + ChatFormatting.BOLD + Lang.get("cobblelvlcap.gui.add_tag"), ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.add_tag_desc"), ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.add_tag_desc2"), ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.add_tag_desc3")))
                .onClick((action) -> {
                    // Closes the menu so the player can type in chat. The registered callback then
                    // drives the rest of the flow.
                    UIManager.closeUI(player);
                    PENDING_INPUTS.put(player.getUUID(), (text) -> {
                        // Compares the raw, untrimmed text with the two cancel words, ignoring
                        // case. So " cancel" is not treated as a cancel: it contains a space and
                        // is rejected as an invalid name instead.
                        if (text.equalsIgnoreCase("cancel") || text.equalsIgnoreCase("annuler")) {
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.canceled")).withStyle(ChatFormatting.RED));
                            openTagManager(player);
                            return;
                        }
                        // Tag names are taken exactly as typed, keeping their case. Only empty
                        // text or text containing a space is refused. Every path through this
                        // callback ends by reopening the tag manager.
                        if (text.isEmpty() || text.contains(" ")) {
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.invalid_name")).withStyle(ChatFormatting.RED));
                            openTagManager(player);
                            return;
                        }
                        // New tags start with a cap of 50. If the name already exists, put resets
                        // that tag's cap to 50.
                        CapConfig.CFG.byTag.put(text, 50);
                        CapConfig.save();
                        player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.tag_added", text)).withStyle(ChatFormatting.GREEN));
                        openTagManager(player);
                    });

                    // The prompts are sent after the callback is registered, so the callback is
                    // already in place when the player reads them.
                    player.sendSystemMessage(Component.literal("\n[CobbleLvlCap] ").withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)
                            .append(Component.literal(Lang.get("cobblelvlcap.chat.prompt_tag")).withStyle(ChatFormatting.YELLOW)));
                    player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.gui.chat_cancel")).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                }).build();
        // Sits in the middle of the bottom border, row 4, column 4.
        template.set(4, 4, addTagBtn);

        UIManager.openUIForcefully(player, GooeyPage.builder().template(template.build())
                .title(Component.literal(ChatFormatting.DARK_AQUA + Lang.get("cobblelvlcap.gui.manage_tags_title"))).build());
    }

    /**
     * Uses the same 5-row, 21-slot layout as the tag manager, listing excluded species names in
     * alphabetical order. Only the first 21 are shown. Right-clicking an entry removes it from
     * captureExclusions.excludedSpecies. The add button asks for a species name in chat and checks
     * it against PokemonSpecies.
     */
    public static void openExclusionManager(ServerPlayer player) {
        ChestTemplate.Builder template = new ChestTemplate.Builder(5);
        GooeyButton glass = GooeyButton.builder().display(createItem(Items.GRAY_STAINED_GLASS_PANE, " ")).build();

        for (int i = 0; i < 9; i++) {
            template.set(0, i, glass);
            template.set(4, i, glass);
        }
        for (int i = 1; i < 4; i++) {
            template.set(i, 0, glass);
            template.set(i, 8, glass);
        }

        List<String> excluded = new ArrayList<>(CapConfig.CFG.captureExclusions.excludedSpecies);
        Collections.sort(excluded);

        int slotIndex = 0;
        for (String rawName : excluded) {
            int row = 1 + (slotIndex / 7);
            int col = 1 + (slotIndex % 7);
            if (row > 3) break;

            // Builds a display name by upper-casing the first letter, so "pikachu" is shown as
            // "Pikachu".
            String capitalized = rawName.substring(0, 1).toUpperCase() + rawName.substring(1);
            ItemStack displayStack;

            // Show the species' own Pokemon item when the species is known.
            Species species = PokemonSpecies.getByName(rawName);
            // createItem starts from a plain Item, so for a known species the Pokemon item stack
            // gets its lore and name here instead. They use the same non-italic style as
            // createItem.
            if (species != null) {
                displayStack = PokemonItem.from(species);

                List<Component> lore = new ArrayList<>();
                lore.add(Component.literal(ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.excluded_desc")).withStyle(style -> style.withItalic(false)));
                lore.add(Component.literal(" ").withStyle(style -> style.withItalic(false)));
                lore.add(Component.literal(ChatFormatting.RED + Lang.get("cobblelvlcap.gui.excluded_delete")).withStyle(style -> style.withItalic(false)));
                displayStack.set(DataComponents.LORE, new ItemLore(lore));
                displayStack.set(DataComponents.CUSTOM_NAME, Component.literal(ChatFormatting.AQUA + capitalized).withStyle(style -> style.withItalic(false)));
            } else {
                // If the species is unknown, use a barrier as a fallback.
                displayStack = createItem(Items.BARRIER,
                        ChatFormatting.RED + capitalized,
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.unknown_species"),
                        " ",
                        ChatFormatting.RED + Lang.get("cobblelvlcap.gui.excluded_delete"));
            }

            GooeyButton pkBtn = GooeyButton.builder()
                    .display(displayStack)
                    .onClick((action) -> {
                        ButtonClick type = action.getClickType();
                        // Only a right click removes the entry. Every other click type is ignored.
                        // The entry is removed by the exact stored string, rawName.
                        if (type == ButtonClick.RIGHT_CLICK) {
                            CapConfig.CFG.captureExclusions.excludedSpecies.remove(rawName);
                            CapConfig.save();
                            openExclusionManager(player);
                        }
                    }).build();

            template.set(row, col, pkBtn);
            slotIndex++;
        }

        GooeyButton backButton = GooeyButton.builder()
                .display(createItem(Items.ARROW, ChatFormatting.RED + Lang.get("cobblelvlcap.gui.back"), Lang.get("cobblelvlcap.gui.back_desc")))
                .onClick((action) -> open(player)).build();
        template.set(4, 0, backButton);

        GooeyButton addExclusionBtn = GooeyButton.builder()
                .display(createItem(
                        Items.WRITABLE_BOOK,
                        ChatFormatting.GREEN.toString() + ChatFormatting.BOLD + Lang.get("cobblelvlcap.gui.add_exclusion"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.add_exclusion_desc"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.add_exclusion_desc2"),
                        ChatFormatting.GRAY + Lang.get("cobblelvlcap.gui.add_exclusion_desc3")
                ))
                .onClick((action) -> {
                    UIManager.closeUI(player);
                    PENDING_INPUTS.put(player.getUUID(), (text) -> {
                        // Unlike the tag flow, the input is trimmed and lower-cased before any
                        // check. So " Cancel " cancels, and "PIKACHU" is looked up as "pikachu".
                        String target = text.trim().toLowerCase();
                        if (target.equalsIgnoreCase("cancel") || target.equalsIgnoreCase("annuler")) {
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.canceled")).withStyle(ChatFormatting.RED));
                            openExclusionManager(player);
                            return;
                        }

                        // After trimming, a space can only remain inside the text, as in "mr
                        // mime", and such input is rejected.
                        if (target.isEmpty() || target.contains(" ")) {
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.invalid_name")).withStyle(ChatFormatting.RED));
                            openExclusionManager(player);
                            return;
                        }

                        // Names that PokemonSpecies does not recognise are refused, and the page
                        // reopens without changing the config.
                        Species sp = PokemonSpecies.getByName(target);
                        if (sp == null) {
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.species_not_found", target)).withStyle(ChatFormatting.RED));
                            openExclusionManager(player);
                            return;
                        }

                        // Stores the species' own name in lower case, not the typed text. The
                        // contains check stops the same species from being added twice. In that
                        // case the config is not saved and the player gets a warning instead.
                        String finalName = sp.getName().toLowerCase();
                        if (!CapConfig.CFG.captureExclusions.excludedSpecies.contains(finalName)) {
                            CapConfig.CFG.captureExclusions.excludedSpecies.add(finalName);
                            CapConfig.save();
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.exclusion_added", sp.getName())).withStyle(ChatFormatting.GREEN));
                        } else {
                            player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.chat.already_excluded")).withStyle(ChatFormatting.YELLOW));
                        }

                        // Reopens the page after both the added and the already-excluded outcomes.
                        // The early returns above reopen it themselves.
                        openExclusionManager(player);
                    });

                    player.sendSystemMessage(Component.literal("\n[CobbleLvlCap] ").withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD)
                            .append(Component.literal(Lang.get("cobblelvlcap.chat.prompt_exclusion")).withStyle(ChatFormatting.YELLOW)));
                    player.sendSystemMessage(Component.literal(Lang.get("cobblelvlcap.gui.chat_cancel")).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                }).build();

        template.set(4, 4, addExclusionBtn);

        UIManager.openUIForcefully(player, GooeyPage.builder().template(template.build())
                .title(Component.literal(ChatFormatting.DARK_AQUA + Lang.get("cobblelvlcap.gui.manage_exclusions_title"))).build());
    }

    /**
     * Sets the custom name with italics turned off, because custom item names are otherwise drawn
     * in italics. Lore is set only when lines are given, so the glass filler, called with only "
     * ", gets a name and no lore. Each lore line is also non-italic, and empty strings such as " "
     * serve as blank spacer lines.
     */
    private static ItemStack createItem(Item item, String name, String... loreLines) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name).withStyle(style -> style.withItalic(false)));
        if (loreLines.length > 0) {
            List<Component> loreList = new ArrayList<>();
            for (String line : loreLines) {
                loreList.add(Component.literal(line).withStyle(style -> style.withItalic(false)));
            }
            stack.set(DataComponents.LORE, new ItemLore(loreList));
        }
        return stack;
    }
}
