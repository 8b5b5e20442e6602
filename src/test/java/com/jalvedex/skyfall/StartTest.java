/*
 * Runs once the host has started and checks that each Skyfall id in the Forge registries resolves
 * to the same object held by SkyfallRegistries or SkyfallBlockRegistries. It also checks that
 * `skyfall` is a root command, that the network channel has 8 message types, and that the client
 * has an entity renderer, both menu screens and a usable crate model.
 */
package com.jalvedex.skyfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedex.skyfall.net.Network;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.registries.ForgeRegistries;

class StartTest extends HostTestBase {
    @Test
    void forgeLoadsSkyfallWithItsRegistriesChannelCommandsAndClientParts() {
        // assertSame, not assertEquals: the registry must return the very instance the mod's
        // registry holders give back.
        assertSame(SkyfallRegistries.FALLING_CRATE.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("falling_crate")));
        assertSame(SkyfallBlockRegistries.SKYFALL_CRATE_CORE.get(), ForgeRegistries.BLOCKS.getValue(id("skyfall_crate_core")));
        assertSame(SkyfallBlockRegistries.SKYFALL_CRATE_PART.get(), ForgeRegistries.BLOCKS.getValue(id("skyfall_crate_part")));
        assertSame(SkyfallBlockRegistries.SKYFALL_CRATE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("skyfall_crate")));
        assertSame(SkyfallRegistries.LOOT_EDITOR_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(id("loot_editor")));
        assertSame(SkyfallRegistries.SKYFALL_CRATE_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(id("skyfall_crate")));

        assertTrue(host.server.getDispatcher().getRoot().getChildren().stream().anyMatch(n -> n.getName().equals("skyfall")));
        // Counts the registered message types, so adding or removing a packet type changes this
        // number.
        assertEquals(8, Network.CHANNEL.messageCount());

        assertTrue(EntityRenderers.PROVIDERS.containsKey(SkyfallRegistries.FALLING_CRATE.get()));
        assertTrue(MenuScreens.has(SkyfallRegistries.LOOT_EDITOR_MENU.get()));
        assertTrue(MenuScreens.has(SkyfallRegistries.SKYFALL_CRATE_MENU.get()));
        // The model manager must resolve block/crate to a model that is not flagged missing(), or
        // the crate would render without its own model.
        assertFalse(host.client.m_91304_().getModel(id("block/crate")).missing());
    }
}
