// Stand-in for Cobblemon's EventObservable: handlers of one event, called by priority when the game posts it.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Map.Entry<Priority, Function1<T, Unit>>> handlers = new ArrayList<>();

    public void subscribe(Consumer<T> handler) {
        subscribe(Priority.NORMAL, event -> {
            handler.accept(event);
            return Unit.INSTANCE;
        });
    }

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        handlers.add(Map.entry(priority, handler));
        handlers.sort(Map.Entry.comparingByKey());
    }

    public T post(T event) {
        List.copyOf(handlers).forEach(h -> h.getValue().invoke(event));
        return event;
    }
}
