/*
 * Keeps a static map from network frequency to the links present in that network. keepAlive adds a
 * link while its block entity stands, remove takes it out, and getAllPresent hands out a copy of
 * the members in join order. The map is static, so one instance is shared by every level. Within
 * this class, entries leave only through remove.
 */
package mod.workling.content.logistics.packagerLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BehaviourType;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;

/**
 * The link of a block to a logistics network, the network named by its frequency. A link is present in its network
 * from the time it is kept alive until its block goes.
 */
public class LogisticallyLinkedBehaviour extends BlockEntityBehaviour {

	/** Who asked for an order. */
	public enum RequestType {
		/** A player, at a stock ticker. */
		PLAYER
	}

	/**
	 * One shared type, used to find this behaviour among a block entity's others.
	 */
	public static final BehaviourType<LogisticallyLinkedBehaviour> TYPE = new BehaviourType<>();

	/** The links present in each network. */
	private static final Map<UUID, Set<LogisticallyLinkedBehaviour>> NETWORKS = new HashMap<>();

	/** The network this link belongs to. */
	public UUID freqId = UUID.randomUUID();

	/**
	 * Each new link starts on a random frequency, so it is alone in its network until read loads a
	 * saved one.
	 */
	public LogisticallyLinkedBehaviour(SmartBlockEntity blockEntity) {
		super(blockEntity);
	}

	@Override
	public BehaviourType<?> getType() {
		return TYPE;
	}

	/** Puts the link in its network, where it is not already. */
	public static void keepAlive(LogisticallyLinkedBehaviour link) {
		// Each network is a LinkedHashSet, so a link kept alive on every tick is added once and
		// members keep the order they joined. A link whose block entity is removed is never added.
		if (isValidLink(link))
			NETWORKS.computeIfAbsent(link.freqId, id -> new LinkedHashSet<>()).add(link);
	}

	/**
	 * The links present in the network. Links carry no priority here, so sorting by it leaves them in the order they
	 * joined.
	 */
	public static Collection<LogisticallyLinkedBehaviour> getAllPresent(UUID freq, boolean sortByPriority) {
		// A copy, so callers may iterate while links join or leave. An unknown frequency gives an
		// empty list.
		return new ArrayList<>(NETWORKS.getOrDefault(freq, Set.of()));
	}

	/** A link is valid while its block is there. */
	public static boolean isValidLink(LogisticallyLinkedBehaviour link) {
		// Tested on each keepAlive call; a removed link is left out but not taken out of its set.
		return !link.blockEntity.isRemoved();
	}

	/** Its block went: the link leaves its network. */
	public void remove() {
		// Looks in the set for the link's current frequency; a frequency never joined gives null,
		// and then nothing is done.
		Set<LogisticallyLinkedBehaviour> network = NETWORKS.get(freqId);
		if (network != null)
			network.remove(this);
	}

	@Override
	public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		// Written the same whether or not clientPacket is set.
		tag.store("Freq", UUIDUtil.CODEC, freqId);
	}

	@Override
	public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		// A missing Freq keeps the current frequency, which for a fresh link is the random one
		// from construction.
		freqId = tag.read("Freq", UUIDUtil.CODEC).orElse(freqId);
	}
}
