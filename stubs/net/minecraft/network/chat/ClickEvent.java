// Stand-in for Minecraft 1.20.1's ClickEvent: what clicking a chat text does.
package net.minecraft.network.chat;

public record ClickEvent(ClickEvent.Action action, String value) {
    public enum Action { SUGGEST_COMMAND }
}
