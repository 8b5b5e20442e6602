/*
 * Registers the standalone model skyfall:block/crate for loading; FallingCrateRenderer looks the
 * model up by the same location, so the two strings must stay in step.
 */
package com.jalvedex.skyfall.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "skyfall",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public final class SkyfallClientModels {
    private SkyfallClientModels() {}

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        event.register(new ResourceLocation("skyfall", "block/crate"));
    }
}
