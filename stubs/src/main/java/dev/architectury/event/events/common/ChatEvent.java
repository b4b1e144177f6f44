// Stand-in for Architectury's ChatEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ChatEvent {
    public static final Event<Received> RECEIVED = new Event<>();

    public interface Received {
        EventResult received(ServerPlayer player, Component component);
    }
}
