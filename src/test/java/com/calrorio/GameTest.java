/*
 * Boots the mod once on the example server for all test classes. It also registers a /task command
 * so tests can run any work from inside command execution. Before each test the config file is
 * deleted and reloaded, which restores the defaults and rewrites the file, and the language goes
 * back to English. Helpers give new players unique names, run commands and reach a player's
 * Cobblemon party and PC.
 */
package com.calrorio;

import com.calrorio.config.CapConfig;
import com.calrorio.neoforge.CobbleLvlCapNeoForge;
import com.calrorio.utils.Lang;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;

import stubs.ExampleServer;

/** The mod, started once as the example server starts it; each test begins with the default config and new players. */
abstract class GameTest {
    /**
     * Set in a static initializer, so the server starts when GameTest is first loaded and is
     * shared by every test after that.
     */
    static final MinecraftServer SERVER = start();
    static final Path CONFIG = Path.of("config", "cobblelvlcap.json");
    static final ExperienceSource SOURCE = new ExperienceSource() {};
    /**
     * The work /task runs. asCommand sets it just before dispatching and never clears it.
     */
    private static Runnable task;
    /**
     * Counter behind the names player1, player2 and so on; it never resets between tests.
     */
    private static int joined;

    private static MinecraftServer start() {
        try {
            MinecraftServer server = ExampleServer.start(CobbleLvlCapNeoForge.class.getName());
            // A /task literal that runs whatever asCommand stored, so the work executes inside the
            // server's command handling, where the command bypass can apply.
            server.getCommands().getDispatcher().register(Commands.literal("task").executes(ctx -> {
                task.run();
                return 1;
            }));
            return server;
        } catch (Exception e) {
            // Start-up failures are rethrown unchecked so the static initializer can raise them.
            throw new IllegalStateException(e);
        }
    }

    @BeforeEach
    void defaults() throws IOException {
        Files.deleteIfExists(CONFIG);
        CapConfig.load();
        // Resets the language after a test, such as the French one, switches it.
        Lang.init("en_us");
    }

    static ServerPlayer join(int permissionLevel, String... pokemon) {
        // Entries like "eevee:30" fill the party; as MixinsTest shows, entries after "pc" go into
        // PC slots in order.
        return ExampleServer.join(SERVER, "player" + ++joined, permissionLevel, pokemon);
    }

    static void run(ServerPlayer player, String command) {
        SERVER.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    static void asCommand(Runnable work) {
        task = work;
        SERVER.getCommands().performPrefixedCommand(SERVER.createCommandSourceStack(), "/task");
    }

    static String last(ServerPlayer player) {
        // Fails with an index error if the player has received no message yet.
        return player.messages.get(player.messages.size() - 1);
    }

    static Pokemon pokemon(String species, int level) {
        return new Pokemon(PokemonSpecies.getByName(species), level);
    }

    static PlayerPartyStore party(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    static PCStore pc(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getPC(player);
    }
}
