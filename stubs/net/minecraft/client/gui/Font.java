// Stand-in for Minecraft 1.20.1's Font (SRG names): a fixed 6 px per character font, 8 px tall.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_W = 6, LINE_H = 8;

    public int m_92895_(String text) { return text == null ? 0 : CHAR_W * text.codePointCount(0, text.length()); } // width

    public String m_92834_(String text, int maxWidth) { // plainSubstrByWidth
        int n = Math.max(0, maxWidth / CHAR_W);
        return n >= text.codePointCount(0, text.length()) ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }
}
