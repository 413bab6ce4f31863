// Stand-in for Minecraft's net.minecraft.server.level.TicketType: the ticket types that workling names.
package net.minecraft.server.level;

public record TicketType(String name) {
    public static final TicketType PORTAL = new TicketType("portal");
}
