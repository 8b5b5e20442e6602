// Stand-in for Minecraft 1.20.1's MenuScreens (SRG names): screen factories by menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) { // register (public via Forge's AT)
        // Registering a type again silently replaces it; the game throws IllegalStateException on
        // a duplicate.
        FACTORIES.put(type, factory);
    }

    // Host: the screen the factory registered for the type makes, or null if none is registered.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory inv, Component title) {
        ScreenConstructor f = FACTORIES.get(type);
        return f == null ? null : (Screen) f.m_96214_(menu, inv, title);
    }

    public static boolean has(MenuType<?> type) { return FACTORIES.containsKey(type); }

    // U is bounded by Screen only: javac cannot type an implicit lambda against an intersection-bounded U.
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title); // create
    }
}
