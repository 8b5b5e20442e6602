// Stand-in for Minecraft 1.20.1's GuiGraphics (SRG names): paints fills, text, blits and tooltips onto a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private static boolean awtText = true; // false once AWT fonts turn out unavailable: glyphs become blocks
    private final BufferedImage img;
    private Graphics2D awt;
    private int ox, oy; // pose translation

    public GuiGraphics(BufferedImage img) { this.img = img; }

    public BufferedImage image() { return img; }

    public void translate(int dx, int dy) { ox += dx; oy += dy; } // undo with the negated offsets

    public void m_280509_(int x0, int y0, int x1, int y1, int argb) { // fill (alpha-blended)
        if (x0 > x1) { int t = x0; x0 = x1; x1 = t; }
        if (y0 > y1) { int t = y0; y0 = y1; y1 = t; }
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) blend(x + ox, y + oy, argb);
    }

    public void m_280656_(int x0, int x1, int y, int argb) { m_280509_(Math.min(x0, x1), y, Math.max(x0, x1) + 1, y + 1, argb); } // hLine

    public void m_280315_(int x, int y0, int y1, int argb) { m_280509_(x, Math.min(y0, y1), x + 1, Math.max(y0, y1) + 1, argb); } // vLine

    private void blend(int x, int y, int src) {
        int a = src >>> 24;
        if (a == 0 || x < 0 || y < 0 || x >= img.getWidth() || y >= img.getHeight()) return;
        int dst = img.getRGB(x, y), da = dst >>> 24, out = (a + da * (255 - a) / 255) << 24;
        for (int s = 0; s <= 16; s += 8) out |= ((((src >> s) & 255) * a + ((dst >> s) & 255) * (255 - a)) / 255) << s;
        img.setRGB(x, y, out);
    }

    // blit: a w x h region at (u, v) of a 256 x 256 texture, from /assets/<ns>/<path> on the classpath.
    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int w, int h) {
        BufferedImage t = TEXTURES.computeIfAbsent(tex, GuiGraphics::load);
        for (int j = 0; j < h; j++) for (int i = 0; i < w; i++) {
            int sx = (u + i) * t.getWidth() / 256, sy = (v + j) * t.getHeight() / 256;
            if (sx < t.getWidth() && sy < t.getHeight()) blend(x + i + ox, y + j + oy, t.getRGB(sx, sy));
        }
    }

    private static BufferedImage load(ResourceLocation tex) {
        try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + tex.getNamespace() + "/" + tex.getPath())) {
            if (in != null) return ImageIO.read(in);
        } catch (IOException e) {
            System.out.println("Cannot read texture " + tex + ": " + e);
        }
        BufferedImage missing = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB); // magenta/black checks
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) missing.setRGB(x, y, ((x + y) & 1) == 0 ? 0xFFF800F8 : 0xFF000000);
        return missing;
    }

    // drawString: each part in its style's colour (else the given one); returns the x after the text.
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return component(font, text, x, y, opaque(color), false, shadow);
    }

    private int component(Font font, Component c, int x, int y, int color, boolean bold, boolean shadow) {
        Style s = c.getStyle();
        if (s != null && s.color() != null) color = (color & 0xFF000000) | s.color();
        bold |= s != null && s.bold();
        int x0 = x;
        x = draw(c.contents(), x, y, color, bold, shadow);
        if (s != null && s.underlined() && x > x0) m_280656_(x0, x - 1, y + Font.LINE_H, color);
        for (Component sib : c.getSiblings()) x = component(font, sib, x, y, color, bold, shadow);
        return x;
    }

    // Host: plain text in one colour.
    public int text(String s, int x, int y, int color, boolean shadow) { return draw(s, x, y, opaque(color), false, shadow); }

    private static int opaque(int color) { return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color; }

    private int draw(String s, int x, int y, int color, boolean bold, boolean shadow) {
        if (s == null || s.isEmpty()) return x;
        if (shadow) glyphs(s, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2, bold);
        glyphs(s, x, y, color, bold);
        return x + Font.CHAR_W * s.codePointCount(0, s.length());
    }

    private void glyphs(String s, int x, int y, int color, boolean bold) {
        int[] cps = s.codePoints().toArray();
        for (int i = 0; i < cps.length; i++) {
            int gx = x + i * Font.CHAR_W;
            glyph(cps[i], gx, y, color);
            if (bold) glyph(cps[i], gx + 1, y, color);
        }
    }

    /**
     * Draws each character with an AWT monospaced font, or a 5 x 6 block once AWT fails, instead
     * of Minecraft's own bitmap font.
     */
    private void glyph(int cp, int x, int y, int color) {
        if (Character.isWhitespace(cp)) return;
        if (awtText) {
            try {
                if (awt == null) {
                    awt = img.createGraphics();
                    awt.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
                }
                awt.setColor(new Color(color, true));
                awt.drawString(new String(Character.toChars(cp)), x + ox, y + oy + 7);
                return;
            } catch (Throwable t) {
                awtText = false;
            }
        }
        m_280509_(x, y + 1, x + 5, y + 7, color);
    }

    // renderComponentTooltip: a dark box beside the mouse, kept inside the image.
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component c : lines) w = Math.max(w, font.m_92895_(c.getString()));
        int h = 8 + (lines.size() - 1) * 10 + (lines.size() > 1 ? 2 : 0);
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w + 4 > img.getWidth()) x = Math.max(4, mouseX - 16 - w);
        y = Math.max(4, Math.min(y, img.getHeight() - h - 4));
        m_280509_(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        // The border is one solid colour here, where Minecraft's tooltip border is a vertical
        // gradient.
        m_280509_(x - 3, y - 3, x + w + 3, y + h + 3, 0xFF5000A0);
        m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            m_280614_(font, lines.get(i), x, y, 0xFFFFFFFF, true);
            y += i == 0 ? 12 : 10;
        }
    }

    // Host: an item in a 16 x 16 slot: a box tinted by its name, a two-letter label and the count if above 1.
    public void renderItem(Font font, ItemStack stack, int x, int y) {
        // A tinted box with a text label stands in for the item's model, and the count is drawn
        // here too, which Minecraft's renderItem leaves to renderItemDecorations.
        if (stack.m_41619_()) return;
        String name = stack.m_41786_().getString();
        String[] words = name.trim().split("\\s+");
        String label = words.length > 1 ? "" + words[0].charAt(0) + words[1].charAt(0) : font.m_92834_(name, 12);
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (name.hashCode() & 0x7F7F7F) + 0x303030);
        text(label, x + 2, y + 1, 0xFFFFFFFF, true);
        if (stack.m_41613_() > 1) {
            String n = String.valueOf(stack.m_41613_());
            text(n, x + 17 - font.m_92895_(n), y + 9, 0xFFFFFFFF, true);
        }
    }
}
