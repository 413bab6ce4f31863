// Stand-in for FML's net.neoforged.fml.ModContainer: a loaded mod with its id.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
