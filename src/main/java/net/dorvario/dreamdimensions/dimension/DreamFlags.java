/*
 * Tracks which dreams a player has earned but not yet entered, as an ordered set of dream types
 * that a codec can save. raiseFlag adds a type, rollForDream reports the one raised earliest, and
 * reset removes a type once it has been used.
 */
package net.dorvario.dreamdimensions.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.RandomSource;

public class DreamFlags {
    /**
     * LinkedHashSet keeps insertion order and drops duplicates, so raising a flag twice leaves it
     * in its first position.
     */
    private final Set<DreamType> activeDreams = new LinkedHashSet<>();

    public enum DreamType {
        NO_DREAM,
        HARVEST_CROP,
        DRIVE_BOAT,
        REACH_CLOUDS,
        PLANT_TREE,
        WORE_PUMPKIN,
        MINED_ORE,
        RAN_OUT_OF_AIR,
        WALKED_FAR,
        TRADED_VILLAGER;

        public static final Codec<DreamType> CODEC = Codec.stringResolver(DreamType::name, DreamType::valueOf);
    }

    public DreamFlags() {}

    /**
     * The codec decodes through this constructor. Duplicates in the saved list collapse, and list
     * order becomes set order.
     */
    public DreamFlags(List<DreamType> types) {
        activeDreams.addAll(types);
    }

    public static final Codec<DreamFlags> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    DreamType.CODEC.listOf().fieldOf("activeDreams").forGetter(d -> new ArrayList<>(d.activeDreams))
            ).apply(instance, DreamFlags::new)
    );

    public void raiseFlag(DreamType type) {
        // NO_DREAM is never stored, so a set that is not empty always holds a real dream.
        if (type != DreamType.NO_DREAM) {
            activeDreams.add(type);
        }
    }

    public boolean hasFlag(DreamType type) {
        return activeDreams.contains(type);
    }

    public void reset(DreamType dreamType) {
        activeDreams.remove(dreamType);
    }

    /**
     * Returns the oldest flag without removing it. For example, after raising PLANT_TREE and then
     * DRIVE_BOAT, this returns PLANT_TREE until reset(PLANT_TREE) is called.
     */
    public DreamType rollForDream(RandomSource random) {
        if (!activeDreams.isEmpty()) {
            return activeDreams.iterator().next();
        }
        return DreamType.NO_DREAM;
    }
}
