// Stand-in for Minecraft 1.20.1's Fluids (SRG names): empty, water and lava.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid("empty");
    public static final FlowingFluid f_76193_ = new FlowingFluid("water");
    public static final FlowingFluid LAVA = new FlowingFluid("lava");
}
