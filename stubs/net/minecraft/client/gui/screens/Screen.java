// Stand-in for Minecraft 1.20.1's Screen (SRG names): a GUI screen holding widgets in a 480 x 270 window.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_;       // minecraft
    public int f_96543_;                // width
    public int f_96544_;                // height
    protected Font f_96547_;            // font
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    // Host (the game's init(Minecraft, int, int)): lay the screen out in a window of the given size.
    public final void init(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.font;
        f_96543_ = width;
        f_96544_ = height;
        renderables.clear();
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {} // init: subclasses add their widgets

    public void m_86600_() {} // tick: subclasses update per tick

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { // addRenderableWidget
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener c : List.copyOf(children)) if (c.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); } // renderBackground

    /**
     * The game lists the item's full tooltip lines; this stub gives only its name.
     */
    public static List<Component> m_280152_(Minecraft mc, ItemStack stack) { return List.of(stack.m_41786_()); } // getTooltipFromItem

    public static boolean m_96638_() { return Minecraft.m_91087_().shiftDown; } // hasShiftDown
}
