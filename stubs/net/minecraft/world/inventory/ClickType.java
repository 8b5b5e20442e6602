// Stand-in for Minecraft 1.20.1's ClickType: kinds of slot clicks.
package net.minecraft.world.inventory;

/**
 * Minecraft also has SWAP, CLONE, THROW and other kinds.
 */
public enum ClickType { PICKUP, QUICK_MOVE }
