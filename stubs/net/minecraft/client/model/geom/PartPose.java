// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose: where a model part sits in its parent, in
// pixels; only what workling calls.
package net.minecraft.client.model.geom;

/**
 * The game's PartPose also holds a rotation; here only the offset is kept, so baked parts start
 * unrotated.
 */
public record PartPose(float x, float y, float z) {
    public static final PartPose ZERO = new PartPose(0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z);
    }
}
