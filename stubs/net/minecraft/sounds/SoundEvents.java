// Stand-in for Minecraft 1.20.1's SoundEvents (SRG names): the sounds Skyfall plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11668_ = of("block.anvil.land");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11860_ = of("block.end_portal.spawn");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_12408_ = of("block.shulker_box.close");

    private static SoundEvent of(String id) {
        return new SoundEvent(new ResourceLocation(id));
    }
}
