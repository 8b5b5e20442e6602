// Stand-in for Minecraft 1.20.1's Button (SRG names): a box with a centred label that runs its action on click.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); } // builder

    @Override
    protected void onClick(double mouseX, double mouseY) { onPress.m_93750_(this); }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY) {
        // Flat fills replace Minecraft's textured button background, and a long label is cut to
        // fit rather than scrolled.
        boolean hovered = f_93623_ && isInside(mouseX, mouseY);
        g.m_280509_(x, y, x + width, y + height, hovered ? 0xFFFFFFFF : 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, !f_93623_ ? 0xFF303030 : hovered ? 0xFF7080A0 : 0xFF6F6F6F);
        Font font = Minecraft.m_91087_().font;
        String label = font.m_92834_(message.getString(), width - 4);
        g.text(label, x + (width - font.m_92895_(label)) / 2, y + (height - Font.LINE_H) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    public interface OnPress {
        void m_93750_(Button button); // onPress
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int width, int height) { // bounds
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); } // build
    }
}
