/*
 * Holds the deferred registers for the falling crate entity and the loot editor and crate menus.
 * Skyfall attaches both registers to the mod event bus, and each RegistryObject here can only be
 * read after that registration has run.
 */
package com.jalvedex.skyfall;

import com.jalvedex.skyfall.entity.FallingCrateEntity;
import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.SkyfallCrateMenu;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The falling crate entity type and the two menu types.
 */
public final class SkyfallRegistries {
    private SkyfallRegistries() {}

    /**
     * Registered on the mod bus in the Skyfall constructor, together with MENU_TYPES below.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "skyfall");
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "skyfall");

    public static final RegistryObject<EntityType<FallingCrateEntity>> FALLING_CRATE = ENTITY_TYPES.register("falling_crate",
            () -> EntityType.Builder.<FallingCrateEntity>m_20704_(FallingCrateEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20712_("falling_crate"));

    // The client menu reads the page the server wrote into the open data.
    public static final RegistryObject<MenuType<LootEditorMenu>> LOOT_EDITOR_MENU = MENU_TYPES.register("loot_editor",
            () -> IForgeMenuType.create(LootEditorMenu::fromNetwork));

    /**
     * Built from SkyfallCrateMenu's buffer constructor, which ignores the buffer and gives the
     * client a fresh 27-slot SimpleContainer. The server opens the menu with the crate block
     * entity itself as the container.
     */
    public static final RegistryObject<MenuType<SkyfallCrateMenu>> SKYFALL_CRATE_MENU = MENU_TYPES.register("skyfall_crate",
            () -> IForgeMenuType.create(SkyfallCrateMenu::new));
}
