// Stand-in for the game's start: a server that loads a mod as NeoForge would, then runs the lines it reads from standard input.
package stubs;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ExampleServer {
    /** Starts the server with LuckPerms, constructs the @Mod class and posts RegisterCommandsEvent. */
    public static MinecraftServer start(String modClass) throws Exception {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        LuckPermsStandIn.register();
        Class<?> mod = Class.forName(modClass);
        if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        // Needs a public no-argument constructor, while NeoForge can also pass the mod's event
        // bus, container or Dist to it.
        mod.getConstructor().newInstance();
        // Posted once at start here, while NeoForge posts it whenever the server builds its
        // command set, reload included.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    /** A player joins with saved Pokémon, "species:level", in the party and, after "pc", in the PC. */
    public static ServerPlayer join(MinecraftServer server, String name, int permissionLevel, String... pokemon) {
        ServerPlayer player = new ServerPlayer(server, name, permissionLevel);
        PokemonStore store = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (String p : pokemon) {
            String[] speciesLevel = p.split(":");
            if (p.equals("pc")) store = Cobblemon.INSTANCE.getStorage().getPC(player);
            else store.add(new Pokemon(PokemonSpecies.getByName(speciesLevel[0]), Integer.parseInt(speciesLevel[1])));
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Lines: "<player> /<command>", "console /<command>", "<player> click <row> <col> <BUTTON_CLICK>", "<player> <chat>". */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args[0]);
        join(server, "admin", 2);
        join(server, "alice", 0, "bulbasaur:12", "pikachu:18", "pc", "charmander:35");
        join(server, "bob", 0, "squirtle:25", "eevee:8", "pc", "mewtwo:70");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            ServerPlayer player = server.getPlayerList().getPlayerByName(words[0]);
            if (words.length < 2) continue;
            if (words[0].equals("console")) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), words[1]);
            else if (player == null) System.out.println("No player named " + words[0]);
            else if (words[1].startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), words[1]);
            else if (!words[1].startsWith("click ")) player.chat(words[1]);
            else {
                String[] click = words[1].split(" ");
                UIManager.click(player, Integer.parseInt(click[1]), Integer.parseInt(click[2]), ButtonClick.valueOf(click[3]));
            }
        }
    }
}
