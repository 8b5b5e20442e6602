// Stand-in for Minecraft 1.20.1's NarratableEntry: marks widgets a screen reader could announce (no narration here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
