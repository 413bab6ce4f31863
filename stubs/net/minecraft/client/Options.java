// Stand-in for Minecraft's net.minecraft.client.Options: the client's settings; only what workling calls.
package net.minecraft.client;

public class Options {
    private final CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }
}
