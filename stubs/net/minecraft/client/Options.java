// Stand-in for Minecraft's net.minecraft.client.Options: the client's settings; only what workling calls.
package net.minecraft.client;

public class Options {
    private final CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);

    public CameraType getCameraType() {
        return cameraType;
    }

    public OptionInstance<Boolean> ambientOcclusion() {
        return ambientOcclusion;
    }
}
