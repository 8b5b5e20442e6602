// Stand-in for Minecraft 1.20.1's MinecraftServer (SRG names): one overworld, the players, commands, ticking and saving.
package net.minecraft.server;

import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel(this, Level.f_46428_, worldFolder.resolve("data"));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList m_6846_() { return playerList; }

    /**
     * Only the overworld exists here, so any other dimension key gives null, while Minecraft also
     * holds the Nether and the End.
     */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return overworld.m_46472_().equals(dimension) ? overworld : null;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    // Runs a command line (the dispatcher skips a leading "/"); a syntax error goes back to the source as a failure.
    public int runCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }

    /**
     * Stopping only saves the overworld's saved data here.
     */
    public void stop() {
        overworld.m_8895_().save();
    }
}
