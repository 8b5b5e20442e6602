// Stand-in for Minecraft 1.20.1's Packet: a message for the given listener side.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
