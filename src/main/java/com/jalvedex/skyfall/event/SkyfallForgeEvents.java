/*
 * Hooks the mod into Forge's event bus: when commands are registered it hands the dispatcher to
 * SkyfallCommands, and at the END phase of each server tick it runs the per-tick work held in the
 * server's SkyfallSavedData. Both handlers are static and need no instance.
 */
package com.jalvedex.skyfall.event;

import com.jalvedex.skyfall.SkyfallCommands;
import com.jalvedex.skyfall.data.SkyfallSavedData;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class SkyfallForgeEvents {

    private SkyfallForgeEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SkyfallCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Timed drops and the deadline fallback run once per server tick, after the levels ticked.
        if (event.phase == TickEvent.Phase.END) {
            SkyfallSavedData.get(event.getServer()).serverTick(event.getServer());
        }
    }

}
