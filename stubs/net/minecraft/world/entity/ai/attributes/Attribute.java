// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: only what workling calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;

    protected Attribute(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
