/*
 * Builds and registers the /skyfall command tree. Its branches read or change the settings and
 * loot table held in SkyfallSavedData, spawn FallingCrateEntity crates, or open a LootEditorMenu
 * screen. Executors that need settings call SkyfallSavedData.get(server) each time they run rather
 * than keeping a reference, so they act on whatever the server holds at that moment. Edits made
 * through lootTable() are followed by data.m_77762_(), while the other settings go through setters
 * on the data object. Executors return 1 on success and 0 on their refusal paths. The three
 * private helpers at the end hold the longer logic for the editor screen, bulk randomizing and
 * paged listing.
 */
package com.jalvedex.skyfall;

import com.jalvedex.skyfall.data.LootEntry;
import com.jalvedex.skyfall.data.SkyfallLootTable;
import com.jalvedex.skyfall.data.SkyfallSavedData;
import com.jalvedex.skyfall.entity.FallingCrateEntity;
import com.jalvedex.skyfall.menu.LootEditorMenu;
import com.jalvedex.skyfall.world.SkyfallSpawner;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static members: the registration entry point and the helpers its executors call. It
 * is final and has a private constructor, so it is never instantiated.
 */
public final class SkyfallCommands {
    private SkyfallCommands() {}

    /**
     * Takes the server's command dispatcher and registers one root literal, "skyfall". The
     * requires check on that root gates every subcommand beneath it, so a source that fails the
     * check cannot run any branch.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Nodes are nested with then(), and bounded argument types such as integer(5, 86400)
        // reject out-of-range input before the executor runs. That is why the executors below use
        // parsed values without range checks of their own.
        dispatcher.register(
                Commands.m_82127_("skyfall")
                        .requires(src -> src.m_6761_(2)) // op level 2
                        .then(Commands.m_82127_("status")
                                .executes(ctx -> {
                                    // status only reads and changes nothing. It sends one chat
                                    // line per setting, and its messages pass false as the second
                                    // argument, whereas the commands that change state pass true.
                                    CommandSourceStack src = ctx.getSource();
                                    MinecraftServer server = src.m_81377_();
                                    SkyfallSavedData data = SkyfallSavedData.get(server);

                                    src.m_288197_(() ->
                                            Component.m_237113_("Skyfall: Crates")
                                                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), false);
                                    src.m_288197_(() -> Component.m_237113_("Enabled: ")
                                            .m_7220_(Component.m_237113_(String.valueOf(data.enabled())).m_130940_(data.enabled() ? ChatFormatting.GREEN : ChatFormatting.RED)), false);
                                    src.m_288197_(() -> Component.m_237113_("Spawn interval (seconds): ")
                                            .m_7220_(Component.m_237113_(String.valueOf(data.spawnIntervalSeconds())).m_130940_(ChatFormatting.YELLOW)), false);
                                    // Roll bounds are read from the loot table object rather than
                                    // from fields of the saved data, so this line shows whatever
                                    // setRolls or randomizeAllLoot last stored there.
                                    src.m_288197_(() -> Component.m_237113_("Rolls: ")
                                            .m_7220_(Component.m_237113_(data.lootTable().minRolls() + " .. " + data.lootTable().maxRolls()).m_130940_(ChatFormatting.YELLOW)), false);
                                    src.m_288197_(() -> Component.m_237113_("Loot entries: ")
                                            .m_7220_(Component.m_237113_(String.valueOf(data.lootTable().size())).m_130940_(ChatFormatting.GOLD)), false);
                                    src.m_288197_(() -> Component.m_237113_("Radius: ")
                                            .m_7220_(Component.m_237113_(data.radiusMin() + " .. " + data.radiusMax()).m_130940_(ChatFormatting.YELLOW)), false);
                                    src.m_288197_(() -> Component.m_237113_("Drop height: ")
                                            .m_7220_(Component.m_237113_(data.dropHeightMin() + " .. " + data.dropHeightMax()).m_130940_(ChatFormatting.YELLOW)), false);
                                    // Locale.ROOT keeps the decimal separator a dot whatever the
                                    // server's default locale is; a multiplier of 1.5 prints as
                                    // "1.50".
                                    src.m_288197_(() -> Component.m_237113_("Fall speed multiplier: ")
                                            .m_7220_(Component.m_237113_(String.format(Locale.ROOT, "%.2f", data.fallSpeedMultiplier())).m_130940_(ChatFormatting.YELLOW)), false);
                                    // Prints the dimension string and the m_123344_() text of the
                                    // position as "<dimension> @ <position>", the same format the
                                    // anchor show branch uses.
                                    src.m_288197_(() -> Component.m_237113_("Anchor: ")
                                            .m_7220_(Component.m_237113_(data.anchorDimension()).m_130940_(ChatFormatting.YELLOW))
                                            .m_7220_(Component.m_237113_(" @ " + data.anchorPos().m_123344_()).m_130940_(ChatFormatting.YELLOW)), false);
                                    return 1;
                                })
                        )

                        .then(Commands.m_82127_("fallspeed")
                                .then(Commands.m_82129_("mult", DoubleArgumentType.doubleArg(0.1, 6.0))
                                        .executes(ctx -> {
                                            // The parser limits mult to 0.1 through 6.0, so an
                                            // input such as 7 fails parsing and this executor
                                            // never runs.
                                            double mult = DoubleArgumentType.getDouble(ctx, "mult");
                                            SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                            // The double is narrowed to float for the setter. The
                                            // confirmation then reads the value back from data
                                            // instead of echoing mult, so it shows what was
                                            // stored; an input of 1.234 is reported as "1.23".
                                            data.setFallSpeedMultiplier((float) mult);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Skyfall fall speed multiplier set to ")
                                                            .m_7220_(Component.m_237113_(String.format(Locale.ROOT, "%.2f", data.fallSpeedMultiplier())).m_130940_(ChatFormatting.YELLOW)),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )

                        .then(Commands.m_82127_("genchunks")
                                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            // BoolArgumentType accepts only true or false. The
                                            // value is stored and then echoed from the parsed
                                            // argument, green for true and red for false.
                                            boolean generate = BoolArgumentType.getBool(ctx, "value");
                                            SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                            data.setGenerateNewChunks(generate);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Skyfall generateNewChunks set to " + generate)
                                                            .m_130940_(generate ? ChatFormatting.GREEN : ChatFormatting.RED),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )

                        .then(Commands.m_82127_("enable")
                                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            // Same pattern as genchunks: the value is stored
                                            // through the setter, and the message echoes the
                                            // parsed value rather than reading it back from data.
                                            boolean value = BoolArgumentType.getBool(ctx, "value");
                                            SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                            data.setEnabled(value);

                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Skyfall enabled set to ")
                                                            .m_7220_(Component.m_237113_(String.valueOf(value)).m_130940_(value ? ChatFormatting.GREEN : ChatFormatting.RED)),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )

                        .then(Commands.m_82127_("timer")
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(5, 86400))
                                        .executes(ctx -> {
                                            // The interval must lie between 5 and 86400 seconds
                                            // inclusive. The message echoes the parsed seconds,
                                            // not a value read back from data.
                                            int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                            SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                            data.setSpawnIntervalSeconds(seconds);

                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Skyfall spawn interval set to ")
                                                            .m_7220_(Component.m_237113_(seconds + " seconds").m_130940_(ChatFormatting.YELLOW)),
                                                    true
                                            );
                                            return 1;
                                        })
                                )
                        )

                        .then(Commands.m_82127_("setrolls")
                                .then(Commands.m_82129_("min", IntegerArgumentType.integer(1, 27))
                                        .then(Commands.m_82129_("max", IntegerArgumentType.integer(1, 27))
                                                .executes(ctx -> {
                                                    // min and max are bounded to 1..27 separately, so
                                                    // the parser accepts a min above max, as in
                                                    // "setrolls 5 2".
                                                    int min = IntegerArgumentType.getInteger(ctx, "min");
                                                    int max = IntegerArgumentType.getInteger(ctx, "max");

                                                    SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                                    // The roll range lives on the loot table, so it is
                                                    // changed there, and m_77762_() is then called on
                                                    // data, as in the other loot-table edits in this
                                                    // class.
                                                    data.lootTable().setRolls(min, max);
                                                    data.m_77762_();

                                                    // The message computes its own upper bound as
                                                    // Math.max(min, max) instead of reading the table
                                                    // back, so "setrolls 5 2" reports "5 .. 5". What is
                                                    // actually stored is decided inside setRolls.
                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Skyfall rolls set to ")
                                                                    .m_7220_(Component.m_237113_(min + " .. " + Math.max(min, max)).m_130940_(ChatFormatting.YELLOW)),
                                                            true
                                                    );
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        .then(Commands.m_82127_("gui")
                                .executes(ctx -> openLootEditor(ctx.getSource()))
                                .then(Commands.m_82127_("clear")
                                        .executes(ctx -> {
                                            // before is read prior to clear() so the message can
                                            // say how many entries were dropped. On an empty table
                                            // it reports 0 removed and still returns 1.
                                            SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                            int before = data.lootTable().size();
                                            data.lootTable().clear();
                                            data.m_77762_();

                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Cleared Skyfall loot entries (" + before + " removed).")
                                                            .m_130940_(ChatFormatting.RED),
                                                    true
                                            );
                                            return 1;
                                        })
                                )



                                .then(Commands.m_82127_("addhand")
                                        .then(Commands.m_82129_("weight", IntegerArgumentType.integer(1, 100000))
                                                .then(Commands.m_82129_("minCount", IntegerArgumentType.integer(1, 64))
                                                        .then(Commands.m_82129_("maxCount", IntegerArgumentType.integer(1, 64))
                                                                .executes(ctx -> {
                                                                    CommandSourceStack src = ctx.getSource();
                                                                    Player player = src.m_81375_();

                                                                    ItemStack hand = player.m_21205_();
                                                                    // The empty-hand check runs before the arguments are
                                                                    // read and before data is touched, so a refused
                                                                    // attempt leaves the table unchanged and returns 0.
                                                                    if (hand.m_41619_()) {
                                                                        src.m_81352_(Component.m_237113_("Hold an item in your main hand.").m_130940_(ChatFormatting.RED));
                                                                        return 0;
                                                                    }

                                                                    int weight = IntegerArgumentType.getInteger(ctx, "weight");
                                                                    // minCount and maxCount are each bounded to 1..64
                                                                    // independently, so a maxCount below minCount still
                                                                    // passes parsing.
                                                                    int min = IntegerArgumentType.getInteger(ctx, "minCount");
                                                                    int max = IntegerArgumentType.getInteger(ctx, "maxCount");

                                                                    SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());
                                                                    // The held stack is handed to LootEntry as it is,
                                                                    // with its current size and whatever data it
                                                                    // carries. How it is kept is up to the LootEntry
                                                                    // constructor.
                                                                    LootEntry entry = new LootEntry(hand, weight, min, max);
                                                                    data.lootTable().add(entry);
                                                                    data.m_77762_();

                                                                    // The index shown is size - 1, read after the add;
                                                                    // adding to a table of 3 entries reports "#3". That
                                                                    // matches the position gui remove expects when add
                                                                    // appends at the end.
                                                                    int index = data.lootTable().size() - 1;
                                                                    // The item's display name, styled AQUA, is followed
                                                                    // by the weight and count range. The upper count is
                                                                    // printed as Math.max(min, max), so counts 8 and 3
                                                                    // show "8..8".
                                                                    src.m_288197_(() ->
                                                                            Component.m_237113_("Added loot entry #" + index + ": ").m_130940_(ChatFormatting.GREEN)
                                                                                    .m_7220_(hand.m_41786_().m_6881_().m_130940_(ChatFormatting.AQUA))
                                                                                    .m_7220_(Component.m_237113_(" [weight=" + weight + ", " + min + ".." + Math.max(min, max) + "]")
                                                                                            .m_130940_(ChatFormatting.YELLOW)),
                                                                            true);
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("index", IntegerArgumentType.integer(0))
                                                .executes(ctx -> {
                                                    // index has only a lower bound of 0. The executor
                                                    // treats a null from get(index) as "no such entry"
                                                    // and returns 0 without changing the table.
                                                    int index = IntegerArgumentType.getInteger(ctx, "index");
                                                    SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());

                                                    LootEntry e = data.lootTable().get(index);
                                                    if (e == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("No loot entry at index " + index + ".").m_130940_(ChatFormatting.RED));
                                                        return 0;
                                                    }

                                                    // The template is taken before remove(index) so the
                                                    // message can still name the item after its entry
                                                    // has left the table.
                                                    ItemStack item = e.template();
                                                    data.lootTable().remove(index);
                                                    data.m_77762_();

                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Removed loot entry #" + index + ": ").m_130940_(ChatFormatting.RED)
                                                                    .m_7220_(item.m_41786_().m_6881_().m_130940_(ChatFormatting.AQUA)),
                                                            true
                                                    );
                                                    return 1;
                                                })
                                        )
                                )

                                .then(Commands.m_82127_("list")
                                        .executes(ctx -> list(ctx.getSource(), 0))
                                        .then(Commands.m_82129_("page", IntegerArgumentType.integer(0))
                                                .executes(ctx -> list(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "page")))
                                        )
                                )
                        )

                        .then(Commands.m_82127_("loot")
                                .executes(ctx -> {
                                    // loot on its own changes nothing. It only points to the
                                    // editor and to the confirm form of randomize-all.
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_("Use ")
                                                    .m_7220_(Component.m_237113_("/skyfall gui").m_130940_(ChatFormatting.AQUA))
                                                    .m_7220_(Component.m_237113_(" for the editor, or "))
                                                    .m_7220_(Component.m_237113_("/skyfall loot randomize-all confirm").m_130940_(ChatFormatting.YELLOW))
                                                    .m_7220_(Component.m_237113_(" to instantly fill the loot table with randomized items.")),
                                            false);
                                    return 1;
                                })
                                .then(Commands.m_82127_("randomize-all")
                                        .executes(ctx -> {
                                            // Without the confirm literal nothing is wiped: the
                                            // warning goes out as an error message and 0 is
                                            // returned. Only "randomize-all confirm" reaches
                                            // randomizeAllLoot.
                                            ctx.getSource().m_81352_(
                                                    Component.m_237113_("This will wipe the current Skyfall loot table and replace it with all registered items using randomized values.")
                                                            .m_130940_(ChatFormatting.RED)
                                                            .m_7220_(Component.m_237113_(" Run ").m_130940_(ChatFormatting.GRAY))
                                                            .m_7220_(Component.m_237113_("/skyfall loot randomize-all confirm").m_130940_(ChatFormatting.YELLOW))
                                                            .m_7220_(Component.m_237113_(" to continue.").m_130940_(ChatFormatting.GRAY)));
                                            return 0;
                                        })
                                        .then(Commands.m_82127_("confirm")
                                                .executes(ctx -> randomizeAllLoot(ctx.getSource()))
                                        )
                                )
                        )

                        .then(Commands.m_82127_("spawn")
                                .executes(ctx -> {
                                    // Without a position argument, the crate is placed from the
                                    // source's own position and level, which need not belong to a
                                    // player.
                                    CommandSourceStack src = ctx.getSource();
                                    ServerLevel level = src.m_81372_();

                                    Vec3 playerPos = src.m_81371_();
                                    double x = playerPos.f_82479_;
                                    double z = playerPos.f_82481_;
                                    // Height is the source's y plus 90, capped at
                                    // level.m_151558_() minus 5. If m_151558_() returned 320, a
                                    // source at y 70 gives min(315, 160) = 160, and one at y 250
                                    // gives 315.
                                    double y = Math.min(level.m_151558_() - 5, playerPos.f_82480_ + 90);

                                    SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());

                                    FallingCrateEntity e = new FallingCrateEntity(level);
                                    // The 0.5 offsets are added to the source's exact x and z, not
                                    // to block coordinates. The crate therefore sits half a block
                                    // from the source on both axes rather than on a block centre.
                                    e.m_6034_(x + 0.5, y, z + 0.5);
                                    e.m_20334_(0, -0.10, 0);
                                    e.setFallSpeedMultiplier(data.fallSpeedMultiplier());
                                    level.m_7967_(e);

                                    src.m_288197_(() -> Component.m_237113_("Spawned Skyfall crate above you.").m_130940_(ChatFormatting.GREEN), true);
                                    return 1;
                                })
                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            ServerLevel level = src.m_81372_();

                                            // The argument is read as a BlockPos, and relative
                                            // forms such as "~ ~10 ~" are resolved against the
                                            // source's position.
                                            BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
                                            SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());

                                            FallingCrateEntity e = new FallingCrateEntity(level);
                                            // Here the offsets centre the crate on the chosen
                                            // block in x and z and raise it half a block in y. For
                                            // example, pos (10, 200, -4) spawns it at (10.5,
                                            // 200.5, -3.5).
                                            e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                                            e.m_20334_(0, -0.10, 0);
                                            e.setFallSpeedMultiplier(data.fallSpeedMultiplier());
                                            level.m_7967_(e);

                                            src.m_288197_(() -> Component.m_237113_("Spawned Skyfall crate at " + pos.m_123344_()).m_130940_(ChatFormatting.GREEN), true);
                                            return 1;
                                        })
                                )
                        )

                        .then(Commands.m_82127_("radius")
                                .then(Commands.m_82129_("min", IntegerArgumentType.integer(0, 100_000))
                                        .then(Commands.m_82129_("max", IntegerArgumentType.integer(0, 100_000))
                                                .executes(ctx -> {
                                                    // Both bounds run from 0 to 100000 independently.
                                                    // The message reads radiusMin and radiusMax back
                                                    // after setRadius, so it reports whatever setRadius
                                                    // stored rather than the raw arguments.
                                                    int min = IntegerArgumentType.getInteger(ctx, "min");
                                                    int max = IntegerArgumentType.getInteger(ctx, "max");
                                                    SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                                    data.setRadius(min, max);
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Skyfall radius set to " + data.radiusMin() + " .. " + data.radiusMax()).m_130940_(ChatFormatting.YELLOW), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        .then(Commands.m_82127_("drophigh")
                                .then(Commands.m_82129_("min", IntegerArgumentType.integer(20, 1000))
                                        .then(Commands.m_82129_("max", IntegerArgumentType.integer(20, 1000))
                                                .executes(ctx -> {
                                                    // Each height bound must be between 20 and 1000.
                                                    // Like radius, the message shows the values read
                                                    // back from data after setDropHeight.
                                                    int min = IntegerArgumentType.getInteger(ctx, "min");
                                                    int max = IntegerArgumentType.getInteger(ctx, "max");
                                                    SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                                    data.setDropHeight(min, max);
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Skyfall drop height set to " + data.dropHeightMin() + " .. " + data.dropHeightMax()).m_130940_(ChatFormatting.YELLOW), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        .then(Commands.m_82127_("spawnrandom")
                                .executes(ctx -> {
                                    // spawnRandom reports success as a boolean. false becomes an
                                    // error message and a result of 0, so the command's result
                                    // tells the two outcomes apart.
                                    boolean ok = SkyfallSpawner.spawnRandom(ctx.getSource().m_81377_());
                                    if (ok) {
                                        ctx.getSource().m_288197_(() -> Component.m_237113_("Spawned a random Skyfall crate.").m_130940_(ChatFormatting.GREEN), true);
                                        return 1;
                                    } else {
                                        ctx.getSource().m_81352_(Component.m_237113_("Could not find a valid random spawn location.").m_130940_(ChatFormatting.RED));
                                        return 0;
                                    }
                                })
                        )

                        .then(Commands.m_82127_("anchor")
                                .then(Commands.m_82127_("show")
                                        .executes(ctx -> {
                                            // Only reads, in the same format as the anchor line of
                                            // status.
                                            SkyfallSavedData data = SkyfallSavedData.get(ctx.getSource().m_81377_());
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Skyfall anchor: ").m_130940_(ChatFormatting.AQUA)
                                                    .m_7220_(Component.m_237113_(data.anchorDimension()).m_130940_(ChatFormatting.YELLOW))
                                                    .m_7220_(Component.m_237113_(" @ " + data.anchorPos().m_123344_()).m_130940_(ChatFormatting.YELLOW)), false);
                                            return 1;
                                        })
                                )
                                .then(Commands.m_82127_("here")
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            ServerLevel level = src.m_81372_();
                                            // The source's exact position is turned into a block
                                            // position, and the anchor also takes the source's
                                            // current level, so it points into whichever dimension
                                            // the command is run in.
                                            BlockPos pos = BlockPos.m_274446_(src.m_81371_());
                                            SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());
                                            data.setAnchor(level, pos);
                                            src.m_288197_(() -> Component.m_237113_("Set Skyfall anchor to your position: " + pos.m_123344_()).m_130940_(ChatFormatting.GREEN), true);
                                            return 1;
                                        })
                                )
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                                .executes(ctx -> {
                                                    CommandSourceStack src = ctx.getSource();
                                                    ServerLevel level = src.m_81372_();
                                                    BlockPos pos = BlockPosArgument.m_264582_(ctx, "pos");
                                                    SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());
                                                    // set also takes the level from the source; only the
                                                    // position comes from the argument.
                                                    data.setAnchor(level, pos);
                                                    src.m_288197_(() -> Component.m_237113_("Set Skyfall anchor to: " + pos.m_123344_()).m_130940_(ChatFormatting.GREEN), true);
                                                    return 1;
                                                })
                                        )
                                )
                                .then(Commands.m_82127_("spawn")
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            // Unlike here and set, this branch ignores the
                                            // source's level and asks the server for the level
                                            // given by Level.f_46428_. If that lookup yields null,
                                            // it returns 0 and sends no message.
                                            ServerLevel level = src.m_81377_().m_129880_(Level.f_46428_);
                                            if (level == null) return 0;

                                            // The anchor becomes level.m_220360_() of that
                                            // looked-up level, stored together with the level
                                            // through setAnchor.
                                            BlockPos pos = level.m_220360_();
                                            SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());
                                            data.setAnchor(level, pos);

                                            src.m_288197_(() -> Component.m_237113_("Set Skyfall anchor to world spawn: " + pos.m_123344_()).m_130940_(ChatFormatting.GREEN), true);
                                            return 1;
                                        })
                                )
                        )


        );
    }

    /**
     * Opens the loot editor for the executing player through NetworkHooks.openScreen. That call
     * takes a MenuProvider for the server-side menu and a writer for extra data sent along with
     * the open request. A CommandSyntaxException thrown here propagates out of the gui executor,
     * where Brigadier reports it to the sender.
     */
    private static int openLootEditor(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer serverPlayer = src.m_81375_();
        // page is final so both the anonymous MenuProvider and the buffer-writing lambda can
        // capture it; it is fixed at 0.
        final int page = 0;

        // The anonymous provider supplies the fixed title "Skyfall Loot Editor" and builds a
        // LootEditorMenu from the window id, the player's inventory and the page.
        NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Skyfall Loot Editor");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
                // The menu is built on the same page that is written to the open buffer below.
                return new LootEditorMenu(id, inv, page);
            }
        }, buf -> { buf.m_130130_(page); });
        // Returns 1 once the open request has been handed to NetworkHooks.
        return 1;
    }

    /**
     * Replaces the whole loot table with one entry for each registered item that passes the
     * template checks, each with a random weight and count range. It then randomizes roll counts,
     * item limits, placement mode and allowed slots, and reports the results. The table is cleared
     * first, so if the registry yields nothing usable, the table ends up empty while the other
     * settings are still randomized.
     */
    private static int randomizeAllLoot(CommandSourceStack src) {
        SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());
        SkyfallLootTable table = data.lootTable();
        // A new RandomSource is created on each run, and nothing the command receives seeds it.
        RandomSource rng = RandomSource.m_216327_();

        // Clearing before the loop means the table ends up holding only the entries added below,
        // in the order the registry returns its values.
        table.clear();

        int added = 0;
        // Iterates ForgeRegistries.ITEMS.getValues(). added counts only the entries actually made,
        // and the first message reports that number.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item == null) continue;

            // The template comes from item.m_7968_(). If m_41619_() holds for it, a new
            // ItemStack(item) is tried instead, and if that also satisfies m_41619_(), the item is
            // skipped and not counted.
            ItemStack template = item.m_7968_();
            if (template.m_41619_()) template = new ItemStack(item);
            if (template.m_41619_()) continue;

            template = template.m_41777_();
            template.m_41764_(1);

            // maxStack clamps template.m_41741_() into 1..64, and countCap then caps it at 16. A
            // value of 64 gives countCap 16, 16 gives 16, and 1 gives 1.
            int maxStack = Math.max(1, Math.min(64, template.m_41741_()));
            int countCap = Math.max(1, Math.min(maxStack, 16));

            int minCount;
            int maxCount;
            // A countCap of 1 fixes the range at exactly 1..1 without drawing any random numbers.
            if (countCap == 1) {
                minCount = 1;
                maxCount = 1;
            } else {
                // minCap limits how high the lower bound can start. With countCap 16, minCap is 4
                // and minCount is 1 plus rng.m_188503_(4). maxCount then adds
                // rng.m_188503_(countCap - minCount + 1) to minCount, so with minCount 3 the bound
                // passed is 14.
                int minCap = Math.min(4, countCap);
                minCount = 1 + rng.m_188503_(minCap);
                maxCount = minCount + rng.m_188503_((countCap - minCount) + 1);
            }

            // The weight is 1 plus rng.m_188503_(250), the same formula for every item regardless
            // of its stack size.
            int weight = 1 + rng.m_188503_(250);
            table.add(new LootEntry(template, weight, minCount, maxCount));
            added++;
        }

        // minRolls is 3 plus rng.m_188503_(6). maxRolls adds 2 plus rng.m_188503_(8) to it and is
        // capped at 27, the same ceiling setrolls places on its arguments.
        int minRolls = 3 + rng.m_188503_(6);
        int maxRolls = Math.min(27, minRolls + 2 + rng.m_188503_(8));
        int maxDifferent = Math.min(27, 4 + rng.m_188503_(12));
        // maxItems is the larger of maxDifferent and 6 plus rng.m_188503_(18), capped at 27.
        // Because maxDifferent is itself at most 27, maxItems can never come out below
        // maxDifferent; for example, maxDifferent 15 with a draw of 2 gives max(15, 8) = 15.
        int maxItems = Math.min(27, Math.max(maxDifferent, 6 + rng.m_188503_(18)));
        table.setRolls(minRolls, maxRolls);
        table.setMaxDifferentItems(maxDifferent);
        table.setMaxItems(maxItems);
        // rng.m_188499_() chooses between RANDOM_SLOTS and FILL_IN_ORDER.
        table.setPlacementMode(rng.m_188499_() ? SkyfallLootTable.PlacementMode.RANDOM_SLOTS : SkyfallLootTable.PlacementMode.FILL_IN_ORDER);

        // randomizeAllowed is given rng and 0.70f, and the loop below scans the array from
        // allowedSlotsCopy(). If no slot came out allowed, setAllAllowed(true) marks them all
        // allowed, so the table is not left with zero allowed slots.
        table.randomizeAllowed(rng, 0.70f);
        boolean anyAllowed = false;
        for (boolean b : table.allowedSlotsCopy()) {
            if (b) {
                anyAllowed = true;
                break;
            }
        }
        if (!anyAllowed) table.setAllAllowed(true);

        // A single m_77762_() call follows all the table edits, rather than one per added entry.
        data.m_77762_();

        // This effectively final copy is needed because the message lambdas below capture it, and
        // added is changed inside the loop.
        final int finalAdded = added;
        // The mode is read back from the table after setPlacementMode; any value other than
        // RANDOM_SLOTS is shown as FILL_IN_ORDER.
        final String modeName = table.placementMode() == SkyfallLootTable.PlacementMode.RANDOM_SLOTS ? "RANDOM_SLOTS" : "FILL_IN_ORDER";

        // The item-count message passes true, while the detail line below passes false.
        src.m_288197_(() -> Component.m_237113_("Skyfall loot table randomized with ")
                .m_7220_(Component.m_237113_(String.valueOf(finalAdded)).m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_(" registered items.").m_130940_(ChatFormatting.GREEN)), true);

        src.m_288197_(() -> Component.m_237113_("Rolls: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(minRolls + " .. " + maxRolls).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(" | Max items: ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.valueOf(maxItems)).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(" | Max different: ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(String.valueOf(maxDifferent)).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(" | Mode: ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(modeName).m_130940_(ChatFormatting.AQUA)), false);

        return 1;
    }


    /**
     * Prints one page of up to ten loot entries, each with its index, item name, weight and count
     * range. pageInput is clamped into 0..maxPage rather than rejected, so asking for a page past
     * the end shows the last page.
     */
    private static int list(CommandSourceStack src, int pageInput) {
        SkyfallSavedData data = SkyfallSavedData.get(src.m_81377_());

        int total = data.lootTable().size();
        int perPage = 10;
        // For 25 entries, maxPage is (25 - 1) / 10 = 2, so pages 0, 1 and 2 exist; a table with 0
        // entries gives maxPage 0.
        int maxPage = (total == 0) ? 0 : (total - 1) / perPage;
        // Asking for page 5 of those 25 entries clamps to page 2, which has start 20 and end
        // min(25, 30) = 25 and so shows entries #20 to #24.
        int page = Math.max(0, Math.min(pageInput, maxPage));

        int start = page * perPage;
        int end = Math.min(total, start + perPage);

        src.m_288197_(() -> Component.m_237113_("Skyfall Loot Entries ")
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_("(page " + page + "/" + maxPage + ", total " + total + ")")
                        .m_130940_(ChatFormatting.GRAY)), false);

        // An empty table still gets the header, reading "page 0/0, total 0", followed by a hint in
        // place of entries, and the command counts as a success.
        if (total == 0) {
            src.m_288197_(() -> Component.m_237113_("No entries yet. Use /skyfall gui addhand ...").m_130940_(ChatFormatting.GRAY), false);
            return 1;
        }

        // index is a final copy of i because the message lambda captures it. An entry for which
        // get returns null is skipped without any message.
        for (int i = start; i < end; i++) {
            final int index = i;
            LootEntry e = data.lootTable().get(index);
            if (e == null) continue;

            ItemStack item = e.template();

            src.m_288197_(() ->
                            Component.m_237113_("#" + index + " ").m_130940_(ChatFormatting.DARK_GRAY)
                                    .m_7220_(item.m_41786_().m_6881_().m_130940_(ChatFormatting.AQUA))
                                    .m_7220_(Component.m_237113_("  weight=" + e.weight() + "  count=" + e.minCount() + ".." + e.maxCount())
                                            .m_130940_(ChatFormatting.YELLOW)),
                    false);
        }

        // The footer appears only when there is at least one entry, since the empty case returns
        // earlier.
        src.m_288197_(() -> Component.m_237113_("Use /skyfall gui remove <index> to delete.").m_130940_(ChatFormatting.GRAY), false);
        return 1;
    }
}
