// Stand-in for Forge 1.20.1's FMLClientSetupEvent: posted on the mod bus after common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
