// Stand-in for Minecraft's MinecraftServer: its players and commands; a task handed to it runs at once.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    /** What the console was sent, without formatting codes. */
    public final List<String> messages = new ArrayList<>();

    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void sendSystemMessage(Component message) {
        String text = ChatFormatting.stripFormatting(message.getString());
        messages.add(text);
        System.out.println("[console] " + text);
    }
}
