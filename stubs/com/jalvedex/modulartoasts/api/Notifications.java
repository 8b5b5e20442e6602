// Stand-in for the Modular Toasts mod's Notifications factory: only custom(...).
package com.jalvedex.modulartoasts.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;

public final class Notifications {
    private Notifications() {}

    /** background may be null (the default toast background). */
    public static Notification custom(String title, String subtitle, String extra, ItemStack icon, int durationTicks,
                                      ResourceLocation background, SoundEvent sound, boolean playSound) {
        if (durationTicks <= 0) throw new IllegalArgumentException("durationTicks must be positive: " + durationTicks);
        return new Notification(title, subtitle, extra, icon.m_41777_(), durationTicks, background, sound, playSound);
    }
}
