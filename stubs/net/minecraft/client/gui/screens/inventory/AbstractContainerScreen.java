// Stand-in for Minecraft 1.20.1's AbstractContainerScreen (SRG names): a centred container GUI with slots, labels and tooltips.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;            // imageWidth
    protected int f_97727_ = 166;            // imageHeight
    protected int f_97728_ = 8;              // titleLabelX
    protected int f_97729_ = 6;              // titleLabelY
    protected int f_97730_ = 8;              // inventoryLabelX
    protected int f_97731_ = f_97727_ - 94;  // inventoryLabelY
    protected final T f_97732_;              // menu
    protected Slot f_97734_;                 // hoveredSlot
    protected int f_97735_;                  // leftPos
    protected int f_97736_;                  // topPos
    protected final Component f_169604_;     // playerInventoryTitle

    protected AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237113_("Inventory");
    }

    @Override
    public T m_6262_() { return f_97732_; }

    public int leftPos() { return f_97735_; }

    public int topPos() { return f_97736_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_86600_() { m_181908_(); }

    protected void m_181908_() {} // containerTick: subclasses refresh from the synced menu

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY); // renderBg

    // Background, widgets, slot contents with the hovered slot highlighted, then labels relative to the GUI corner.
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        f_97734_ = null;
        g.translate(f_97735_, f_97736_);
        // Every slot is drawn and hit-tested; Minecraft skips slots whose isActive is false.
        for (Slot slot : f_97732_.f_38839_) {
            g.renderItem(f_96547_, slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            if (isOver(slot, mouseX, mouseY)) {
                f_97734_ = slot;
                g.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF);
            }
        }
        m_280003_(g, mouseX, mouseY);
        g.translate(-f_97735_, -f_97736_);
    }

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) { // renderLabels
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) { // renderTooltip: the hovered slot's item
        // Minecraft also hides this tooltip while an item is carried on the cursor; this stub does
        // not check.
        if (f_97734_ != null && f_97734_.m_6657_()) g.m_280666_(f_96547_, m_280152_(f_96541_, f_97734_.m_7993_()), mouseX, mouseY);
    }

    private boolean isOver(Slot slot, double mx, double my) {
        double x = mx - f_97735_ - slot.f_40220_, y = my - f_97736_ - slot.f_40221_;
        return x >= 0 && x < 16 && y >= 0 && y < 16;
    }

    // Widgets first; then a slot: shift + left button quick-moves it in the server's matching menu.
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot hit = null;
        for (Slot slot : f_97732_.f_38839_) if (isOver(slot, mouseX, mouseY)) { hit = slot; break; }
        if (hit == null) return false;
        ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
        // Only shift with the left button acts, running the quick move on the server menu
        // directly, where Minecraft sends a click packet and also handles pick-up and dragging;
        // other slot clicks are swallowed.
        if (button == 0 && m_96638_() && conn != null) {
            ServerPlayer sp = conn.serverPlayer();
            AbstractContainerMenu server = sp.f_36096_;
            if (server != null && server.f_38840_ == f_97732_.f_38840_) {
                server.m_150399_(f_97732_.f_38839_.indexOf(hit), 0, ClickType.QUICK_MOVE, sp);
                server.m_38946_();
            }
        }
        return true;
    }
}
