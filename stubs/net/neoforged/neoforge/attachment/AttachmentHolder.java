// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentHolder: the data attached to an entity, each made
// on first use; the saved ones go with the entity's save under "neoforge:attachments", by their registered id. Only
// what workling calls.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private static final String KEY = "neoforge:attachments";

    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        // Only the Supplier form is here. NeoForge also takes the AttachmentType itself, and it
        // can pass the holder to the factory.
        return (T) attachments.computeIfAbsent(type.get(), t -> t.factory.get());
    }

    protected void saveAttachments(ValueOutput output) {
        ValueOutput saved = output.child(KEY);
        attachments.forEach((type, value) -> {
            if (type.codec != null)
                store(saved, type, value);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void store(ValueOutput output, AttachmentType<T> type, Object value) {
        output.store(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), type.codec, (T) value);
    }

    protected void loadAttachments(ValueInput input) {
        ValueInput saved = input.childOrEmpty(KEY);
        for (String id : saved.tag().keySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(id));
            if (type != null && type.codec != null)
                saved.read(id, type.codec).ifPresent(value -> attachments.put(type, value));
        }
    }

    /** Takes over the player's data that is kept on death from the old player object, as copies through the codecs. */
    protected void copyAttachmentsOnDeath(AttachmentHolder from) {
        from.attachments.forEach((type, value) -> {
            if (type.copyOnDeath && type.codec != null)
                attachments.put(type, copy(type, value));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(AttachmentType<T> type, Object value) {
        return type.codec.decode(type.codec.encode((T) value));
    }
}
