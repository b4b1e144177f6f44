// Stand-in for Minecraft's ServerPlayer: a connected player; what the player is sent is printed as "[name] text".
package net.minecraft.server.level;

import dev.architectury.event.events.common.ChatEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Entity {
    /** What the player was sent, without formatting codes. */
    public final List<String> messages = new ArrayList<>();
    /** The open screen, null when none. */
    public Object containerMenu;

    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public boolean setGameMode(GameType mode) {
        boolean changed = mode != gameMode;
        gameMode = mode;
        return changed;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /**
     * Records the text and prints it, where Minecraft would send it to the player's client.
     */
    public void sendSystemMessage(Component message) {
        String text = ChatFormatting.stripFormatting(message.getString());
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored, so an action-bar message is recorded like a chat line,
        // where Minecraft shows it above the hotbar.
        sendSystemMessage(message);
    }

    public void closeContainer() {
        containerMenu = null;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    /** A chat line from this player: Architectury's listeners first, then the broadcast unless one interrupts it. */
    public void chat(String text) {
        Component message = Component.literal(text);
        for (ChatEvent.Received listener : ChatEvent.RECEIVED.listeners()) {
            if (listener.received(this, message).interruptsFurtherEvaluation()) return;
        }
        server.getPlayerList().broadcastSystemMessage(Component.literal("<" + name + "> " + text), false);
    }
}
