/*
 * One container menu, on both server and client, shows the persistent loot table 54 entries per
 * page. On the server, refreshFromData copies the current page's entries into pageInv as one-item
 * display stacks. It then sends the owning player two packets: per-slot weight/min/max metadata
 * and the crate config. The client-side arrays and cfg fields change only through applyClientMeta
 * and applyClientCrateConfig, and the getters read them. Shift-clicking an inventory item goes to
 * LootEditorServerActions, which edits the saved table and calls back into refreshFromData.
 */
package com.jalvedex.skyfall.menu;

import com.jalvedex.skyfall.SkyfallRegistries;
import com.jalvedex.skyfall.data.LootEntry;
import com.jalvedex.skyfall.data.SkyfallLootTable;
import com.jalvedex.skyfall.data.SkyfallSavedData;
import com.jalvedex.skyfall.net.Network;
import com.jalvedex.skyfall.net.S2CSyncCrateConfig;
import com.jalvedex.skyfall.net.S2CSyncLootEditorPageMeta;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class LootEditorMenu extends AbstractContainerMenu {
    /**
     * Six rows of nine. It is also the page size used to turn a page number into a global table
     * index, and the length of every per-slot array here.
     */
    public static final int ENTRIES_PER_PAGE = 9 * 6;

    private final Player player;
    /**
     * Holds the current page's entries for display; slot i shows table index page *
     * ENTRIES_PER_PAGE + i.
     */
    private final SimpleContainer pageInv = new SimpleContainer(ENTRIES_PER_PAGE);

    /**
     * Never negative, because every place that assigns it clamps with Math.max(0, ...).
     */
    private int page;

    // Client-side per-slot metadata for the current page.
    // Source of truth remains server-side SavedData; UI reflects packet sync.
    private final boolean[] metaPresent = new boolean[ENTRIES_PER_PAGE];
    private final int[] metaWeight = new int[ENTRIES_PER_PAGE];
    private final int[] metaMin = new int[ENTRIES_PER_PAGE];
    private final int[] metaMax = new int[ENTRIES_PER_PAGE];

    /**
     * Extra vertical pixels added to every loot slot's y, so the first row sits at y = 18 + 22 =
     * 40.
     */
    public static final int HEADER_PAD = 22;

    public LootEditorMenu(int id, Inventory inv, int page) {
        super(SkyfallRegistries.LOOT_EDITOR_MENU.get(), id);
        this.player = inv.f_35978_;
        this.page = Math.max(0, page);

        // 6 rows x 9 columns display-only loot entry slots, shifted down to leave a small empty header band.
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            // Slot 10 lands at x = 8 + 1*18 = 26, y = 18 + 1*18 + 22 = 58.
            int sx = 8 + (i % 9) * 18;
            int sy = 18 + ((i / 9) * 18) + HEADER_PAD;
            this.m_38897_(new DisplayOnlySlot(pageInv, i, sx, sy));
        }

        // Player inventory, below loot grid
        int invY = 158;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Backing indices 9..35 are the three main inventory rows; row 1, col 2 uses index
                // 20 at y = 158 + 18 = 176.
                m_38897_(new Slot(inv, 9 + (row * 9) + col, 8 + (col * 18), invY + (row * 18)));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Indices 0..8 form the hotbar, drawn 56 pixels below invY at y = 214.
            m_38897_(new Slot(inv, col, 8 + (col * 18), invY + 56));
        }

        // Fills the grid and sends the first sync as soon as the menu is built, subject to the
        // early return inside refreshFromData.
        refreshFromData();
    }

    public static LootEditorMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads a single int as the starting page; the constructor clamps a negative value to 0.
        int page = buf.m_130242_();
        return new LootEditorMenu(id, inv, page);
    }

    public int getPage() {
        return page;
    }

    public void setPageServer(int page) {
        // Clamped like the constructor, then resynced so the grid and the client metadata switch
        // to the new page.
        this.page = Math.max(0, page);
        refreshFromData();
    }

    public int globalIndexForSlot(int entrySlot) {
        // Page 2, slot 5 maps to 2*54 + 5 = 113 in the loot table.
        return (page * ENTRIES_PER_PAGE) + entrySlot;
    }

    public boolean slotHasEntryClient(int entrySlot) {
        // These getters index the arrays directly, so entrySlot must be 0..53 or an
        // ArrayIndexOutOfBoundsException is thrown.
        return this.metaPresent[entrySlot];
    }

    public int slotWeightClient(int entrySlot) {
        return this.metaWeight[entrySlot];
    }

    public int slotMinClient(int entrySlot) {
        return this.metaMin[entrySlot];
    }

    public int slotMaxClient(int entrySlot) {
        return this.metaMax[entrySlot];
    }

    public void applyClientMeta(int page, boolean[] present, int[] weight, int[] min, int[] max) {
        this.page = Math.max(0, page);
        // Copies at most 54 slots and only as many as present holds. Slots past present.length
        // keep their old values, and a short weight, min or max array gives 0 for the missing
        // slots.
        int n = Math.min(ENTRIES_PER_PAGE, present.length);
        for (int i = 0; i < n; i++) {
            this.metaPresent[i] = present[i];
            this.metaWeight[i] = i < weight.length ? weight[i] : 0;
            this.metaMin[i] = i < min.length ? min[i] : 0;
            this.metaMax[i] = i < max.length ? max[i] : 0;
        }
    }

    // Client-side crate config cache for rendering the config screen.
    private boolean cfgCanEdit = false;
    private int cfgMinItems = 0;
    private int cfgMaxItems = 0;
    private int cfgMinDifferent = 0;
    private int cfgMaxDifferent = 0;
    private int cfgModeOrdinal = 0;
    /**
     * 27 flags, matching the 0..26 bound that toggleAllowedSlot enforces on the server.
     */
    private final boolean[] cfgAllowedSlots = new boolean[27];

    public boolean cfgCanEdit() {
        return cfgCanEdit;
    }

    public int cfgMinItems() {
        return cfgMinItems;
    }

    public int cfgMaxItems() {
        return cfgMaxItems;
    }

    public int cfgMinDifferent() {
        return cfgMinDifferent;
    }

    public int cfgMaxDifferent() {
        return cfgMaxDifferent;
    }

    public int cfgModeOrdinal() {
        return cfgModeOrdinal;
    }

    public boolean cfgAllowed(int slot) {
        // Out-of-range slots read as false instead of throwing.
        return slot >= 0 && slot < this.cfgAllowedSlots.length && this.cfgAllowedSlots[slot];
    }

    public void applyClientCrateConfig(boolean canEdit, int minItems, int maxItems, int minDifferent, int maxDifferent, int modeOrdinal, boolean[] allowed) {
        this.cfgCanEdit = canEdit;
        this.cfgMinItems = minItems;
        this.cfgMaxItems = maxItems;
        this.cfgMinDifferent = minDifferent;
        this.cfgMaxDifferent = maxDifferent;
        this.cfgModeOrdinal = modeOrdinal;
        for (int i = 0; i < this.cfgAllowedSlots.length; i++) {
            // Unlike applyClientMeta, this rewrites every flag: positions missing from a short
            // allowed array become false.
            this.cfgAllowedSlots[i] = i < allowed.length && allowed[i];
        }
    }

    public void refreshFromData() {
        // Does nothing when player.m_9236_().f_46443_ is set; the rest reads SkyfallSavedData
        // through the player's m_20194_() and sends packets.
        if (player.m_9236_().f_46443_) return;
        SkyfallSavedData data = SkyfallSavedData.get(player.m_20194_());

        int start = page * ENTRIES_PER_PAGE;

        // Build new metadata arrays
        boolean[] present = new boolean[ENTRIES_PER_PAGE];
        int[] weights = new int[ENTRIES_PER_PAGE];
        int[] mins = new int[ENTRIES_PER_PAGE];
        int[] maxs = new int[ENTRIES_PER_PAGE];

        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            LootEntry entry = data.lootTable().get(start + i);
            if (entry == null) {
                // pageInv is reused across pages, so empty table positions must be cleared or the
                // previous page's item would still show.
                pageInv.m_6836_(i, ItemStack.f_41583_);
                continue;
            }

            ItemStack stack = entry.template().m_41777_();
            // The displayed stack is set to count 1 whatever the template's count is; the real
            // counts travel in the metadata arrays.
            stack.m_41764_(1);
            pageInv.m_6836_(i, stack);

            present[i] = true;
            weights[i] = entry.weight();
            mins[i] = entry.minCount();
            maxs[i] = entry.maxCount();
        }

        m_38946_();

        // Push per-slot meta to the client that owns this menu (tooltips/UI).
        if (player instanceof ServerPlayer sp) {
            Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new S2CSyncLootEditorPageMeta(this.page, present, weights, mins, maxs));
        }

        // Push crate config to the client.
        if (player instanceof ServerPlayer sp) {
            // Permission level 2 is the same test isAdmin applies in LootEditorServerActions, so
            // the client's canEdit flag agrees with the edits the server will accept. The
            // placement mode is sent as its ordinal and kept on the client as a raw int.
            boolean canEdit = sp.m_20310_(2);
            SkyfallLootTable table = data.lootTable();
            Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new S2CSyncCrateConfig(
                            canEdit,
                            table.minItems(),
                            table.maxItems(),
                            table.minDifferentItems(),
                            table.maxDifferentItems(),
                            table.placementMode().ordinal(),
                            table.allowedSlotsCopy()
                    ));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true: no distance or state check is made.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // We handle shift-click from inventory -> loot slot explicitly
        if (index < ENTRIES_PER_PAGE) {
            // Shift-click out of loot slots: ignore (prevents pulling items out)
            return ItemStack.f_41583_;
        }

        // Indices below ENTRIES_PER_PAGE are the loot grid and were rejected above, so index here
        // points at a player inventory slot.
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        // Only for a ServerPlayer is the slot's backing inventory index passed to
        // addFromPlayerInventory, which takes one item. No stack is moved by this method itself,
        // and the empty stack is returned in every path.
        if (player instanceof ServerPlayer sp) {
            int invSlotIndex = slot.m_150661_();
            LootEditorServerActions.addFromPlayerInventory(sp, this, invSlotIndex);
        }

        return ItemStack.f_41583_;
    }

    /**
     * Backs the loot grid. Both overridden checks return false for any player or stack, which
     * keeps the grid display-only; entries change through LootEditorServerActions instead.
     */
    private static final class DisplayOnlySlot extends Slot {
        public DisplayOnlySlot(SimpleContainer container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
