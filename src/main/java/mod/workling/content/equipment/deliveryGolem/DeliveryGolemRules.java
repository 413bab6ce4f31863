/*
 * Static rules for delivery golems. Names are compared after trimming and lower-casing. A golem's
 * address is the prefix followed by its name, and golemName turns such an address back into the
 * name. travelTicks turns a leg's length and water share into a tick count using the three speeds.
 */
package mod.workling.content.equipment.deliveryGolem;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * How delivery addresses compare, how a golem is addressed, and how long a leg takes.
 */
public final class DeliveryGolemRules {

    /** What a golem's address starts with, before its name. */
    public static final String GOLEM_PREFIX = "Golem ";
    /** Blocks a tick: walking, swimming, and rowing a boat. */
    static final double WALK_SPEED = 0.25, SWIM_SPEED = 0.1, BOAT_SPEED = 0.4;

    private DeliveryGolemRules() {}

    /** The name as compared: trimmed and in lower case; empty for a blank address. */
    public static String key(String name) {
        // Locale.ROOT keeps the case mapping the same on every machine; "  Golem Bob " and "golem
        // bob" both give the key "golem bob".
        return name.strip().toLowerCase(Locale.ROOT);
    }

    public static boolean sameName(String a, String b) {
        return key(a).equals(key(b));
    }

    public static String golemAddress(String name) {
        return GOLEM_PREFIX + name;
    }

    /** The golem's name where the address is a golem's, else null. */
    public static @Nullable String golemName(String address) {
        String trimmed = address.strip();
        // The prefix is matched ignoring case, so "golem Bob" also counts as a golem address; a
        // bare "Golem" is shorter than the prefix and fails here.
        if (!trimmed.regionMatches(true, 0, GOLEM_PREFIX, 0, GOLEM_PREFIX.length()))
            return null;
        // The name is stripped again, so "Golem    Bob" gives "Bob" and "Golem  " (prefix followed
        // by only spaces) gives null.
        String name = trimmed.substring(GOLEM_PREFIX.length()).strip();
        return name.isEmpty() ? null : name;
    }

    /** Ticks for a leg of this length, the given share of it over water; never less than one. */
    public static long travelTicks(double distance, double waterFraction, boolean hasBoat) {
        double water = distance * waterFraction;
        // Land and water parts are timed at their own speeds, summed and rounded up. For 10 blocks
        // half over water: on foot 5/0.25 + 5/0.1 = 70 ticks; with a boat 20 + 12.5 = 32.5, so 33.
        // A zero-length leg still takes 1.
        return Math.max(1, (long) Math.ceil((distance - water) / WALK_SPEED + water / (hasBoat ? BOAT_SPEED : SWIM_SPEED)));
    }
}
