// Stand-in for NeoForge's net.neoforged.neoforgespi.language.ModFileScanData: what the loader found scanning a mod's
// file, here the annotations on its classes. Only what workling calls.
package net.neoforged.neoforgespi.language;

import java.util.LinkedHashSet;
import java.util.Set;

import org.objectweb.asm.Type;

public class ModFileScanData {
    /**
     * This stub's entries lack the target, member name and values that NeoForge's annotation data
     * also holds.
     */
    private final Set<AnnotationData> annotations = new LinkedHashSet<>();

    /** The loader adds what it finds. */
    public Set<AnnotationData> getAnnotations() {
        return annotations;
    }

    /** An annotation of the type, on the class. */
    public record AnnotationData(Type annotationType, Type clazz) {}
}
