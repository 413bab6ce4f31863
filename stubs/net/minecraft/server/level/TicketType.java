// Stand-in for Minecraft's net.minecraft.server.level.TicketType: the ticket types that workling names, and the forced
// one that keeps each game test's structure ticking.
package net.minecraft.server.level;

public record TicketType(String name) {
    public static final TicketType PORTAL = new TicketType("portal");
    public static final TicketType FORCED = new TicketType("forced");
}
