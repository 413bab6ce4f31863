/*
 * Builds a four-line status report of one build site and, when the config allows, writes it to the
 * mod's log on a fixed beat of game ticks. lines only reads the project, so it gives the same
 * report whenever it is called.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Arrays;
import java.util.List;

import mod.workling.Workling;
import mod.workling.infrastructure.config.AllConfigs;
import mod.workling.infrastructure.config.CSchematics;

import net.minecraft.server.level.ServerLevel;

/**
 * What a build site is doing, for the log: written every builderDiagnosticLogSeconds while builderDiagnosticLog is
 * on and the site has work, and by the watchdog when it fires.
 */
public final class BuilderDiagnostics {

    private BuilderDiagnostics() {}

    public static void tick(ServerLevel level, BuilderProject project) {
        CSchematics config = AllConfigs.server().schematics;
        // The config switch and hasWork are tested first, so the modulo runs only for a logging
        // site. Seconds become ticks at 20 a second, with at least one second: a setting of 0 logs
        // every 20 ticks and 5 every 100. Game time is shared by the level, so all sites with the
        // same setting log on the same tick.
        if (!config.builderDiagnosticLog.get() || !project.hasWork()
            || level.getGameTime() % (Math.max(1, config.builderDiagnosticLogSeconds.get()) * 20L) != 0)
            return;
        for (String line : lines(level, project))
            Workling.LOGGER.info(line);
    }

    public static List<String> lines(ServerLevel level, BuilderProject p) {
        return List.of(
            "Builder site " + p.chest().getBlockPos() + ": " + p.state + " " + p.statusMsg + ", phase " + p.phase(level)
                + (p.alone ? ", alone" : "") + (p.resting() ? ", resting" : ""),
            "  placed " + p.placed + "/" + p.toPlace + ", claimed " + p.claimedCount() + ", strips "
                + Arrays.toString(p.sliceSizes()) + (p.listingOpen() ? ", listing" : ""),
            "  trees " + p.treesLeft() + " (" + p.freeTrees() + " free), to clear " + p.toClearCount() + ", cleared "
                + p.clearedCount + ", felled " + p.treesFelled,
            "  scaffolds " + p.scaffolds.size() + ", site plan " + p.sitePlan.size() + ", access plan "
                + p.accessPlan.size() + ", crew " + p.crew(level).size());
    }
}
