// Stand-in for Minecraft 1.20.1's BlockHitResult: where a use click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(Vec3 location, BlockPos blockPos) {
}
