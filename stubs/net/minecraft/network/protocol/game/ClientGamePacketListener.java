// Stand-in for Minecraft 1.20.1's ClientGamePacketListener: marks packets the client handles.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
