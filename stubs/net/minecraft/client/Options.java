// Stand-in for Minecraft's net.minecraft.client.Options: the client's settings; only what workling calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<AttackIndicatorStatus> attackIndicator = new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);
    /** The keys of the controls; here only the mods' own. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<AttackIndicatorStatus> attackIndicator() {
        return attackIndicator;
    }

    public OptionInstance<Boolean> ambientOcclusion() {
        return ambientOcclusion;
    }
}
