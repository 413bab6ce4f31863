// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the recipes of the data on the class path
// (data/<namespace>/recipe/**.json), read the first time they are asked for, only what workling calls.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class RecipeManager {
    private Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes;

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(recipes().get(key));
    }

    private synchronized Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes() {
        if (recipes == null) {
            Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> loaded = new HashMap<>();
            try {
                for (URL data : Collections.list(RecipeManager.class.getClassLoader().getResources("data")))
                    if (data.getProtocol().equals("file"))
                        load(Path.of(data.toURI()), loaded);
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not read the recipes", e);
            }
            recipes = loaded;
        }
        return recipes;
    }

    private static void load(Path data, Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> into) throws IOException {
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                Path relative = data.relativize(file);
                if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("recipe"))
                    continue;
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath(
                        relative.getName(0).toString(), path.substring(0, path.length() - ".json".length())));
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
                    if (serializer == null)
                        throw new IllegalStateException("Unknown recipe type " + json.get("type") + " in " + key.location());
                    into.put(key, new RecipeHolder<>(key, serializer.codec().decode((CompoundTag) toTag(json))));
                }
            }
        }
    }

    /** JSON as the tag the codecs read. */
    private static Tag toTag(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(e -> tag.put(e.getKey(), toTag(e.getValue())));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(toTag(e)));
            return list;
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        return value.isString() ? StringTag.valueOf(value.getAsString())
                : value.isBoolean() ? new NumericTag((byte) (value.getAsBoolean() ? 1 : 0)) : new NumericTag(value.getAsNumber());
    }
}
