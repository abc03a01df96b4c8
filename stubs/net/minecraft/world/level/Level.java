// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.phys.AABB;

/** Blocks by position (absent is air), the chests' block entities, its entities, and the chunks its generator has filled and decorated. */
public class Level implements LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final ChunkGenerator generator;
    protected final RandomState randomState;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<ChunkPos> generated = new HashSet<>();
    private final Set<ChunkPos> decorated = new HashSet<>();
    private boolean busy;
    protected final List<Entity> entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide, ChunkGenerator generator, long seed) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.generator = generator;
        this.randomState = new RandomState(seed);
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    @Override public int getMinY() { return -64; }
    public int getMaxY() { return 319; }

    /** Fills a chunk the first time it is touched and then decorates it, unless that happens within another chunk's filling or decoration. */
    private void ensureGenerated(BlockPos pos) {
        if (generator == null) return;
        ChunkPos chunk = new ChunkPos(pos);
        boolean outside = !busy;
        if (generated.add(chunk)) {
            busy = true;
            generator.fillFromNoise(null, randomState, null, new ChunkAccess(this, chunk)).join();
            busy = !outside;
        }
        if (outside && decorated.add(chunk)) {
            busy = true;
            decorate(chunk);
            busy = false;
        }
    }

    /** The biome's features and structures; a level with no biome has none. */
    protected void decorate(ChunkPos chunk) {
    }

    public BlockState getBlockState(BlockPos pos) {
        ensureGenerated(pos);
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored, so no neighbour updates or client notices follow, unlike the real
     * Level.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinY() || pos.getY() > getMaxY()) return false;
        ensureGenerated(pos);
        if (state.isAir()) blocks.remove(pos.immutable());
        else blocks.put(pos.immutable(), state);
        // Only chests get a block entity in this stub, while the real Level gives one to every
        // block type that has them.
        if (state.is(Blocks.CHEST)) blockEntities.putIfAbsent(pos.immutable(), new ChestBlockEntity());
        else blockEntities.remove(pos);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** One above the highest non-air block of the column, or the bottom of the level. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        }
        return getMinY();
    }

    /**
     * Always adds the entity and returns true, even if it is already in the list.
     */
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && area.contains(e.getX(), e.getY(), e.getZ())) found.add(type.cast(e));
        }
        return found;
    }
}
