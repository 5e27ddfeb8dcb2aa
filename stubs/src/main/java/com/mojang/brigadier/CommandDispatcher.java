// Stands in for Brigadier's CommandDispatcher: holds the command tree and runs command lines through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on spaces, so unlike in Brigadier no quoted or greedy argument can span words.
        return root.execute(input.trim().split(" +"), 0, source, new HashMap<>());
    }
}
