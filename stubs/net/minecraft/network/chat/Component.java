// Stand-in for Minecraft 1.20.1's Component (SRG names): styled text with siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String contents();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(contents()).setStyle(getStyle());
        for (Component sibling : getSiblings()) copy.m_7220_(sibling);
        return copy;
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
