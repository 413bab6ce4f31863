// Stand-in for Minecraft's net.minecraft.server.level.TicketType: the ticket types that workling names, and the forced
// one that keeps each game test's structure ticking; each with the ticks a ticket of it lasts (0: until it is removed).
package net.minecraft.server.level;

public record TicketType(String name, long timeout) {
    public static final TicketType PORTAL = new TicketType("portal", 300);
    public static final TicketType FORCED = new TicketType("forced");

    public TicketType(String name) {
        this(name, 0);
    }
}
