// Stand-in for Minecraft 1.20.1's Minecraft client (SRG names): player, level, open screen, models; the host drives it.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    public static final int WIDTH = 480, HEIGHT = 270; // GUI window, scaled pixels
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_;      // screen
    public final Font font = new Font();
    public final List<String> shown = new ArrayList<>(); // chat lines and toasts, in order
    public boolean shiftDown;                            // read by Screen.m_96638_
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private ClientPacketListener connection;

    public static Minecraft m_91087_() { return INSTANCE; } // getInstance

    public ModelManager m_91304_() { return modelManager; } // getModelManager

    public BlockRenderDispatcher m_91289_() { return blockRenderer; } // getBlockRenderer

    public ClientPacketListener m_91403_() { return connection; } // getConnection

    // Host: join as this server player; starts with no screen and nothing shown.
    public void connect(ServerPlayer serverPlayer, LocalPlayer player, ClientLevel level) {
        connection = new ClientPacketListener(serverPlayer);
        f_91074_ = player;
        f_91073_ = level;
        f_91080_ = null;
        shown.clear();
    }

    // setScreen: null closes. Leaving a container screen closes its menu on both sides (unless already replaced).
    public void m_91152_(Screen screen) {
        if (f_91080_ instanceof AbstractContainerScreen<?> old && old != screen) {
            AbstractContainerMenu menu = old.m_6262_();
            if (f_91074_ != null && f_91074_.f_36096_ == menu) f_91074_.f_36096_ = null;
            ServerPlayer sp = connection == null ? null : connection.serverPlayer();
            if (sp != null && sp.f_36096_ != null && sp.f_36096_.f_38840_ == menu.f_38840_) sp.f_36096_ = null;
        }
        f_91080_ = screen;
        // Always lays out at the fixed 480 x 270; the game uses the window's scaled size.
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public void tick() { if (f_91080_ != null) f_91080_.m_86600_(); }

    // Host: left click at GUI coordinates on the open screen, shift held if asked.
    public boolean click(double x, double y, boolean shift) {
        if (f_91080_ == null) return false;
        shiftDown = shift;
        try {
            return f_91080_.m_6375_(x, y, 0);
        } finally {
            shiftDown = false;
        }
    }

    public void show(String line) {
        shown.add(line);
        System.out.println(line);
    }

    public BufferedImage renderScreen(int mouseX, int mouseY) {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(img);
        g.m_280509_(0, 0, WIDTH, HEIGHT, 0xFF3A5A7A); // stands for the world behind the GUI
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return img;
    }

    public void saveScreen(Path png, int mouseX, int mouseY) {
        try {
            if (png.toAbsolutePath().getParent() != null) Files.createDirectories(png.toAbsolutePath().getParent());
            ImageIO.write(renderScreen(mouseX, mouseY), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
