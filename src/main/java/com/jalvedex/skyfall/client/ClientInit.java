/*
 * Client-only handlers on the mod event bus. One attaches FallingCrateRenderer to the
 * FALLING_CRATE entity type. The other, during client setup, hands MenuScreens a screen factory
 * for each menu type. The loot editor screen is wired up only when its registry object is present,
 * while the crate menu is taken as always present.
 */
package com.jalvedex.skyfall.client;

import com.jalvedex.skyfall.SkyfallRegistries;
import com.jalvedex.skyfall.client.render.FallingCrateRenderer;
import com.jalvedex.skyfall.client.screen.LootEditorScreen;
import com.jalvedex.skyfall.client.screen.SkyfallCrateScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "skyfall", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientInit {
    private ClientInit() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SkyfallRegistries.FALLING_CRATE.get(), FallingCrateRenderer::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Queued through enqueueWork so the MenuScreens calls run on the main thread rather than
        // inside the parallel setup dispatch.
        event.enqueueWork(() -> {
            if (SkyfallRegistries.LOOT_EDITOR_MENU.isPresent()) {
                MenuScreens.m_96206_(SkyfallRegistries.LOOT_EDITOR_MENU.get(),
                        (menu, inventory, title) -> new LootEditorScreen(menu, inventory, title));
            }
            MenuScreens.m_96206_(SkyfallRegistries.SKYFALL_CRATE_MENU.get(),
                    (menu, inventory, title) -> new SkyfallCrateScreen(menu, inventory, title));
        });
    }
}
