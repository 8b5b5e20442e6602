// Stand-in for Minecraft 1.20.1's CommandSourceStack (SRG names): who runs a command, where, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player; // null for the console
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Vec3 position, ServerLevel level, int permission) {
        this.server = server;
        this.player = player;
        this.position = position;
        this.level = level;
        this.permission = permission;
    }

    /** The player as source: its permission level, position, level and server. */
    public CommandSourceStack(ServerPlayer player) {
        this(player.m_20194_(), player, player.m_20182_(), player.m_284548_(), player.permissionLevel);
    }

    /** The server console: permission 4, no player, at the overworld spawn. */
    public static CommandSourceStack forConsole(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        BlockPos spawn = overworld.m_220360_();
        return new CommandSourceStack(server, null, new Vec3(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_()), overworld, 4);
    }

    @Override
    public boolean m_6761_(int level) { return permission >= level; }

    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return level; }
    public MinecraftServer m_81377_() { return server; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    // Single player host: no other operators to broadcast to, so broadcastToOps changes nothing.
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { deliver(message.get()); }

    public void m_81352_(Component message) {
        deliver(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void deliver(Component message) {
        if (player != null) player.m_213846_(message);
        else server.sendSystemMessage(message);
    }
}
