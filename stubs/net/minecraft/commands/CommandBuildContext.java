// Stand-in for Minecraft's CommandBuildContext, handed to command registration and unused here.
package net.minecraft.commands;

public class CommandBuildContext {
}
