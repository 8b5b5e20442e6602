// Stand-in for Minecraft 1.20.1's BlockPosArgument (SRG names): three coordinates, absolute or `~` relative.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    /** Parsed coordinates: each axis a value, relative to the source position when rel is set. */
    public record Coordinates(double[] value, boolean[] rel) {
        public BlockPos resolve(Vec3 base) {
            double[] b = {base.f_82479_, base.f_82480_, base.f_82481_};
            int[] p = new int[3];
            for (int i = 0; i < 3; i++) p[i] = rel[i] ? (int) Math.floor(b[i] + value[i]) : (int) value[i];
            return new BlockPos(p[0], p[1], p[2]);
        }
    }

    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    /**
     * Minecraft's getLoadedBlockPos throws when the position is unloaded or outside the world's
     * height; this stub resolves and returns any position without those checks.
     */
    public static BlockPos m_264582_(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, Coordinates.class).resolve(ctx.getSource().m_81371_());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] value = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", start);
                }
                reader.skip();
            }
            // Caret (^) local coordinates are not parsed here, unlike Minecraft, which accepts
            // them in place of ~ and absolute values.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                rel[i] = true;
                if (reader.canRead() && reader.peek() != ' ') value[i] = reader.readDouble();
            } else {
                value[i] = reader.readInt();
            }
        }
        return new Coordinates(value, rel);
    }
}
