/*
 * Drives the mod's commands and chest screens as a player would. Commands go through the server
 * dispatcher, screen slots are read from the open Page and clicked through UIManager, and chat
 * lines answer the prompts some buttons start. Assertions check the sender's last message, the
 * live CapConfig.CFG values and the JSON in the config file, so each test also shows which actions
 * save to disk. Row and column pairs address slots of the nine-column chest template.
 */
package com.calrorio;

import static org.junit.jupiter.api.Assertions.*;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;
import ca.landonjw.gooeylibs2.api.page.Page;

import com.calrorio.config.CapConfig;
import com.calrorio.utils.Lang;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CommandsAndScreensTest extends GameTest {

    /**
     * Describes a slot as its display name stripped of formatting codes, followed by the item in
     * parentheses, e.g. "gym1 (name_tag)". It casts containerMenu to Page, so a screen must be
     * open.
     */
    static String slot(ServerPlayer player, int row, int col) {
        ItemStack stack = ((Page) player.containerMenu).getTemplate().get(row, col).getDisplay();
        return ChatFormatting.stripFormatting(stack.getHoverName().getString()) + " (" + stack.getItem() + ")";
    }

    static void click(ServerPlayer player, int row, int col, ButtonClick type) {
        UIManager.click(player, row, col, type);
    }

    /**
     * Slot (4,4) starts a chat prompt in the managers these tests use. The click must close the
     * screen before the typed text is taken as the answer.
     */
    static void answer(ServerPlayer player, String text) {
        click(player, 4, 4, ButtonClick.LEFT_CLICK);
        assertNull(player.containerMenu);
        player.chat(text);
    }

    @Test
    void startWritesTheConfigLoadsTheLanguageAnswersCommandsAndAppliesMixins() throws IOException {
        // After start-up the default file exists with defaultCap 20, and the English language
        // entries are loaded.
        assertTrue(Files.readString(CONFIG).contains("\"defaultCap\": 20"));
        assertEquals("Back", Lang.get("cobblelvlcap.gui.back"));
        ServerPlayer player = join(0);
        // Without a name, info reports the sender's own cap.
        run(player, "/cobblelvlcap info");
        assertEquals("Maximum capture level of " + player.getName().getString() + ": 20", last(player));
        Pokemon overCap = pokemon("eevee", 30);
        // The over-cap Eevee is redirected to the PC, yet add still returns true.
        assertTrue(party(player).add(overCap));
        assertSame(overCap, pc(player).get(0));
    }

    @Test
    void reloadReadsTheEditedFileAndKeepsTheConfigWhenTheFileIsBroken() throws IOException {
        ServerPlayer player = join(0);
        // The reload message is read from the file too, so changing its text proves the new file
        // was applied.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("\"defaultCap\": 20", "\"defaultCap\": 33")
                .replace("CobbleLvlCap configuration reloaded.", "Reloaded!"));
        run(player, "/cobblelvlcap reload");
        assertEquals("Reloaded!", last(player));
        run(player, "/cobblelvlcap info");
        assertTrue(last(player).endsWith(": 33"));
        // A file that is not valid JSON leaves the loaded config in place, so defaultCap stays 33.
        Files.writeString(CONFIG, "{ broken");
        run(player, "/cobblelvlcap reload");
        assertEquals(33, CapConfig.CFG.defaultCap);
    }

    @Test
    void infoShowsOthersOnlyToOperatorsRefusesTheConsoleAndFollowsTheParty() {
        ServerPlayer admin = join(2);
        ServerPlayer player = join(0, "pikachu:35");
        String name = player.getName().getString();
        // An operator may name another player.
        run(admin, "/cobblelvlcap info " + name);
        assertEquals("Maximum capture level of " + name + ": 20", last(admin));
        // For a level 0 player the name argument is not available, so the dispatcher answers with
        // its unknown-command error.
        run(player, "/cobblelvlcap info " + admin.getName().getString());
        assertTrue(last(player).startsWith("Unknown or incomplete command"));
        // The console source has no player, so it gets the notPlayer message, which is recorded in
        // the server's own message list.
        SERVER.getCommands().performPrefixedCommand(SERVER.createCommandSourceStack(), "/cobblelvlcap info");
        assertEquals(CapConfig.CFG.messages.notPlayer, SERVER.messages.get(SERVER.messages.size() - 1));
        // With the party-highest option, info shows Pikachu's 35 instead of the default 20.
        CapConfig.CFG.usePartyHighestAsCaptureCap = true;
        run(player, "/cobblelvlcap info");
        assertTrue(last(player).endsWith(": 35"));
    }

    @Test
    void tagsAreSavedToTheFileAndErrorsReachTheSender() throws IOException {
        ServerPlayer admin = join(2);
        // tag add writes the map entry to the file at once, and tag remove takes it out again.
        run(admin, "/cobblelvlcap tag add gym1 40");
        assertTrue(Files.readString(CONFIG).contains("\"gym1\": 40"));
        run(admin, "/cobblelvlcap tag remove gym1");
        assertFalse(Files.readString(CONFIG).contains("gym1"));
        // Removing a tag that is already gone reports it by name.
        run(admin, "/cobblelvlcap tag remove gym1");
        assertEquals("Tag not found: gym1", last(admin));
        // The level argument is bounded at 100, and the argument's range error reaches the sender.
        run(admin, "/cobblelvlcap tag add gym1 101");
        assertEquals("Integer must not be more than 100, found 101", last(admin));
        // A level 0 player cannot run tag add, so byTag stays empty.
        run(join(0), "/cobblelvlcap tag add gym1 40");
        assertTrue(CapConfig.CFG.byTag.isEmpty());
    }

    @Test
    void configScreenIsForOperatorsAndItsClicksChangeAndSaveTheConfig() throws IOException {
        ServerPlayer player = join(0);
        ServerPlayer admin = join(2);
        // No screen opens for a non-operator.
        run(player, "/cobblelvlcap config");
        assertNull(player.containerMenu);
        run(admin, "/cobblelvlcap config");
        // Slot (1,2) is the LuckPerms toggle; each left click flips the flag and saves the file.
        assertEquals("Use LuckPerms (paper)", slot(admin, 1, 2));
        click(admin, 1, 2, ButtonClick.LEFT_CLICK);
        assertTrue(Files.readString(CONFIG).contains("\"useLuckPerms\": true"));
        click(admin, 1, 2, ButtonClick.LEFT_CLICK);
        assertFalse(CapConfig.CFG.useLuckPerms);
        // Two clicks on the default-cap slot take 20 to 11. A further shift-right click brings it
        // to 1, which the file then holds.
        click(admin, 1, 1, ButtonClick.LEFT_CLICK);
        click(admin, 1, 1, ButtonClick.SHIFT_RIGHT_CLICK);
        assertEquals(11, CapConfig.CFG.defaultCap);
        click(admin, 1, 1, ButtonClick.SHIFT_RIGHT_CLICK);
        assertTrue(Files.readString(CONFIG).contains("\"defaultCap\": 1,"));
    }

    @Test
    void tagManagerAdjustsDeletesAndAddsTagsThroughTheChat() {
        ServerPlayer admin = join(2);
        ServerPlayer other = join(0);
        CapConfig.CFG.byTag.put("gym1", 95);
        run(admin, "/cobblelvlcap config");
        // Slot (3,4) of the config screen opens the tag manager, whose first tag sits at (1,1).
        click(admin, 3, 4, ButtonClick.LEFT_CLICK);
        assertEquals("gym1 (name_tag)", slot(admin, 1, 1));
        // These two clicks take gym1 from 95 to 99; a middle click then deletes the tag.
        click(admin, 1, 1, ButtonClick.SHIFT_LEFT_CLICK);
        click(admin, 1, 1, ButtonClick.RIGHT_CLICK);
        assertEquals(99, CapConfig.CFG.byTag.get("gym1"));
        click(admin, 1, 1, ButtonClick.MIDDLE_CLICK);
        assertTrue(CapConfig.CFG.byTag.isEmpty());
        // Each answer goes through a fresh prompt. "cancel" ends it, a name with a space is
        // refused, and gym2 is added at 50 and shown in the first slot.
        answer(admin, "cancel");
        assertEquals("Cancelled.", last(admin));
        answer(admin, "two words");
        assertEquals("Invalid name: use one word without spaces.", last(admin));
        answer(admin, "gym2");
        assertEquals(50, CapConfig.CFG.byTag.get("gym2"));
        assertEquals("gym2 (name_tag)", slot(admin, 1, 1));
        // Prompt replies went to the admin only; the other player received nothing.
        assertTrue(other.messages.isEmpty());
    }

    @Test
    void exclusionManagerListsRemovesAndAddsKnownSpecies() {
        ServerPlayer admin = join(2);
        List<String> excluded = CapConfig.CFG.captureExclusions.excludedSpecies;
        // missingno is not a species the game knows, yet the manager still lists it, with a
        // barrier item instead of a Pokémon model.
        excluded.addAll(List.of("pikachu", "missingno"));
        run(admin, "/cobblelvlcap config");
        // Slot (3,5) of the config screen opens the exclusion manager.
        click(admin, 3, 5, ButtonClick.LEFT_CLICK);
        assertEquals("Missingno (barrier)", slot(admin, 1, 1));
        assertEquals("Pikachu (cobblemon:pokemon_model)", slot(admin, 1, 2));
        // A right click removes Pikachu from the live list.
        click(admin, 1, 2, ButtonClick.RIGHT_CLICK);
        assertEquals(List.of("missingno"), excluded);
        // Unknown names are refused. EEVEE is stored lower-case, and a second eevee is refused as
        // a duplicate.
        answer(admin, "agumon");
        assertEquals("Unknown species: agumon", last(admin));
        answer(admin, "EEVEE");
        assertEquals(List.of("missingno", "eevee"), excluded);
        answer(admin, "eevee");
        assertEquals("This species is already excluded.", last(admin));
    }

    @Test
    void frenchScreensAndPromptsAfterAReload() throws IOException {
        ServerPlayer admin = join(2);
        // Switching the language code in the file and reloading turns the screen labels and the
        // prompt's cancel word to French.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("en_us", "fr_fr"));
        run(admin, "/cobblelvlcap reload");
        run(admin, "/cobblelvlcap config");
        assertEquals("Tags de cap de niveau (name_tag)", slot(admin, 3, 4));
        click(admin, 3, 4, ButtonClick.LEFT_CLICK);
        answer(admin, "annuler");
        assertEquals("Annulé.", last(admin));
    }
}
