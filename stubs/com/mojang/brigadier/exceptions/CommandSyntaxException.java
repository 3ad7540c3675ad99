// Stand-in for brigadier's CommandSyntaxException: an unknown command, a failed requirement or a bad argument.
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
