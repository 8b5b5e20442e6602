package com.jalvedex.skyfall.event;

import com.jalvedex.skyfall.SkyfallCommands;

import net.minecraftforge.event.RegisterCommandsEvent;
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

}
