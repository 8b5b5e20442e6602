// Stand-in for Brigadier's CommandSyntaxException: a readable command error, with where in the input it happened.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, -1); }

    public CommandSyntaxException(String message, int cursor) {
        super(message);
        this.cursor = cursor;
    }

    /** Input position of the error, -1 when unknown (e.g. thrown by a command itself). */
    public int getCursor() { return cursor; }
}
