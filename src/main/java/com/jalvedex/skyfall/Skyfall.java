package com.jalvedex.skyfall;

import com.jalvedex.skyfall.net.Network;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point, constructed by Forge: registers the deferred registers on the mod bus and
 * sets up the network channel in common setup.
 */
@Mod("skyfall")
public final class Skyfall {
    /**
     * Shared logger tagged with the mod id, so any class of the mod can log under "skyfall".
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("skyfall");

    public Skyfall() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The registers are attached to the mod bus in the constructor so they are in place before
        // Forge fires its registry events.
        SkyfallBlockRegistries.BLOCKS.register(modBus);
        SkyfallBlockRegistries.BLOCK_ENTITY_TYPES.register(modBus);
        SkyfallRegistries.ENTITY_TYPES.register(modBus);
        SkyfallRegistries.MENU_TYPES.register(modBus);

        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
    }

    /**
     * Runs on the mod bus during common setup.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Packet ids depend on registration order, so the channel is filled once on the main thread.
        event.enqueueWork(Network::init);
    }
}
