// Stand-in for Minecraft 1.20.1's HoverEvent (SRG names): what hovering a chat text shows.
package net.minecraft.network.chat;

public record HoverEvent<T>(HoverEvent.Action<T> action, T value) {
    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>("show_text");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override public String toString() { return name; }
    }
}
