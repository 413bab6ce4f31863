package mod.workling.content.equipment.jetpack;

import java.util.Locale;

/**
 * The jetpack's thrusters, each an item {@code <id>_jetpack_engine}.
 */
public enum JetpackEngine {
    STEAM, GUNPOWDER, REDSTONE, BLAZE, SOUL;

    public final String id = name().toLowerCase(Locale.ROOT);
}
