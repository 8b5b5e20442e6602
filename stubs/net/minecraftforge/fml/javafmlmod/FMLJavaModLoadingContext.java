// Stand-in for Forge 1.20.1's FMLJavaModLoadingContext: gives the mod being loaded its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    /** Host: called by ModLoader before it constructs the @Mod class. */
    public static void begin(IEventBus modBus) { current = new FMLJavaModLoadingContext(modBus); }

    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    public IEventBus getModEventBus() { return modBus; }
}
