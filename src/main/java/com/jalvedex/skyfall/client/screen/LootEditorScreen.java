/*
 * Draws a two-column container editor: on the left, the menu's first ENTRIES_PER_PAGE slots plus
 * the player inventory; on the right, a panel with an entry tab and a crate tab. Each click that
 * edits something only sends a C2S packet on Network.CHANNEL (page change, entry adjust or remove,
 * crate config delta, preset, pattern toggle), and every number shown is read back from the menu's
 * slot*Client and cfg* accessors. The only local state is selectedEntrySlot and rightTab, which
 * decide which buttons are enabled or shown, which hit tests run and which text is drawn. m_7856_
 * builds the buttons, m_181908_ recomputes their flags on each call, m_7286_ draws the background
 * layers, m_280003_ draws the text, and m_88315_ adds entry data to item tooltips.
 */
package com.jalvedex.skyfall.client.screen;

import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.menu.LootEditorServerActions;
import com.jalvedex.skyfall.net.C2SAdjustCrateConfig;
import com.jalvedex.skyfall.net.C2SAdjustLootEntry;
import com.jalvedex.skyfall.net.C2SRemoveLootEntry;
import com.jalvedex.skyfall.net.C2SSetCrateSlotPreset;
import com.jalvedex.skyfall.net.C2SSetLootEditorPage;
import com.jalvedex.skyfall.net.C2SToggleCrateSlot;
import com.jalvedex.skyfall.net.Network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The screen never changes loot data itself: each button or click sends a packet and waits for the
 * menu to report new values, so what it displays can lag one sync behind a click.
 */
public final class LootEditorScreen extends AbstractContainerScreen<LootEditorMenu> {

    /**
     * Left column width; every right-panel position is measured from f_97735_ + GRID_W, and the
     * constructor adds PANEL_W to get a total width of 176 + 168 = 344.
     */
    private static final int GRID_W = 176;
    private static final int PANEL_W = 168;
    /**
     * Height of the shared title band; the top card starts 8 px below it, at f_97736_ + 38.
     */
    private static final int TITLE_H = 30;

    /**
     * The bottom card starts TOP_CARD_H + 10 below the top card, at f_97736_ + 126, and its 108 px
     * end at 234, inside the 248 px height set in the constructor.
     */
    private static final int TOP_CARD_H = 78;
    private static final int BOTTOM_CARD_H = 108;

    /**
     * Navigation boxes are offsets from the panel's left edge: prev covers x 10..28 and next
     * covers 32..50, both at y 6..22. m_6375_ and m_7286_ both read these constants, so hit boxes
     * and drawn boxes stay in line.
     */
    private static final int NAV_BTN_W = 18;
    private static final int NAV_BTN_H = 16;
    private static final int NAV_BTN_Y = 6;
    private static final int NAV_PREV_X = 10;
    private static final int NAV_NEXT_X = 32;

    /**
     * Pattern cells are 10 px with a 2 px gap, a pitch of 12, so the 9 by 3 grid spans 106 by 34
     * px. Click testing and drawing both compute cells from these values.
     */
    private static final int PAT_CELL = 10;
    private static final int PAT_GAP = 2;

    /**
     * Index into the menu slot list, with -1 meaning none. Only a click on one of the first
     * ENTRIES_PER_PAGE slots sets it, and it is reset to -1 on a page change or a removal, because
     * a page-local index would then point at a different entry.
     */
    private int selectedEntrySlot = -1;

    /**
     * Chooses which button group is shown, which text block m_280003_ draws, and whether
     * pattern-grid clicks and drawing happen.
     */
    private enum RightTab { ENTRY, CRATE }

    private RightTab rightTab = RightTab.ENTRY;

    /**
     * updateTabState sets f_93623_ to false on the button of the tab currently shown and to true
     * on the other.
     */
    private Button tabEntry;
    private Button tabCrate;

    /**
     * Entry-tab controls, all acting on selectedEntrySlot; updateButtonEnabled ties their f_93623_
     * to selectedSlotHasItem.
     */
    private Button wMinus;
    private Button wPlus;
    private Button minMinus;
    private Button minPlus;
    private Button maxMinus;
    private Button maxPlus;
    private Button remove;

    /**
     * Crate-tab controls; updateLayoutButtonsEnabled ties their f_93623_ to cfgCanEdit, whichever
     * tab is showing.
     */
    private Button minItemsMinus;
    private Button minItemsPlus;
    private Button maxItemsMinus;
    private Button maxItemsPlus;
    private Button minDiffMinus;
    private Button minDiffPlus;
    private Button maxDiffMinus;
    private Button maxDiffPlus;
    private Button modeToggle;

    /**
     * Preset buttons, which send the codes 0 to 3 through preset.
     */
    private Button presetAll;
    private Button presetNone;
    private Button presetInvert;
    private Button presetRandom;

    /**
     * Fixes the size at 344 by 248; m_7286_ uses f_97726_ as the panel's right edge and f_97727_
     * as the height of both panels.
     */
    public LootEditorScreen(LootEditorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);

        this.f_97726_ = GRID_W + PANEL_W;
        this.f_97727_ = 248;

        this.f_97728_ = 0;
        this.f_97729_ = 0;
        this.f_97730_ = 0;
        this.f_97731_ = 0;
    }

    /**
     * Player inventory slots follow the entry slots in the menu's slot list, so the first of them
     * sits at index ENTRIES_PER_PAGE.
     */
    private int playerInvStartSlotIndex() {
        return LootEditorMenu.ENTRIES_PER_PAGE;
    }

    /**
     * The x offset is a fixed 8 px, while y is read from the first player slot, so a menu layout
     * that moves that slot sideways would not move the frame.
     */
    private int playerInvAbsX0() {
        return f_97735_ + 8;
    }

    /**
     * Taking y from the first player slot lets the inventory frame and the "Inventory" label
     * follow wherever the menu places that row.
     */
    private int playerInvAbsY0() {
        Slot startSlot = this.f_97732_.f_38839_.get(playerInvStartSlotIndex());
        return f_97736_ + startSlot.f_40221_;
    }

    /**
     * Nine 18 px columns plus 2 px of border gives 164.
     */
    private int playerInvAbsW() {
        return 9 * 18 + 2;
    }

    /**
     * Three 18 px rows, a 4 px gap and one 18 px hotbar row give 76.
     */
    private int playerInvAbsH() {
        return 3 * 18 + 4 + 18;
    }

    private int topCardAbsX() {
        return f_97735_ + GRID_W + 10;
    }

    private int topCardAbsY() {
        return f_97736_ + TITLE_H + 8;
    }

    private int bottomCardAbsX() {
        return f_97735_ + GRID_W + 10;
    }

    private int bottomCardAbsY() {
        return topCardAbsY() + TOP_CARD_H + 10;
    }

    /**
     * Leaves a 10 px margin on each side of the 168 px panel, so each card is 148 px wide.
     */
    private int rightCardW() {
        return PANEL_W - 20;
    }

    /**
     * Returns before sending when the menu reports no edit rights, so a press that reaches here
     * with cfgCanEdit false sends nothing.
     */
    private void adjustConfig(LootEditorServerActions.ConfigField field, int delta) {
        if (!f_97732_.cfgCanEdit()) return;
        Network.CHANNEL.sendToServer(new C2SAdjustCrateConfig(field, delta));
    }

    /**
     * Codes follow the button labels: 0 All, 1 None, 2 Invert, 3 Random. Like adjustConfig,
     * nothing is sent without cfgCanEdit.
     */
    private void preset(int preset) {
        if (!f_97732_.cfgCanEdit()) return;
        Network.CHANNEL.sendToServer(new C2SSetCrateSlotPreset(preset));
    }

    /**
     * Builds a fixed 20 by 18 button whose press runs the given action; every plus and minus
     * control uses it.
     */
    private Button miniBtn(String text, int x, int y, Runnable run) {
        return Button.m_253074_(Component.m_237113_(text), btn -> run.run())
                .m_252987_(x, y, 20, 18)
                .m_253136_();
    }

    /**
     * Null entries are skipped, so this can be called before m_7856_ has created every button.
     */
    private void setVisible(boolean visible, Button... buttons) {
        for (Button b : buttons) if (b != null) b.f_93624_ = visible;
    }

    /**
     * Writes f_93624_ as true for one group and false for the other: the 7 entry buttons when
     * ENTRY is active, the 13 crate and preset buttons when CRATE is active.
     */
    private void updateTabState() {
        boolean entry = (rightTab == RightTab.ENTRY);
        boolean crate = (rightTab == RightTab.CRATE);

        setVisible(entry,
                wMinus, wPlus,
                minMinus, minPlus,
                maxMinus, maxPlus,
                remove
        );

        setVisible(crate,
                minItemsMinus, minItemsPlus,
                maxItemsMinus, maxItemsPlus,
                minDiffMinus, minDiffPlus,
                maxDiffMinus, maxDiffPlus,
                modeToggle,
                presetAll, presetNone, presetInvert, presetRandom
        );

        if (tabEntry != null) tabEntry.f_93623_ = !entry;
        if (tabCrate != null) tabCrate.f_93623_ = !crate;
    }

    /**
     * Only the crate controls and presets depend on cfgCanEdit; the entry controls are handled
     * separately by updateButtonEnabled.
     */
    private void updateLayoutButtonsEnabled() {
        boolean can = f_97732_.cfgCanEdit();
        if (minItemsMinus != null) minItemsMinus.f_93623_ = can;
        if (minItemsPlus != null) minItemsPlus.f_93623_ = can;
        if (maxItemsMinus != null) maxItemsMinus.f_93623_ = can;
        if (maxItemsPlus != null) maxItemsPlus.f_93623_ = can;
        if (minDiffMinus != null) minDiffMinus.f_93623_ = can;
        if (minDiffPlus != null) minDiffPlus.f_93623_ = can;
        if (maxDiffMinus != null) maxDiffMinus.f_93623_ = can;
        if (maxDiffPlus != null) maxDiffPlus.f_93623_ = can;
        if (modeToggle != null) modeToggle.f_93623_ = can;

        if (presetAll != null) presetAll.f_93623_ = can;
        if (presetNone != null) presetNone.f_93623_ = can;
        if (presetInvert != null) presetInvert.f_93623_ = can;
        if (presetRandom != null) presetRandom.f_93623_ = can;
    }

    /**
     * Rebuilds every button from the current f_97735_ and f_97736_. The three update calls at the
     * end must come after all buttons exist so their first enable and visibility state is set.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Keeps f_97736_ at 4 or more before any position below is computed from it.
        if (f_97736_ < 4) f_97736_ = 4;

        // Sends the menu's current page to the server each time this method runs.
        Network.CHANNEL.sendToServer(new C2SSetLootEditorPage(f_97732_.getPage()));

        int panelAbsX = f_97735_ + GRID_W;
        int tabY = f_97736_ + 5;

        // Tab buttons are placed from the right edge: with a width of 344, "Loot" spans 262..296
        // and "Crate" spans 300..338 relative to f_97735_. Both sit in the title band.
        tabEntry = this.m_142416_(Button.m_253074_(Component.m_237113_("Loot"), btn -> {
                    rightTab = RightTab.ENTRY;
                    updateTabState();
                })
                .m_252987_(f_97735_ + this.f_97726_ - 82, tabY, 34, 16)
                .m_253136_());

        tabCrate = this.m_142416_(Button.m_253074_(Component.m_237113_("Crate"), btn -> {
                    rightTab = RightTab.CRATE;
                    updateTabState();
                })
                .m_252987_(f_97735_ + this.f_97726_ - 44, tabY, 38, 16)
                .m_253136_());

        // Entry rows start at bottom card y + 28, which is 154 relative, and are 22 px apart. Each
        // button is raised 2 px, to 152, 174 and 196, so it lines up beside the labels that
        // m_280003_ draws at 150, 172 and 194.
        int cx = panelAbsX + 14;
        int bottomY = bottomCardAbsY();
        int cy = bottomY + 28;

        int colMinus = cx + 78;
        int colPlus = cx + 102;

        wMinus = this.m_142416_(miniBtn("−", colMinus, cy - 2, () -> adjustSelected(LootEditorServerActions.Field.WEIGHT, -1)));
        wPlus  = this.m_142416_(miniBtn("+", colPlus,  cy - 2, () -> adjustSelected(LootEditorServerActions.Field.WEIGHT, +1)));
        cy += 22;

        minMinus = this.m_142416_(miniBtn("−", colMinus, cy - 2, () -> adjustSelected(LootEditorServerActions.Field.MIN, -1)));
        minPlus  = this.m_142416_(miniBtn("+", colPlus,  cy - 2, () -> adjustSelected(LootEditorServerActions.Field.MIN, +1)));
        cy += 22;

        maxMinus = this.m_142416_(miniBtn("−", colMinus, cy - 2, () -> adjustSelected(LootEditorServerActions.Field.MAX, -1)));
        maxPlus  = this.m_142416_(miniBtn("+", colPlus,  cy - 2, () -> adjustSelected(LootEditorServerActions.Field.MAX, +1)));
        // A larger 28 px step separates Remove from the last row, putting it at 226..244 relative,
        // inside the 248 px height.
        cy += 28;

        remove = this.m_142416_(Button.m_253074_(Component.m_237113_("✖ Remove Entry"), btn -> removeSelected())
                .m_252987_(cx, cy, 140, 18)
                .m_253136_());

        // Config rows start at bottom card y + 24 (150 relative) and are 18 px apart. After the 2
        // px raise the buttons sit at 148, 166, 184 and 202, matching the rule labels at cfgY + 18
        // onward, and the Mode button goes at 224.
        int cfgX = panelAbsX + 14;
        int minusX = cfgX + 92;
        int plusX = cfgX + 114;
        int row1 = bottomY + 24;
        int row2 = row1 + 18;
        int row3 = row2 + 18;
        int row4 = row3 + 18;
        int modeY = row4 + 20;

        minItemsMinus  = this.m_142416_(miniBtn("−", minusX, row1 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MIN_ITEMS, -1)));
        minItemsPlus   = this.m_142416_(miniBtn("+", plusX,  row1 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MIN_ITEMS, +1)));

        maxItemsMinus  = this.m_142416_(miniBtn("−", minusX, row2 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MAX_ITEMS, -1)));
        maxItemsPlus   = this.m_142416_(miniBtn("+", plusX,  row2 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MAX_ITEMS, +1)));

        minDiffMinus   = this.m_142416_(miniBtn("−", minusX, row3 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MIN_DIFFERENT, -1)));
        minDiffPlus    = this.m_142416_(miniBtn("+", plusX,  row3 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MIN_DIFFERENT, +1)));

        maxDiffMinus   = this.m_142416_(miniBtn("−", minusX, row4 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MAX_DIFFERENT, -1)));
        maxDiffPlus    = this.m_142416_(miniBtn("+", plusX,  row4 - 2, () -> adjustConfig(LootEditorServerActions.ConfigField.MAX_DIFFERENT, +1)));

        // Mode always sends +1, and m_181908_ rewrites its label from cfgModeOrdinal after the
        // server answers.
        modeToggle     = this.m_142416_(Button.m_253074_(Component.m_237113_("Mode"), btn -> adjustConfig(LootEditorServerActions.ConfigField.MODE, 1))
                .m_252987_(cfgX, modeY, 140, 18)
                .m_253136_());

        // Presets sit at top card y + 62 (100 relative). Each width is (140 - 3 * 4) / 4 = 32, so
        // the x offsets are 0, 36, 72 and 108 and the last button ends exactly at 140.
        int topY = topCardAbsY();
        int presetY = topY + 62;
        int presetX = panelAbsX + 14;
        int gap = 4;
        int bw = (140 - (gap * 3)) / 4;

        presetAll     = this.m_142416_(Button.m_253074_(Component.m_237113_("All"), btn -> preset(0)).m_252987_(presetX, presetY, bw, 16).m_253136_());
        presetNone    = this.m_142416_(Button.m_253074_(Component.m_237113_("None"), btn -> preset(1)).m_252987_(presetX + (bw + gap), presetY, bw, 16).m_253136_());
        presetInvert  = this.m_142416_(Button.m_253074_(Component.m_237113_("Invert"), btn -> preset(2)).m_252987_(presetX + (bw + gap) * 2, presetY, bw, 16).m_253136_());
        presetRandom  = this.m_142416_(Button.m_253074_(Component.m_237113_("Random"), btn -> preset(3)).m_252987_(presetX + (bw + gap) * 3, presetY, bw, 16).m_253136_());

        updateButtonEnabled();
        updateLayoutButtonsEnabled();
        updateTabState();
    }

    /**
     * All three flag sets are recomputed on every call because cfgCanEdit and the slot contents
     * come from the menu and can change without any click on this screen.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        updateButtonEnabled();
        updateLayoutButtonsEnabled();
        updateTabState();

        if (modeToggle != null) {
            // Ordinal 0 shows "Fill order"; any other ordinal shows "Random slots".
            String modeText = (f_97732_.cfgModeOrdinal() == 0) ? "Mode: Fill order" : "Mode: Random slots";
            modeToggle.m_93666_(Component.m_237113_(modeText));
        }
    }

    /**
     * Returns false for -1 and for player-inventory indices, and true only when the selected entry
     * slot currently holds an item (m_6657_).
     */
    private boolean selectedSlotHasItem() {
        if (selectedEntrySlot < 0) return false;
        if (selectedEntrySlot >= LootEditorMenu.ENTRIES_PER_PAGE) return false;
        return this.f_97732_.f_38839_.get(selectedEntrySlot).m_6657_();
    }

    /**
     * The page is floored at 0, so changePage(-1) on page 0 computes 0 and returns without
     * sending. There is no upper limit here. The page value itself is not changed locally, and
     * getPage reports the new page only once the menu does.
     */
    private void changePage(int delta) {
        int newPage = Math.max(0, f_97732_.getPage() + delta);
        if (newPage == f_97732_.getPage()) return;

        selectedEntrySlot = -1;
        Network.CHANNEL.sendToServer(new C2SSetLootEditorPage(newPage));
        updateButtonEnabled();
    }

    /**
     * Turns the page-local slot index into a global entry index with globalIndexForSlot before
     * sending, so the server addresses the entry across pages.
     */
    private void adjustSelected(LootEditorServerActions.Field field, int delta) {
        if (!selectedSlotHasItem()) return;
        int global = f_97732_.globalIndexForSlot(selectedEntrySlot);
        Network.CHANNEL.sendToServer(new C2SAdjustLootEntry(global, field, delta));
    }

    /**
     * Clears the selection and disables the entry buttons at once, without waiting for the server,
     * so a second press cannot send another removal for the same index.
     */
    private void removeSelected() {
        if (!selectedSlotHasItem()) return;
        int global = f_97732_.globalIndexForSlot(selectedEntrySlot);
        Network.CHANNEL.sendToServer(new C2SRemoveLootEntry(global));
        selectedEntrySlot = -1;
        updateButtonEnabled();
    }

    private void updateButtonEnabled() {
        boolean hasSel = selectedSlotHasItem();
        if (wMinus != null) wMinus.f_93623_ = hasSel;
        if (wPlus != null) wPlus.f_93623_ = hasSel;
        if (minMinus != null) minMinus.f_93623_ = hasSel;
        if (minPlus != null) minPlus.f_93623_ = hasSel;
        if (maxMinus != null) maxMinus.f_93623_ = hasSel;
        if (maxPlus != null) maxPlus.f_93623_ = hasSel;
        if (remove != null) remove.f_93623_ = hasSel;
    }

    /**
     * Half-open bounds: a point on the right or bottom edge (mx == x + w) counts as outside.
     */
    private boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private int prevAbsX() { return f_97735_ + GRID_W + NAV_PREV_X; }

    private int nextAbsX() { return f_97735_ + GRID_W + NAV_NEXT_X; }

    private int navAbsY() { return f_97736_ + NAV_BTN_Y; }

    /**
     * Prev is active only above page 0; next is always active.
     */
    private boolean prevActive() { return f_97732_.getPage() > 0; }

    private boolean nextActive() { return true; }

    /**
     * Checked in order: nav boxes (left button only) return true; an entry-slot hit records the
     * selection but does not return; a pattern cell on the crate tab, when edit rights are
     * present, returns true; anything else falls through to super, including clicks that just
     * selected a slot.
     */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (button == 0) {
            int py = navAbsY();

            int pxPrev = prevAbsX();
            if (prevActive() && inRect(mx, my, pxPrev, py, NAV_BTN_W, NAV_BTN_H)) {
                changePage(-1);
                return true;
            }

            int pxNext = nextAbsX();
            if (nextActive() && inRect(mx, my, pxNext, py, NAV_BTN_W, NAV_BTN_H)) {
                changePage(+1);
                return true;
            }
        }

        // Each entry slot gets a 16 by 16 hit box at f_97735_/f_97736_ plus the slot's own
        // offsets. Any mouse button selects, and the loop stops at the first hit.
        for (int i = 0; i < LootEditorMenu.ENTRIES_PER_PAGE; i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            int sx = f_97735_ + slot.f_40220_;
            int sy = f_97736_ + slot.f_40221_;
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                selectedEntrySlot = i;
                updateButtonEnabled();
                break;
            }
        }

        // Cell index is r * 9 + c, so row 1, column 4 sends 13, and the indices run 0..26. A click
        // in a 2 px gap matches no cell and falls through to super.
        if (button == 0 && rightTab == RightTab.CRATE && f_97732_.cfgCanEdit()) {
            int gridX = topCardAbsX() + 14;
            int gridY = topCardAbsY() + 24;

            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 9; c++) {
                    int sx = gridX + c * (PAT_CELL + PAT_GAP);
                    int sy = gridY + r * (PAT_CELL + PAT_GAP);
                    if (inRect(mx, my, sx, sy, PAT_CELL, PAT_CELL)) {
                        int slot = r * 9 + c;
                        Network.CHANNEL.sendToServer(new C2SToggleCrateSlot(slot));
                        return true;
                    }
                }
            }
        }

        return super.m_6375_(mx, my, button);
    }

    /**
     * Each channel is masked to 8 bits before shifting, so a value of 256 would wrap to 0 instead
     * of spilling into the next channel.
     */
    private static int argb(int a, int r, int g, int b) {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Plots one pixel per row. For h = 9, half = 4 and the offsets |i| / 2 are 2,1,1,0,0,0,1,1,2,
     * so the middle rows sit furthest left and form a point facing left. drawChevronRight
     * subtracts the same offsets to mirror it.
     */
    private void drawChevronLeft(GuiGraphics gg, int cx, int cy, int h, int color) {
        int half = h / 2;
        for (int i = -half; i <= half; i++) {
            int x = cx + Math.abs(i) / 2;
            int y = cy + i;
            gg.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    private void drawChevronRight(GuiGraphics gg, int cx, int cy, int h, int color) {
        int half = h / 2;
        for (int i = -half; i <= half; i++) {
            int x = cx - Math.abs(i) / 2;
            int y = cy + i;
            gg.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * Inactive buttons use lower alphas (80 and 55 instead of 140 and 110), and the top highlight
     * grows from 40 to 70 only when the button is both hovered and active.
     */
    private void drawTopButton(GuiGraphics gg, int x, int y, int w, int h, boolean hovered, boolean active) {
        int baseA = active ? 140 : 80;
        int innerA = active ? 110 : 55;
        int hiA = (hovered && active) ? 70 : 40;

        gg.m_280509_(x, y, x + w, y + h, argb(baseA, 0, 0, 0));
        gg.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, argb(innerA, 26, 26, 32));

        gg.m_280509_(x + 1, y + 1, x + w - 1, y + 3, argb(hiA, 255, 255, 255));

        gg.m_280656_(x + 1, x + w - 2, y, argb(90, 255, 255, 255));
        gg.m_280656_(x + 1, x + w - 2, y + h - 1, argb(70, 0, 0, 0));
        gg.m_280315_(x, y + 1, y + h - 2, argb(80, 255, 255, 255));
        gg.m_280315_(x + w - 1, y + 1, y + h - 2, argb(70, 0, 0, 0));
    }

    /**
     * Layers a dark outer fill, a lighter inner fill, a 2 px top sheen and a bottom shade, then
     * light top and left edges and dark bottom and right edges for a raised look.
     */
    private void softPanel(GuiGraphics gg, int x0, int y0, int x1, int y1) {
        gg.m_280509_(x0, y0, x1, y1, argb(200, 8, 8, 10));
        gg.m_280509_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, argb(145, 24, 24, 30));
        gg.m_280509_(x0 + 1, y0 + 1, x1 - 1, y0 + 3, argb(90, 255, 255, 255));
        gg.m_280509_(x0 + 2, y1 - 3, x1 - 2, y1 - 2, argb(70, 0, 0, 0));

        gg.m_280656_(x0 + 1, x1 - 2, y0, argb(120, 255, 255, 255));
        gg.m_280656_(x0 + 1, x1 - 2, y1 - 1, argb(80, 0, 0, 0));
        gg.m_280315_(x0, y0 + 1, y1 - 2, argb(110, 255, 255, 255));
        gg.m_280315_(x1 - 1, y0 + 1, y1 - 2, argb(70, 0, 0, 0));
    }

    /**
     * Same layering as softPanel with the light and dark lines swapped to inner top and bottom, so
     * the area looks sunken.
     */
    private void inset(GuiGraphics gg, int x0, int y0, int x1, int y1) {
        gg.m_280509_(x0, y0, x1, y1, argb(140, 0, 0, 0));
        gg.m_280509_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, argb(90, 14, 14, 18));
        gg.m_280656_(x0 + 1, x1 - 2, y0 + 1, argb(60, 255, 255, 255));
        gg.m_280656_(x0 + 1, x1 - 2, y1 - 2, argb(90, 0, 0, 0));
    }

    /**
     * Returns s unchanged when it fits. Otherwise it cuts s to maxPx minus the width of "…" and
     * appends "…", so the result stays within maxPx. A width of 0 or less gives an empty string.
     */
    private String fit(String s, int maxPx) {
        if (maxPx <= 0) return "";
        if (this.f_96547_.m_92895_(s) <= maxPx) return s;
        return this.f_96547_.m_92834_(s, Math.max(0, maxPx - this.f_96547_.m_92895_("…"))) + "…";
    }

    private int clamp255(int v) { return Math.max(0, Math.min(255, v)); }

    /**
     * A 14 px tall row with a grey label on the left and a white value right-aligned 6 px from the
     * right edge. Each text is fitted to w - 18 on its own.
     */
    private void chip(GuiGraphics gg, int x, int y, int w, String left, String right) {
        gg.m_280509_(x, y, x + w, y + 14, argb(135, 0, 0, 0));
        gg.m_280509_(x + 1, y + 1, x + w - 1, y + 13, argb(120, 30, 30, 36));

        String leftText = fit(left, w - 18);
        String rightText = fit(right, w - 18);

        gg.m_280614_(this.f_96547_, Component.m_237113_(leftText).m_130940_(ChatFormatting.GRAY), x + 6, y + 3, 0xFFFFFF, false);

        int rightWidth = this.f_96547_.m_92895_(rightText);
        gg.m_280614_(this.f_96547_, Component.m_237113_(rightText).m_130940_(ChatFormatting.WHITE), x + w - 6 - rightWidth, y + 3, 0xFFFFFF, false);
    }

    /**
     * Drawn back to front, with later fills covering earlier ones: screen dim, the two panels,
     * title band, insets, slot hover and selection highlights, weight bars, pattern grid, then the
     * nav buttons on top.
     */
    @Override
    protected void m_7286_(GuiGraphics gg, float partialTick, int mx, int my) {
        gg.m_280509_(0, 0, this.f_96543_, this.f_96544_, argb(110, 0, 0, 0));

        int gx0 = f_97735_;
        int gy0 = f_97736_;
        int gx1 = f_97735_ + GRID_W;
        int gy1 = f_97736_ + f_97727_;

        int px0 = f_97735_ + GRID_W;
        int px1 = f_97735_ + this.f_97726_;

        softPanel(gg, gx0, gy0, gx1, gy1);
        softPanel(gg, px0, gy0, px1, gy1);

        gg.m_280509_(gx0 + 1, gy0 + 1, px1 - 1, gy0 + TITLE_H, argb(150, 10, 10, 14));
        gg.m_280509_(gx0 + 1, gy0 + TITLE_H, px1 - 1, gy0 + TITLE_H + 1, argb(90, 255, 255, 255));

        // Frames the entry grid from 6 by 36 relative, sized for 6 rows of 9 slots at 18 px plus 2
        // px of border.
        int slotX0 = f_97735_ + 7 - 1;
        int slotY0 = f_97736_ + 40 - 4;
        int slotX1 = slotX0 + (9 * 18) + 2;
        int slotY1 = slotY0 + (6 * 18) + 2;
        inset(gg, slotX0, slotY0, slotX1, slotY1);

        int invX0 = playerInvAbsX0() - 2;
        int invY0 = playerInvAbsY0() - 2;
        int invX1 = invX0 + playerInvAbsW() + 4;
        int invY1 = invY0 + playerInvAbsH() + 4;
        inset(gg, invX0, invY0, invX1, invY1);

        int topCardX0 = topCardAbsX();
        int topCardY0 = topCardAbsY();
        int topCardX1 = topCardX0 + rightCardW();
        int topCardY1 = topCardY0 + TOP_CARD_H;
        inset(gg, topCardX0, topCardY0, topCardX1, topCardY1);

        int bottomCardX0 = bottomCardAbsX();
        int bottomCardY0 = bottomCardAbsY();
        int bottomCardX1 = bottomCardX0 + rightCardW();
        int bottomCardY1 = bottomCardY0 + BOTTOM_CARD_H;
        inset(gg, bottomCardX0, bottomCardY0, bottomCardX1, bottomCardY1);

        // t repeats every 2000 units of Util.m_137550_ and wave moves between 0 and 1 along a
        // sine, so the outer selection alpha pulses between 70 and 125 and the inner between 35
        // and 70.
        float t = (Util.m_137550_() % 2000L) / 2000.0f;
        float wave = 0.5f + 0.5f * Mth.m_14031_(t * (float) (Math.PI * 2.0));
        int selOuterA = (int) (70 + (wave * 55));
        int selInnerA = (int) (35 + (wave * 35));

        // Starts at 1 so the bar division below never divides by zero when the page has no entries
        // or all weights are 0.
        int maxWeightOnPage = 1;
        for (int i = 0; i < LootEditorMenu.ENTRIES_PER_PAGE; i++) {
            if (f_97732_.slotHasEntryClient(i)) {
                maxWeightOnPage = Math.max(maxWeightOnPage, f_97732_.slotWeightClient(i));
            }
        }

        for (int i = 0; i < LootEditorMenu.ENTRIES_PER_PAGE; i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            int sx = f_97735_ + slot.f_40220_;
            int sy = f_97736_ + slot.f_40221_;

            boolean hovered = mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16;
            boolean selected = (i == selectedEntrySlot);

            if (hovered) {
                float hoverT = (Util.m_137550_() % 1200L) / 1200.0f;
                float hoverWave = 0.5f + 0.5f * Mth.m_14031_(hoverT * (float) (Math.PI * 2.0));
                int hoverA = (int) (35 + (hoverWave * 35));
                gg.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, argb(hoverA, 255, 255, 255));
            }

            if (selected) {
                gg.m_280509_(sx - 3, sy - 3, sx + 19, sy + 19, argb(selOuterA, 110, 200, 255));
                gg.m_280509_(sx - 2, sy - 2, sx + 18, sy + 18, argb(selInnerA, 255, 255, 255));
            }

            if (f_97732_.slotHasEntryClient(i) && slot.m_6657_()) {
                int w = f_97732_.slotWeightClient(i);
                int min = f_97732_.slotMinClient(i);
                int max = f_97732_.slotMaxClient(i);

                // Bar length scales against the heaviest entry on this page: weight 5 with a
                // maximum of 20 gives 14 * 0.25 = 3.5, cut to 3 px. The clamp to 1..14 keeps a
                // zero-weight entry visible as 1 px.
                int barW = Mth.m_14045_((int) (14.0f * ((float) w / maxWeightOnPage)), 1, 14);
                gg.m_280509_(sx + 1, sy + 14, sx + 1 + barW, sy + 15, argb(165, 140, 220, 255));
                gg.m_280509_(sx + 1 + barW, sy + 14, sx + 15, sy + 15, argb(80, 0, 0, 0));

                // The corner dot brightens with the count spread: a range of 0 gives alpha 90, 5
                // gives 140, and 12 or more caps at 210. clamp255 holds the alpha at 0 or above if
                // max is below min.
                int countRange = max - min;
                int alpha = clamp255(90 + Math.min(120, countRange * 10));
                gg.m_280509_(sx + 13, sy + 1, sx + 15, sy + 3, argb(alpha, 255, 255, 255));
            }
        }

        // Uses the same origin and pitch as the click test in m_6375_, and colours each cell from
        // cfgAllowed.
        if (rightTab == RightTab.CRATE) {
            int gridX = topCardAbsX() + 14;
            int gridY = topCardAbsY() + 24;

            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 9; c++) {
                    int slot = r * 9 + c;
                    int sx = gridX + c * (PAT_CELL + PAT_GAP);
                    int sy = gridY + r * (PAT_CELL + PAT_GAP);

                    boolean allowed = f_97732_.cfgAllowed(slot);
                    int base = allowed ? argb(170, 120, 200, 120) : argb(120, 40, 40, 46);
                    int inner = allowed ? argb(140, 210, 255, 210) : argb(85, 20, 20, 26);

                    gg.m_280509_(sx, sy, sx + PAT_CELL, sy + PAT_CELL, base);
                    gg.m_280509_(sx + 1, sy + 1, sx + PAT_CELL - 1, sy + PAT_CELL - 1, inner);

                    if (inRect(mx, my, sx, sy, PAT_CELL, PAT_CELL)) {
                        gg.m_280509_(sx - 1, sy - 1, sx + PAT_CELL + 1, sy + PAT_CELL + 1, argb(60, 255, 255, 255));
                    }
                }
            }
        }

        // Drawn last so the nav buttons sit above the title band fill.
        int prevX = prevAbsX();
        int nextX = nextAbsX();
        int navY = navAbsY();

        boolean prevHovered = inRect(mx, my, prevX, navY, NAV_BTN_W, NAV_BTN_H);
        boolean nextHovered = inRect(mx, my, nextX, navY, NAV_BTN_W, NAV_BTN_H);

        boolean prevActive = prevActive();
        boolean nextActive = nextActive();

        drawTopButton(gg, prevX, navY, NAV_BTN_W, NAV_BTN_H, prevHovered, prevActive);
        drawTopButton(gg, nextX, navY, NAV_BTN_W, NAV_BTN_H, nextHovered, nextActive);

        int prevIcon = prevActive ? argb(220, 255, 255, 255) : argb(120, 255, 255, 255);
        int nextIcon = nextActive ? argb(220, 255, 255, 255) : argb(120, 255, 255, 255);

        drawChevronLeft(gg, prevX + (NAV_BTN_W / 2), navY + (NAV_BTN_H / 2), 9, prevIcon);
        drawChevronRight(gg, nextX + (NAV_BTN_W / 2), navY + (NAV_BTN_H / 2), 9, nextIcon);
    }

    /**
     * Text here uses coordinates relative to f_97735_/f_97736_, unlike m_7286_, which adds them
     * itself. That is why cardX is GRID_W + 14 and not panelAbsX + 14.
     */
    @Override
    protected void m_280003_(GuiGraphics gg, int mx, int my) {
        int titleMax = 214;
        gg.m_280614_(this.f_96547_, Component.m_237113_(fit("Skyfall Loot Editor", titleMax)).m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), 10, 6, 0xFFFFFF, false);
        gg.m_280614_(this.f_96547_, Component.m_237113_(fit("SHIFT-click to add", 160)).m_130940_(ChatFormatting.GRAY), 10, 20, 0xFFFFFF, false);

        // Shows getPage as it stands, so the first page reads "Page 0".
        gg.m_280614_(this.f_96547_,
                Component.m_237113_("Page " + f_97732_.getPage()).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD, ChatFormatting.UNDERLINE),
                192, 21, 0xFFFFFF, false);

        int cardX = GRID_W + 14;
        int cardW = PANEL_W - 28;

        if (rightTab == RightTab.ENTRY) {
            int selY = 42;
            gg.m_280614_(this.f_96547_, Component.m_237113_("✦ Selected").m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), cardX, selY, 0xFFFFFF, false);

            // selectedEntrySlot is only ever set to an entry-slot index or -1, so the get below
            // stays within the entry slots.
            if (selectedEntrySlot >= 0 && this.f_97732_.f_38839_.get(selectedEntrySlot).m_6657_()) {
                ItemStack stack = this.f_97732_.f_38839_.get(selectedEntrySlot).m_7993_();
                gg.m_280614_(this.f_96547_, Component.m_237113_(fit(stack.m_41786_().getString(), cardW)).m_130940_(ChatFormatting.AQUA), cardX, selY + 14, 0xFFFFFF, false);

                // An item with no client entry data yet shows "Syncing..." in place of the three
                // chips.
                if (f_97732_.slotHasEntryClient(selectedEntrySlot)) {
                    chip(gg, cardX, selY + 30, cardW, "⚖ Weight", String.valueOf(f_97732_.slotWeightClient(selectedEntrySlot)));
                    chip(gg, cardX, selY + 46, cardW, "⬇ Min", String.valueOf(f_97732_.slotMinClient(selectedEntrySlot)));
                    chip(gg, cardX, selY + 62, cardW, "⬆ Max", String.valueOf(f_97732_.slotMaxClient(selectedEntrySlot)));
                } else {
                    gg.m_280614_(this.f_96547_, Component.m_237113_("Syncing...").m_130940_(ChatFormatting.DARK_GRAY), cardX, selY + 34, 0xFFFFFF, false);
                }
            } else {
                gg.m_280614_(this.f_96547_, Component.m_237113_("None selected").m_130940_(ChatFormatting.DARK_GRAY), cardX, selY + 14, 0xFFFFFF, false);
                gg.m_280614_(this.f_96547_, Component.m_237113_("Click a slot to edit").m_130940_(ChatFormatting.GRAY), cardX, selY + 28, 0xFFFFFF, false);
            }

            int adjY = 130;
            gg.m_280614_(this.f_96547_, Component.m_237113_("✦ Adjust").m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), cardX, adjY, 0xFFFFFF, false);

            int rowY = adjY + 20;
            gg.m_280614_(this.f_96547_, Component.m_237113_("⚖ Weight").m_130940_(ChatFormatting.GRAY), cardX, rowY, 0xFFFFFF, false);
            rowY += 22;
            gg.m_280614_(this.f_96547_, Component.m_237113_("⬇ Min").m_130940_(ChatFormatting.GRAY), cardX, rowY, 0xFFFFFF, false);
            rowY += 22;
            gg.m_280614_(this.f_96547_, Component.m_237113_("⬆ Max").m_130940_(ChatFormatting.GRAY), cardX, rowY, 0xFFFFFF, false);

            gg.m_280614_(this.f_96547_, Component.m_237113_(fit("Tip: Remove clears entry", cardW)).m_130940_(ChatFormatting.DARK_GRAY), cardX, adjY + 86, 0xFFFFFF, false);

        } else {
            int topY = 42;
            gg.m_280614_(this.f_96547_, Component.m_237113_("✦ Slot Layout").m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), cardX, topY, 0xFFFFFF, false);
            gg.m_280614_(this.f_96547_, Component.m_237113_("Allowed slots (click)").m_130940_(ChatFormatting.DARK_GRAY), cardX, topY + 12, 0xFFFFFF, false);

            int cfgY = 130;
            gg.m_280614_(this.f_96547_, Component.m_237113_("✦ Crate Rules").m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), cardX, cfgY, 0xFFFFFF, false);

            int valueX = cardX + 78;
            int row1 = cfgY + 18;
            int row2 = row1 + 18;
            int row3 = row2 + 18;
            int row4 = row3 + 18;

            gg.m_280614_(this.f_96547_, Component.m_237113_("Min items").m_130940_(ChatFormatting.GRAY), cardX, row1, 0xFFFFFF, false);
            gg.m_280614_(this.f_96547_, Component.m_237113_(String.valueOf(f_97732_.cfgMinItems())).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), valueX, row1, 0xFFFFFF, false);

            gg.m_280614_(this.f_96547_, Component.m_237113_("Max items").m_130940_(ChatFormatting.GRAY), cardX, row2, 0xFFFFFF, false);
            gg.m_280614_(this.f_96547_, Component.m_237113_(String.valueOf(f_97732_.cfgMaxItems())).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), valueX, row2, 0xFFFFFF, false);

            gg.m_280614_(this.f_96547_, Component.m_237113_("Min different").m_130940_(ChatFormatting.GRAY), cardX, row3, 0xFFFFFF, false);
            gg.m_280614_(this.f_96547_, Component.m_237113_(String.valueOf(f_97732_.cfgMinDifferent())).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), valueX, row3, 0xFFFFFF, false);

            gg.m_280614_(this.f_96547_, Component.m_237113_("Max different").m_130940_(ChatFormatting.GRAY), cardX, row4, 0xFFFFFF, false);
            gg.m_280614_(this.f_96547_, Component.m_237113_(String.valueOf(f_97732_.cfgMaxDifferent())).m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), valueX, row4, 0xFFFFFF, false);

            // Adds a red note next to the layout heading when the menu denies edit rights; the
            // crate buttons are disabled in that case too.
            if (!f_97732_.cfgCanEdit()) {
                gg.m_280614_(this.f_96547_, Component.m_237113_("Admin-only").m_130940_(ChatFormatting.RED), cardX + 84, topY, 0xFFFFFF, false);
            }
        }

        int invLabelX = 10;
        // Places the label 12 px above the first player-slot row, converted back to relative y by
        // subtracting f_97736_.
        int invLabelY = playerInvAbsY0() - f_97736_ - 12;
        gg.m_280614_(this.f_96547_, Component.m_237113_("Inventory").m_130940_(ChatFormatting.GOLD), invLabelX, invLabelY, 0xFFFFFF, false);
    }

    /**
     * When the slot in f_97734_ holds an item, this draws its own tooltip with extra lines and
     * returns early, so m_280072_ runs only when no such item is under the cursor.
     */
    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float partialTick) {
        super.m_88315_(gg, mx, my, partialTick);

        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            ItemStack stack = this.f_97734_.m_7993_();
            List<Component> lines = new ArrayList<>(m_280152_(this.f_96541_, stack));

            // The slot's position in the menu list decides whether extras are added:
            // player-inventory slots fall outside 0..ENTRIES_PER_PAGE and get the plain tooltip.
            int hoveredIndex = this.f_97732_.f_38839_.indexOf(this.f_97734_);
            if (hoveredIndex >= 0 && hoveredIndex < LootEditorMenu.ENTRIES_PER_PAGE) {
                lines.add(Component.m_237113_(" "));
                // An entry slot whose client data has not arrived shows "Loading..." in place of
                // the weight and count lines.
                if (f_97732_.slotHasEntryClient(hoveredIndex)) {
                    lines.add(Component.m_237113_("⚖ Weight: " + f_97732_.slotWeightClient(hoveredIndex)).m_130940_(ChatFormatting.GRAY));
                    lines.add(Component.m_237113_("Count: " + f_97732_.slotMinClient(hoveredIndex) + " .. " + f_97732_.slotMaxClient(hoveredIndex)).m_130940_(ChatFormatting.GRAY));
                } else {
                    lines.add(Component.m_237113_("Loading...").m_130940_(ChatFormatting.DARK_GRAY));
                }
            }

            gg.m_280666_(this.f_96547_, lines, mx, my);
            return;
        }

        this.m_280072_(gg, mx, my);
    }
}
