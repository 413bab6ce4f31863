package mod.workling.content.schematics.client;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import mod.workling.Workling;

import net.neoforged.fml.ModList;

/**
 * Soft-dependency detection of a shader mod (Iris / Oculus) and of whether a shader pack is in use.
 *
 * <h2>Why reflection</h2>
 * The Iris API is looked up reflectively on first use, so this class doesn't link against it and works
 * without a shader mod installed.
 *
 * <h2>Override</h2>
 * The system property {@code workling.schematicPreviewPerFrame=true} forces the per-frame preview path
 * without a shader pack.
 */
public final class ShaderPreview {

    private ShaderPreview() {}

    /** Override: force the per-frame preview path without a shader pack. */
    private static final boolean FORCED = Boolean.getBoolean("workling.schematicPreviewPerFrame");

    private static Boolean modLoaded;
    private static MethodHandle inUse;
    private static boolean failed;

    /**
     * Whether a shader mod (Iris / Oculus) is loaded, regardless of whether a pack is currently on; also
     * true when the override is set. The result is cached.
     */
    public static boolean shaderModLoaded() {
        // Computed on first call and then reused; the mod list doesn't change while the game runs.
        if (modLoaded == null) {
            modLoaded = FORCED
                || ModList.get().isLoaded("iris")
                || ModList.get().isLoaded("oculus");
        }
        return modLoaded;
    }

    /**
     * True when the Iris API reports a shader pack in use, or when the override is set. False without a
     * shader mod, or once the API lookup has failed.
     */
    public static boolean shaderPackInUse() {
        // The override wins before any mod check or reflective lookup.
        if (FORCED) {
            return true;
        }
        if (!shaderModLoaded() || failed) {
            return false;
        }
        try {
            // The handle is built once and bound to the API instance, so later calls are a single
            // invoke.
            if (inUse == null) {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object instance = api.getMethod("getInstance").invoke(null);
                inUse = MethodHandles.publicLookup()
                    .findVirtual(api, "isShaderPackInUse", MethodType.methodType(boolean.class))
                    .bindTo(instance);
            }
            return (boolean) inUse.invoke();
        } catch (Throwable t) {
            // Any failure, including linkage errors, is remembered. The lookup is never retried,
            // the warning is logged once, and the method returns false from then on.
            failed = true;
            Workling.LOGGER.warn("Schematic preview: could not ask the shader mod whether a shader pack is on", t);
            return false;
        }
    }
}
