// Stand-in for Minecraft 1.20.1's RenderType (SRG names): a named render layer.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType m_110451_() { return SOLID; } // solid

    @Override
    public String toString() { return name; }
}
