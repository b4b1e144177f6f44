// Stand-in for Brigadier's CommandDispatcher: the command tree, the parse of a line word by word and its run.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Each word goes to the first child node that the source may use and that takes it. */
    public ParseResults<S> parse(String command, S source) {
        Map<String, Object> values = new HashMap<>();
        Collection<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        CommandSyntaxException error = null;
        // Splits on runs of spaces, so a quoted argument containing spaces is cut into separate
        // words, unlike Brigadier's StringReader parse; the first accepting child wins, with no
        // backtracking into other branches.
        for (String word : command.trim().split(" +")) {
            node = null;
            error = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                try {
                    if (child.accept(word, values)) {
                        node = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (node == null) break;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            if (error == null) error = new CommandSyntaxException("Unknown or incomplete command: " + command);
        } else {
            error = null;
        }
        return new ParseResults<>(new CommandContext<>(source, values, node == null ? null : node.getCommand()), error);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) throw parse.getError();
        CommandContext<S> context = parse.getContext();
        return context.getCommand().run(context);
    }
}
