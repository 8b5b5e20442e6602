// Stand-in for the Modular Toasts mod's Notification: what one toast shows.
package com.jalvedex.modulartoasts.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;

public record Notification(String title, String subtitle, String extra, ItemStack icon, int durationTicks,
                           ResourceLocation background, SoundEvent sound, boolean playSound) {}
