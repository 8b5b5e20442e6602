// Stand-in for Minecraft 1.20.1's Style (SRG names): colour, formats and click/hover actions of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic, boolean underlined, ClickEvent clickEvent, HoverEvent<?> hoverEvent) {
    public static final Style EMPTY = new Style(null, false, false, false, null, null);

    public Style m_131142_(ClickEvent event) { return new Style(color, bold, italic, underlined, event, hoverEvent); }
    public Style m_131144_(HoverEvent<?> event) { return new Style(color, bold, italic, underlined, clickEvent, event); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic, underlined, clickEvent, hoverEvent);
            case ITALIC -> new Style(color, bold, true, underlined, clickEvent, hoverEvent);
            case UNDERLINE -> new Style(color, bold, italic, true, clickEvent, hoverEvent);
            default -> new Style(f.getColor(), bold, italic, underlined, clickEvent, hoverEvent);
        };
    }
}
