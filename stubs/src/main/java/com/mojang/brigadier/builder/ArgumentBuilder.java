// Stands in for Brigadier's ArgumentBuilder, also serving as the built command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final String name;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    ArgumentBuilder(String name) { this.name = name; }

    /** The value of the word at this node, or null when the word does not fit it. */
    abstract Object parse(String word) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    @SuppressWarnings("unchecked")
    private T getThis() { return (T) this; }

    /** Walks the words from index on down the children this source may use, then runs the last node's command. */
    public int execute(String[] words, int index, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (index == words.length) {
            if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return command.run(new CommandContext<>(source, arguments));
        }
        // The first fitting child wins with no backtracking; Brigadier tries every child and keeps
        // the best parse.
        for (ArgumentBuilder<S, ?> child : children) {
            Object value = child.requirement.test(source) ? child.parse(words[index]) : null;
            if (value != null) {
                arguments.put(child.name, value);
                return child.execute(words, index + 1, source, arguments);
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
