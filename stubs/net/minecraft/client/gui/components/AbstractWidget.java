// Stand-in for Minecraft 1.20.1's AbstractWidget (SRG names): a positioned, labelled, clickable widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public int x, y, width, height;
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public void m_93666_(Component message) { this.message = message; } // setMessage

    public Component getMessage() { return message; }

    public boolean isInside(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) renderWidget(g, mouseX, mouseY);
    }

    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY);

    protected abstract void onClick(double mouseX, double mouseY);

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !isInside(mouseX, mouseY)) return false;
        // No click sound plays here, unlike Minecraft, which plays the press sound before onClick.
        onClick(mouseX, mouseY);
        return true;
    }
}
