// Stand-in for Minecraft's net.minecraft.util.ProblemReporter: only what workling names.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {};
}
