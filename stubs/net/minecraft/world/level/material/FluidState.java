// Stand-in for Minecraft 1.20.1's FluidState (SRG names): the fluid in a block.
package net.minecraft.world.level.material;

public record FluidState(Fluid fluid) {
    public boolean m_76178_() { return fluid == Fluids.EMPTY; }
    public boolean m_192917_(Fluid other) { return fluid == other; }
}
