// Stand-in for Minecraft 1.20.1's launcher (the example host): loads the mod as Forge does, starts the server with one
// operator player and its client in this process, and runs console lines.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/**
 * Unlike Minecraft's server entry point, which starts a dedicated server, this host loads the mod,
 * builds one world with a permission-level-4 player holding five hotbar stacks, copies that
 * inventory into a client in the same process, and runs console lines against both.
 */
public final class Main {
    private static final String[] HOTBAR = {"diamond", "iron_ingot", "bread", "apple", "ender_pearl"};
    private static final int[] HOTBAR_COUNTS = {3, 16, 8, 5, 4};

    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.m_91087_();
    private double mouseX;
    private double mouseY;

    private Main(Path worldFolder) {
        server = new MinecraftServer(worldFolder);
        ServerLevel level = server.overworld();
        player = new ServerPlayer(level, "Dev", 4);
        BlockPos spawn = level.m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        server.m_6846_().add(player);

        ClientLevel clientLevel = new ClientLevel();
        LocalPlayer local = new LocalPlayer(clientLevel, "Dev");
        for (int i = 0; i < HOTBAR.length; i++) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(HOTBAR[i])), HOTBAR_COUNTS[i]);
            player.m_150109_().m_6836_(i, stack);
            local.m_150109_().m_6836_(i, stack.m_41777_());
        }
        client.connect(player, local, clientLevel);
    }

    // Loads the mod (once per process: registries are global), then starts a server on the world folder.
    public static Main start(Path worldFolder) {
        ModLoader.loadMods("com.jalvedex.skyfall");
        return new Main(worldFolder);
    }

    // Runs one console line; false once the host has stopped.
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return true;
        if (w[0].startsWith("/")) {
            server.runCommand(new CommandSourceStack(player), line.trim());
            return true;
        }
        switch (w[0]) {
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                // Each console tick advances the server and then the client once, in that order.
                for (int i = 0; i < n; i++) {
                    server.tick();
                    client.tick();
                }
            }
            case "use" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                ServerLevel level = server.overworld();
                BlockState state = level.m_8055_(pos);
                BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), pos);
                System.out.println("Used " + state + ": " + state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit));
            }
            case "hotbar" -> {
                // The selected slot is set directly on both sides, with no packet between them.
                player.m_150109_().f_35977_ = Integer.parseInt(w[1]);
                client.f_91074_.m_150109_().f_35977_ = player.m_150109_().f_35977_;
            }
            case "click", "shift-click" -> {
                mouseX = Double.parseDouble(w[1]);
                mouseY = Double.parseDouble(w[2]);
                client.click(mouseX, mouseY, w[0].equals("shift-click"));
            }
            case "screen" -> client.saveScreen(Path.of(w[1]), (int) mouseX, (int) mouseY);
            case "close" -> client.m_91152_(null);
            case "stop" -> {
                server.stop();
                return false;
            }
            default -> throw new IllegalArgumentException("Unknown console line: " + line);
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        Main host = start(Path.of(args.length > 0 ? args[0] : "run/world"));
        System.out.println("Skyfall host ready: /<command>, tick [N], use X Y Z, hotbar N, click X Y, shift-click X Y, screen FILE.png, close, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!host.run(line)) return;
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        host.server.stop();
    }
}
