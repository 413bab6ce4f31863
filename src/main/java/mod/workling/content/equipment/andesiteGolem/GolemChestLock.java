/*
 * Compares two chests' owner ids for equality, a null id matching only another null id; the class
 * keeps no state and has no public constructor.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * Who golem chests belong to.
 */
public final class GolemChestLock {

    private GolemChestLock() {}

    /** Two chests of no one count as the same owner's. */
    public static boolean sameOwner(@Nullable UUID a, @Nullable UUID b) {
        return Objects.equals(a, b);
    }
}
