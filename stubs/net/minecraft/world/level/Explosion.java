// Stand-in for Minecraft 1.20.1's Explosion: a blast at a point (the stand-in breaks nothing).
package net.minecraft.world.level;

public record Explosion(double x, double y, double z, float radius) {
}
