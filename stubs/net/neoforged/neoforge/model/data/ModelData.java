// Stand-in for NeoForge's net.neoforged.neoforge.model.data.ModelData: what a block entity hands its block's model;
// only what workling names.
package net.neoforged.neoforge.model.data;

/**
 * This stub holds no properties, unlike NeoForge's ModelData.
 */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}
