// Stand-in for Minecraft 1.20.1's FlowingFluid: a fluid that can flow (water, lava).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    public FlowingFluid(String name) {
        super(name);
    }
}
