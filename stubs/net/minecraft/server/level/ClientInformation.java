// Stand-in for Minecraft's net.minecraft.server.level.ClientInformation: the options a client tells the server; none
// are read here. Only what workling calls.
package net.minecraft.server.level;

public record ClientInformation() {

    public static ClientInformation createDefault() {
        return new ClientInformation();
    }
}
