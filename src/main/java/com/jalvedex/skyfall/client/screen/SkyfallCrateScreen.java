/*
 * Screen for the crate menu, built from one texture. A three-row container top and the player
 * inventory block are copied from separate regions of the image and stacked with no gap between
 * them. Both labels are drawn at fixed offsets from the panel origin in one shared colour.
 */
package com.jalvedex.skyfall.client.screen;

import com.jalvedex.skyfall.menu.SkyfallCrateMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class SkyfallCrateScreen extends AbstractContainerScreen<SkyfallCrateMenu> {

    private static final ResourceLocation TEX =
            new ResourceLocation("skyfall", "textures/gui/container/skyfall_crate_barrel.png");

    // layout constants
    private static final int ROWS = 3;
    private static final int GUI_W = 176;
    /**
     * Three rows of 18 px slots plus 17 px of header, which gives 71 px.
     */
    private static final int TOP_H = ROWS * 18 + 17;
    private static final int PLAYER_V = 126;   // source y for player inventory block
    private static final int PLAYER_H = 96;

    private static final int LABEL_COLOR = 0xE0E0E0;

    public SkyfallCrateScreen(SkyfallCrateMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);

        this.f_97726_ = GUI_W;
        this.f_97727_ = TOP_H + PLAYER_H; // total height

        this.f_97728_ = 8;  // title x
        this.f_97729_ = 6;
        this.f_97730_ = 8;  // inv title x
        // With a total height of 71 + 96 = 167, this is 73, two pixels below the container top.
        this.f_97731_ = this.f_97727_ - 94; // inv title y
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The top copies texture rows 0..70, and the inventory block copies rows 126..221 to
        // screen row y + 71, so texture rows 71..125 are never shown.
        int x = this.f_97735_;
        int y = this.f_97736_;

        // crate top (3 rows)
        g.m_280218_(TEX, x, y, 0, 0, GUI_W, TOP_H);

        // player inventory block
        g.m_280218_(TEX, x, y + TOP_H, 0, PLAYER_V, GUI_W, PLAYER_H);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates are relative to the GUI origin, not offset by leftPos/topPos.
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, LABEL_COLOR, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, LABEL_COLOR, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // This call runs before super and the one after it runs last, so their output lies beneath
        // and above what super renders.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
