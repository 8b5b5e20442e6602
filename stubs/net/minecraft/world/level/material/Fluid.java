// Stand-in for Minecraft 1.20.1's Fluid: a fluid type.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;

    public Fluid(String name) {
        this.name = name;
    }

    @Override public String toString() { return name; }
}
