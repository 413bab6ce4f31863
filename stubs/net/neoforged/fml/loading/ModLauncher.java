// Stand-in for the game's launcher and NeoForge's mod loader: finds the @Mod class, constructs it with a mod bus,
// registers @EventBusSubscriber listeners, fires the registration and setup events (and bakes the models, on the
// client), loads the damage types and advancements from the data, starts a server with its levels and a player (and the
// client's, on the client), starts the mod's JourneyMap and JEI plugins on the client, and runs ticks (on the client
// each followed by catnip's outline tick and a frame). It hands the mod list the annotations found on the mod's classes and keeps the game tests
// the mod registers (the game-test server runs them). It holds only what workling's start needs.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.mojang.serialization.Codec;
import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.JourneyMapPlugin;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.createmod.catnip.api.client.outliner.Outliner;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import net.neoforged.neoforgespi.language.ModFileScanData;
import org.objectweb.asm.Type;

public final class ModLauncher {
    private static ModLauncher instance;

    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final String modId;
    public final Object mod;
    public final List<String> mixins = new ArrayList<>();
    public final MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = new ServerPlayer(level);
    /** On the client, the renderer built for each entity type (the client's entity render dispatcher keeps them). */
    public final Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers;
    /** On the client, the recipe categories the mod's JEI plugins added. */
    public final List<IRecipeCategory<?>> jeiCategories = new ArrayList<>();
    /** The game tests the mod registered, which the game-test server runs. */
    public final List<RegisterGameTestsEvent.Test> gameTests = new ArrayList<>();
    private final List<TicketController> ticketControllers = new ArrayList<>();

    private ModLauncher(Dist dist) throws ReflectiveOperationException, IOException, URISyntaxException {
        this.dist = dist;
        entityRenderers = dist.isClient() ? Minecraft.getInstance().getEntityRenderDispatcher().renderers : new HashMap<>();
        Bootstrap.bootStrap();
        String toml = resource("META-INF/neoforge.mods.toml");
        modId = match(toml, "modId\\s*=\\s*\"([^\"]+)\"").get(0);
        List<Class<?>> classes = modClasses();
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        for (String config : match(toml, "config\\s*=\\s*\"([^\"]+)\""))
            loadMixins(config);
        ModList.get().add(modId);
        ModFileScanData scan = new ModFileScanData();
        for (Class<?> c : classes)
            for (Annotation annotation : c.getAnnotations())
                scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(annotation.annotationType()),
                        Type.getType(c)));
        ModList.get().getAllScanData().add(scan);
        ModContainer container = new ModContainer();
        for (Class<?> c : classes)
            if (c.isAnnotationPresent(EventBusSubscriber.class)
                    && Arrays.asList(c.getAnnotation(EventBusSubscriber.class).value()).contains(dist))
                registerSubscriber(c);
        mod = construct(modClass, container);
        for (Registry<?> registry : registries())
            modBus.post(new RegisterEvent(registry));
        // The game's tag loading reads the tag folders of every registry; this reads block and
        // item tags here and damage type tags in loadDamageTypes, and no others.
        loadTags();
        loadRecipes();
        modBus.post(new RegisterDataMapTypesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterTicketControllersEvent(ticketControllers));
        modBus.post(new RegisterGameTestsEvent(gameTests));
        loadLanguage();
        loadDamageTypes();
        loadAdvancements();
        modBus.post(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options.keyMappings));
            modBus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().gui.layers));
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(Minecraft.getInstance().getEntityModels()));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().getEntityModels(),
                    entityRenderers, Minecraft.getInstance().getBlockEntityRenderDispatcher()));
            Minecraft.getInstance().getEntityRenderDispatcher().createPlayerRenderers(Minecraft.getInstance().getEntityModels());
            modBus.post(new EntityRenderersEvent.AddLayers(Minecraft.getInstance().getEntityRenderDispatcher().playerRenderers,
                    Minecraft.getInstance().getEntityModels()));
            modBus.post(new RegisterRenderStateModifiersEvent(Minecraft.getInstance().getEntityRenderDispatcher().stateModifiers));
            bakeModels();
            Minecraft.getInstance().level = new ClientLevel();
            Minecraft.getInstance().player = new LocalPlayer(Minecraft.getInstance().level);
            Minecraft.getInstance().level.addFreshEntity(Minecraft.getInstance().player);
            PacketDistributor.clientEnd = Minecraft.getInstance().player;
            startJourneyMapPlugins(classes);
            startJeiPlugins(classes);
        }
        for (ServerLevel serverLevel : server.getAllLevels())
            for (TicketController controller : ticketControllers)
                controller.validate(serverLevel);
        // The connection is there before the player joins; the client's player goes by the id the server gave it.
        PacketDistributor.serverEnd = player;
        if (dist.isClient())
            Minecraft.getInstance().player.setId(player.getId());
        server.getPlayerList().placeNewPlayer(player);
    }

    /** The game's registries, then NeoForge's. */
    private static List<Registry<?>> registries() {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRIES);
        registries.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        registries.add(NeoForgeRegistries.FLUID_TYPES);
        return registries;
    }

    /** The mod loaded once per process; later calls hand back the same. */
    public static synchronized ModLauncher boot(Dist dist) throws Exception {
        if (instance == null)
            instance = new ModLauncher(dist);
        return instance;
    }

    public void tick() {
        server.tickServer();
        if (dist.isClient()) {
            Minecraft.getInstance().level.tick();
            Minecraft.getInstance().getSoundManager().tick(Minecraft.getInstance().isPaused());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            Outliner.getInstance().tickOutlines();
            Minecraft.getInstance().gameRenderer.render(DeltaTracker.ONE);
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(DeltaTracker.ONE));
        }
    }

    /**
     * Bakes a model for every state of every block and for every item, as the client does when it loads its
     * resources, and lets the mod edit the result. The art is not read: a baked block model here draws nothing, and an
     * item's model draws the stack as it is.
     */
    private void bakeModels() {
        Map<BlockState, BlockStateModel> models = new HashMap<>();
        BlockStateModel art = (level, pos, state, random, parts) -> {};
        for (Block block : BuiltInRegistries.BLOCK)
            for (BlockState state : block.getStateDefinition().getPossibleStates())
                models.put(state, art);
        Map<Identifier, ItemModel> itemModels = new HashMap<>();
        for (Item item : BuiltInRegistries.ITEM)
            itemModels.put(BuiltInRegistries.ITEM.getKey(item), (output, stack, resolver, context) -> {});
        ModelBakery.BakingResult result = new ModelBakery.BakingResult(models, itemModels);
        modBus.post(new ModelEvent.ModifyBakingResult(result));
        Minecraft.getInstance().getModelManager().apply(result);
    }

    /** JourneyMap's part on the client, its stand-in being there: it starts each of the mod's map plugins. */
    private static void startJourneyMapPlugins(List<Class<?>> classes) throws ReflectiveOperationException {
        ModList.get().add("journeymap");
        for (Class<?> c : classes)
            if (c.isAnnotationPresent(JourneyMapPlugin.class))
                ((IClientPlugin) c.getConstructor().newInstance()).initialize(new IClientAPI() {});
    }

    /** JEI's part on the client, its stand-in being there: it starts each of the mod's JEI plugins. */
    private void startJeiPlugins(List<Class<?>> classes) throws ReflectiveOperationException {
        ModList.get().add("jei");
        for (Class<?> c : classes)
            if (c.isAnnotationPresent(JeiPlugin.class))
                ((IModPlugin) c.getConstructor().newInstance()).registerCategories(
                        categories -> jeiCategories.addAll(Arrays.asList(categories)));
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = ModLauncher.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null)
                throw new IOException("Missing resource " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> match(String text, String regex) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
            found.add(m.group(1));
        return found;
    }

    /** Every class in the folder that holds the mod's mods.toml. */
    private List<Class<?>> modClasses() throws URISyntaxException, IOException {
        Path root = root();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    classes.add(Class.forName(name, false, ModLauncher.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    System.err.println("Could not load " + name + ": " + e);
                }
            }
        }
        return classes;
    }

    /**
     * Binds the blocks and items that the mod's data/<namespace>/tags/block and tags/item files list, as the game's
     * tag loading does; a value "#" and a tag's id makes the tag hold that tag's values too.
     */
    private static void loadTags() throws URISyntaxException, IOException {
        loadTags(BuiltInRegistries.BLOCK, Registries.BLOCK, "tags/block");
        loadTags(BuiltInRegistries.ITEM, Registries.ITEM, "tags/item");
    }

    private static <T> void loadTags(Registry<T> registry, ResourceKey<? extends Registry<T>> key, String folder)
            throws URISyntaxException, IOException {
        Path data = root().resolve("data");
        for (Path file : dataFiles(data, folder)) {
            TagKey<T> tag = TagKey.create(key, dataId(data, file, folder));
            for (var value : readJson(file).getAsJsonArray("values")) {
                String id = value.getAsString();
                if (id.startsWith("#"))
                    registry.includeTag(tag, TagKey.create(key, Identifier.parse(id.substring(1))));
                else
                    registry.bindTag(tag, registry.getValue(Identifier.parse(id)));
            }
        }
    }

    /**
     * Reads the mod's data/<namespace>/recipe files through their type's serializer into the server's recipes, as
     * loading the data pack does (vanilla's serializers: shaped crafting and smelting), after the vanilla furnace
     * recipes of what the mod smelts.
     */
    private void loadRecipes() throws URISyntaxException, IOException {
        // Only these five vanilla furnace recipes are added, whereas the game loads every recipe
        // of vanilla's data pack, so other vanilla recipes are absent here.
        for (String[] smelt : new String[][] {{"raw_iron", "iron_ingot"}, {"iron_ore", "iron_ingot"},
                {"deepslate_iron_ore", "iron_ingot"}, {"raw_gold", "gold_ingot"}, {"sand", "glass"}})
            server.getRecipeManager().add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE,
                    Identifier.withDefaultNamespace(smelt[1] + "_from_smelting_" + smelt[0])), new SmeltingRecipe(
                    new Ingredient("minecraft:" + smelt[0]), new ItemStackTemplate(BuiltInRegistries.ITEM.getValue(
                    Identifier.withDefaultNamespace(smelt[1])), 1))));
        Path data = root().resolve("data");
        for (Path file : dataFiles(data, "recipe")) {
            JsonObject json = readJson(file);
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
            // A recipe whose type has no registered serializer is skipped without a message,
            // whereas the game's recipe loading reports such a file as a parse error.
            if (serializer != null)
                server.getRecipeManager().add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, dataId(data, file, "recipe")),
                        serializer.codec().decode((CompoundTag) nbt(json))));
        }
    }

    /** JSON as NBT: objects as compounds, arrays as lists, and strings, numbers and booleans as such. */
    private static Tag nbt(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(e -> tag.put(e.getKey(), nbt(e.getValue())));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(e -> list.add(nbt(e)));
            return list;
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        return value.isBoolean() ? Codec.BOOL.encode(value.getAsBoolean())
                : value.isNumber() ? new NumericTag(value.getAsNumber()) : StringTag.valueOf(value.getAsString());
    }

    /** Each class that the mixin config lists must be there; nothing is woven (see MixinHandlers). */
    private void loadMixins(String config) throws IOException, ClassNotFoundException {
        JsonObject json = new Gson().fromJson(resource(config), JsonObject.class);
        String pkg = json.get("package").getAsString();
        for (String side : List.of("mixins", "client", "server")) {
            if (!json.has(side) || side.equals("client") && !dist.isClient() || side.equals("server") && dist.isClient())
                continue;
            for (var entry : json.getAsJsonArray(side)) {
                MixinHandlers.add(Class.forName(pkg + "." + entry.getAsString(), false, ModLauncher.class.getClassLoader()));
                mixins.add(entry.getAsString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void registerSubscriber(Class<?> c) {
        for (Method method : c.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1)
                continue;
            Class<? extends Event> type = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), (Class<Event>) type, event -> {
                try {
                    method.invoke(null, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                }
            });
        }
    }

    private Object construct(Class<?> modClass, ModContainer container) throws ReflectiveOperationException {
        for (Constructor<?> constructor : modClass.getConstructors()) {
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus
                    : type == ModContainer.class ? container : type == Dist.class ? dist : null).toArray();
            if (Arrays.stream(args).noneMatch(a -> a == null))
                return constructor.newInstance(args);
        }
        throw new IllegalStateException("No constructor of " + modClass + " takes what the loader hands in");
    }

    /**
     * Loads the damage types of every namespace, data/<namespace>/damage_type/<name>.json, into the server's
     * registries, then the damage type tags, data/<namespace>/tags/damage_type/<name>.json.
     */
    private void loadDamageTypes() throws IOException, URISyntaxException {
        Registry<DamageType> registry = server.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE);
        Path data = root().resolve("data");
        for (Path file : dataFiles(data, "damage_type")) {
            JsonObject json = readJson(file);
            // Only message_id and exhaustion are read, whereas the game's damage type codec also
            // reads scaling and the optional effects and death_message_type.
            Registry.register(registry, dataId(data, file, "damage_type"), new DamageType(json.get("message_id").getAsString(),
                    json.get("exhaustion").getAsFloat()));
        }
        for (Path file : dataFiles(data, "tags/damage_type")) {
            TagKey<DamageType> tag = TagKey.create(Registries.DAMAGE_TYPE, dataId(data, file, "tags/damage_type"));
            for (var value : readJson(file).getAsJsonArray("values"))
                registry.getOptional(Identifier.parse(value.getAsString())).ifPresent(type -> registry.bindTag(tag, type));
        }
    }

    /** Loads the advancements of every namespace, data/<namespace>/advancement/<name>.json, with their criteria. */
    private void loadAdvancements() throws IOException, URISyntaxException {
        Path data = root().resolve("data");
        for (Path file : dataFiles(data, "advancement")) {
            JsonObject json = readJson(file);
            // Only the id and the criterion names are kept, whereas the game's advancement also
            // carries its parent, display, rewards and requirements.
            server.getAdvancements().add(new AdvancementHolder(dataId(data, file, "advancement"),
                    Set.copyOf(json.getAsJsonObject("criteria").keySet())));
        }
    }

    /** The .json files under data/<namespace>/<folder>, for every namespace. */
    private static List<Path> dataFiles(Path data, String folder) throws IOException {
        List<Path> found = new ArrayList<>();
        if (!Files.isDirectory(data))
            return found;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (Files.isDirectory(dir))
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(f -> f.toString().endsWith(".json")).sorted().forEach(found::add);
                    }
            }
        }
        return found;
    }

    /** A data file's JSON object. */
    private static JsonObject readJson(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file), JsonObject.class);
    }

    /** data/<namespace>/<folder>/<path>.json names <namespace>:<path>. */
    private static Identifier dataId(Path data, Path file, String folder) {
        Path relative = data.relativize(file);
        String path = relative.subpath(1 + Path.of(folder).getNameCount(), relative.getNameCount()).toString().replace('\\', '/');
        return Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
    }

    /** The folder that holds the mod's classes and resources. */
    private static Path root() throws URISyntaxException {
        return Path.of(ModLauncher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
    }

    /** Loads assets/<mod>/lang/en_us.json, as the game's language does. */
    private void loadLanguage() throws IOException {
        // Only en_us of the mod's own namespace is read, whereas the game merges the selected
        // language's files from every namespace in its resources.
        String path = "assets/" + modId + "/lang/en_us.json";
        try (InputStream in = ModLauncher.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null)
                Language.getInstance().putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    /** Usage: ModLauncher [ticks] [client|server]. */
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        Dist dist = args.length > 1 && args[1].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        ModLauncher host = boot(dist);
        System.out.println("Loaded mod " + host.modId + " (" + host.mod.getClass().getName() + ") on " + dist
                + " with " + host.mixins.size() + " mixins");
        for (Registry<?> registry : registries()) {
            long own = registry.keySet().stream().filter(id -> id.getNamespace().equals(host.modId)).count();
            System.out.println("  " + registry.key().location() + ": " + own + " entries of " + host.modId);
        }
        int errors = 0;
        for (int i = 0; i < ticks; i++) {
            try {
                host.tick();
            } catch (RuntimeException e) {
                errors++;
                System.err.println("Tick " + i + " failed:");
                e.printStackTrace();
            }
        }
        System.out.println("Ran " + ticks + " ticks with " + errors + " errors");
        System.exit(errors == 0 ? 0 : 1);
    }
}
