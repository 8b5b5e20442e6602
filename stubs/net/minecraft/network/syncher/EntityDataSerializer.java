// Stand-in for Minecraft 1.20.1's EntityDataSerializer: the value type of a synced entity field.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}
