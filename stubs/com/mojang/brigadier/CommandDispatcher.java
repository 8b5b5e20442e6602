// Stand-in for Brigadier's CommandDispatcher: builds the command tree and runs command lines against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> getRoot() { return root; }

    /** Adds the literal to the root; registering the same literal again merges its children. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        for (CommandNode<S> c : root.getChildren()) if (c.getName().equals(command.getLiteral())) return c;
        throw new IllegalStateException();
    }

    /** Parses and runs one command line (a leading '/' is ignored); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // A leading '/' is dropped here; Brigadier's dispatcher does not strip it, Minecraft's
        // command code does before calling it.
        String line = input.startsWith("/") ? input.substring(1) : input;
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(root, new StringReader(line), source, args);
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    // Depth first with backtracking; on failure throws the error that got furthest into the input.
    private CommandNode<S> walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!r.canRead()) {
            if (node.getCommand() == null) throw unknown(r);
            return node;
        }
        if (node != root) {
            if (r.peek() != ' ') throw unknown(r);
            r.skip();
        }
        int start = r.getCursor();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : node.candidates()) {
            if (!child.canUse(source)) continue; // invisible to this source
            r.setCursor(start);
            try {
                if (child.isLiteral()) {
                    if (!r.readUnquotedString().equals(child.getName())) continue;
                } else {
                    Object value = child.getType().parse(r);
                    if (r.canRead() && r.peek() != ' ')
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r.getCursor());
                    args.put(child.getName(), value);
                }
                return walk(child, r, source, args);
            } catch (CommandSyntaxException e) {
                if (!child.isLiteral()) args.remove(child.getName());
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        r.setCursor(start);
        throw best != null ? best : unknown(r);
    }

    private static CommandSyntaxException unknown(StringReader r) {
        String s = r.getString();
        int end = s.indexOf(' ', r.getCursor());
        String context = s.substring(0, end < 0 ? s.length() : end);
        return new CommandSyntaxException("Unknown or incomplete command: " + context + "<--[HERE]", r.getCursor());
    }
}
