// Stand-in for Brigadier's CommandSyntaxException: a command error with the message to show.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
