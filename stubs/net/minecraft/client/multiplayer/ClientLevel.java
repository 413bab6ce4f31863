// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: only what workling calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }
}
