// Stand-in for Minecraft 1.20.1's BlockBehaviour (SRG names): block properties and the use hook.
package net.minecraft.world.level.block.state;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block properties here also carry the fluid and the tags.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        boolean air;
        boolean collision = true;
        Fluid fluid = Fluids.EMPTY;
        final Set<TagKey<Block>> tags = new HashSet<>();

        public static Properties m_284310_() {
            return new Properties();
        }

        // Host: vanilla block kinds the stand-in world needs.
        public Properties air() { air = true; collision = false; return this; }
        public Properties noCollision() { collision = false; return this; }
        public Properties fluid(Fluid fluid) { this.fluid = fluid; collision = false; return this; }
        /**
         * Tags are fixed here by code; in Minecraft block tags come from data packs.
         */
        public Properties tag(TagKey<Block> tag) { tags.add(tag); return this; }
    }
}
