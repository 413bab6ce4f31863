// Stand-in for Minecraft's game-test server (net.minecraft.gametest.framework.GameTestServer) with NeoForge's
// game-test start: boots the mod as a dedicated server through the host, places each registered test's structure in
// the overworld, a flat world of stone up to the structures' base, apart from the others (kept ticking by a ticket),
// runs the tests together from the server's ticks, prints a line per test and a total, and exits with the number that
// failed. Only what workling's game tests need.
package net.minecraft.gametest.framework;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

public final class GameTestServer {
    /** The first test's structure; the others follow along x. */
    private static final BlockPos FIRST = new BlockPos(32, 0, 32);
    /** Blocks between two tests' structures, at the least. */
    private static final int SPACING = 8;

    private GameTestServer() {}

    /**
     * Usage: GameTestServer, with -Dgametest.optional=name,name... for the tests whose failure is not counted (they
     * can't pass on this host for a reason outside the mod).
     */
    public static void main(String[] args) throws Exception {
        ModLauncher host = ModLauncher.boot(Dist.DEDICATED_SERVER);
        ServerLevel level = host.server.overworld();
        level.setFlatGround(FIRST.getY());
        Set<String> optional = Set.of(System.getProperty("gametest.optional", "").split(","));
        List<GameTestHelper> helpers = new ArrayList<>();
        int x = FIRST.getX();
        for (RegisterGameTestsEvent.Test test : host.gameTests) {
            StructureTemplate structure = structure(test.structure());
            BlockPos origin = new BlockPos(x + test.padding(), FIRST.getY(), FIRST.getZ());
            structure.placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.getRandom(), Block.UPDATE_ALL);
            int size = Math.max(structure.getSize().getX(), structure.getSize().getZ());
            level.getChunkSource().addTicketWithRadius(TicketType.FORCED, ChunkPos.containing(origin), size / 16 + 1);
            x = origin.getX() + structure.getSize().getX() + Math.max(SPACING, test.padding());
            helpers.add(new GameTestHelper(level, origin, test.maxTicks()));
        }
        for (int i = 0; i < helpers.size(); i++)
            helpers.get(i).start(host.gameTests.get(i).function());
        while (helpers.stream().anyMatch(helper -> !helper.done())) {
            host.tick();
            helpers.forEach(GameTestHelper::tick);
        }
        int passed = 0, failed = 0, optionalFailed = 0;
        for (int i = 0; i < helpers.size(); i++) {
            String name = host.gameTests.get(i).name().toString(), error = helpers.get(i).error();
            if (error == null)
                passed++;
            else if (optional.contains(name))
                optionalFailed++;
            else
                failed++;
            System.out.println(error == null ? "passed " + name
                    : (optional.contains(name) ? "FAILED (optional) " : "FAILED ") + name + ": " + error);
        }
        if (optionalFailed > 0)
            System.out.println(optionalFailed + " optional game tests failed; they are not counted");
        System.out.println("gametests: " + passed + " passed, " + failed + " failed");
        System.exit(failed);
    }

    /** The structure file data/<namespace>/structure/<path>.nbt, as the game's structure manager reads it. */
    private static StructureTemplate structure(Identifier id) throws Exception {
        String file = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        StructureTemplate template = new StructureTemplate();
        template.load(BuiltInRegistries.BLOCK, NbtIo.readCompressed(
                Path.of(GameTestServer.class.getClassLoader().getResource(file).toURI()), NbtAccounter.unlimitedHeap()));
        return template;
    }
}
