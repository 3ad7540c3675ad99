// Stand-in for brigadier's CommandDispatcher: registers command trees and executes an input line word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        String rest = input.trim();
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            // Takes the first usable child in registration order, and an argument child matches
            // any word; brigadier prefers a literal whose name matches and tries each argument
            // child.
            ArgumentBuilder<S> next = node.children.stream()
                    .filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word)))
                    .findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command: " + input));
            String text = next.type != null && next.type.greedy() ? rest : word;
            if (next.type != null) {
                arguments.put(next.name, next.type.parse(text));
            }
            rest = rest.substring(text.length()).trim();
            node = next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
