// Stand-in for Minecraft 1.20.1's InteractionResult: the outcome of using a block.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS }
