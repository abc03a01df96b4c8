/*
 * Builds a sky of floating cloud clusters from lit white wool, with no terrain beneath them. The
 * plane is split into 40×40-block cells, and each cell owns one cluster whose offset, layer, tilt
 * and puffs all come from a java.util.Random seeded by the cell centre plus a value from the
 * world's random state. For each column of the chunk, fillFromNoise rebuilds the clusters of the
 * column's own cell and its eight neighbours. It fills wool wherever a puff covers the column, so
 * clusters that cross chunk edges match on both sides.
 */
package net.dorvario.dreamdimensions.worldgen.generator;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;

public class CloudChunkGenerator extends ChunkGenerator {
    /**
     * Serializes only the biome source, under the key biome_source, and decodes through the
     * constructor.
     */
    public static final MapCodec<CloudChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            BiomeSource.CODEC.fieldOf("biome_source")
                .forGetter(generator -> generator.biomeSource)
        ).apply(instance, CloudChunkGenerator::new)
    );

    private final BiomeSource biomeSource;

    private static final SimplexNoise NOISE = new SimplexNoise(RandomSource.create(1337L));

    public CloudChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
        this.biomeSource = biomeSource;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * Runs synchronously and returns an already completed future. Each of the 256 columns
     * re-derives 9 clusters of 18 to 24 puffs from scratch.
     */
    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Cloud clusters of lit white wool, one per grid cell, checked over the neighbouring cells
        int spacing = 40; 
        int minChunkX = chunk.getPos().getMinBlockX();
        int minChunkZ = chunk.getPos().getMinBlockZ();
        // Fixed by the world seed, the same for every column and cell.
        long worldSeedModifier = randomState.getOrCreateRandomFactory(Identifier.fromNamespaceAndPath("dreamdimensions", "clouds")).at(0, 0, 0).nextLong();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int worldX = minChunkX + x;
                int worldZ = minChunkZ + z;

                for (int xi = -1; xi <= 1; xi++) {
                    for (int zi = -1; zi <= 1; zi++) {
                        // This is the neighbouring cell's centre. floorDiv keeps negative
                        // coordinates in the right cell: worldX=-1 gives cell -1 and centre -20,
                        // and with xi=1 it gives cell 0 and centre 20. A cluster reaches at most
                        // 40 blocks from its cell centre, so the 3×3 neighbourhood holds every
                        // cluster that can touch this column.
                        int neighborCellX = ((Math.floorDiv(worldX, spacing) + xi) * spacing) + spacing/2;
                        int neighborCellZ = ((Math.floorDiv(worldZ, spacing) + zi) * spacing) + spacing/2;

                        // A cell always hashes to the same seed, so every chunk that visits it
                        // rebuilds the same cluster, and worldSeedModifier makes layouts differ
                        // between worlds. All later draws come from this one Random in a fixed
                        // order, so adding or reordering a draw reshapes every cluster.
                        long clusterSeed = (neighborCellX * 341873128712L) + (neighborCellZ * 132897987541L) + worldSeedModifier;
                        Random clusterRandom = new Random(clusterSeed);

                        // nextInt(20) - 10 moves the cluster centre -10 to 9 blocks off the cell
                        // centre.
                        int clusterCenterX = neighborCellX + clusterRandom.nextInt(spacing/2) - spacing/4;
                        int clusterCenterZ = neighborCellZ + clusterRandom.nextInt(spacing/2) - spacing/4;

                        // Layered clusters with y diff
                        int layerGap = 30;
                        int numLayers = 5;
                        int baseHeight = 120;
                        int layerIndex = clusterRandom.nextInt(numLayers);
                        // layerIndex 0 to 4 picks a base of 120, 150, 180, 210 or 240, jittered by
                        // -5 to 4, so centres fall between y 115 and 244. Adding tilt, jitter and
                        // radius keeps the wool within roughly y 83 to 274, inside the build
                        // range.
                        int clusterCenterY = baseHeight + (layerIndex * layerGap) + clusterRandom.nextInt(10) - 5;

                        // More puffs for dense random appearance
                        int numPuffs = 18 + clusterRandom.nextInt(7);

                        // Pick a random tilt direction along +Z, -Z, +X or -X
                        int tiltDir = clusterRandom.nextInt(4);

                        for (int i = 0; i < numPuffs; i++) {
                            // Stronger random offsets for more complex shape
                            int pOffX = clusterRandom.nextInt(40) - 20;
                            int pOffZ = clusterRandom.nextInt(40) - 20;

                            // Y offset: tilt plus some random vertical noise for messiness
                            double slope;
                            // slope runs from -1 to 0.95 along the chosen axis, and tiltY turns it
                            // back into blocks. A puff 10 blocks along the tilt axis gives 10 /
                            // 20.0 = 0.5, times 20 = 10 blocks higher.
                            if (tiltDir == 0) slope = pOffZ / 20.0;
                            else if (tiltDir == 1) slope = -pOffZ / 20.0;
                            else if (tiltDir == 2) slope = pOffX / 20.0;
                            else slope = -pOffX / 20.0;

                            int tiltY = (int)(slope * 20.0);
                            // Adds -2 to 1 blocks of vertical jitter.
                            int pOffY = tiltY + (clusterRandom.nextInt(4) - 2);

                            int puffX = clusterCenterX + pOffX;
                            int puffZ = clusterCenterZ + pOffZ;
                            int puffY = clusterCenterY + pOffY;

                            // Fixed horizontal and vertical puff radii
                            int pRadH = 10;
                            int pRadV = 10;

                            double dx = worldX - puffX;
                            double dz = worldZ - puffZ;
                            // The squared horizontal distance to the puff's axis, normalised by
                            // the radius; 1.0 is the rim. dx=6, dz=8 gives (36 + 64) / 100 = 1.0,
                            // which still counts.
                            double horizontalDistSq = (dx * dx) / (pRadH * pRadH) + (dz * dz) / (pRadH * pRadH);
                            if (horizontalDistSq > 1.0) continue;

                            // Make the sphere more spherical by using the horizontal distance for the vertical falloff
                            double yRange = Math.sqrt(1.0 - horizontalDistSq) * pRadV;
                            // dx=6, dz=0 gives 0.36 and yRange = sqrt(0.64) × 10 = 8, so puffY-8
                            // through puffY+8 are filled. On the rim, yRange is 0 and only puffY
                            // is filled.
                            int lowerY = (int) Math.round(puffY - yRange);
                            int upperY = (int) Math.round(puffY + yRange);

                            for (int y = lowerY; y <= upperY; y++) {
                                // x and z are chunk-local (0 to 15), while y is a world height.
                                pos.set(x, y, z);

                                BlockState existing = chunk.getBlockState(pos);
                                // Overlapping puffs and clusters hit the same blocks many times,
                                // so wool already there is not rewritten.
                                if (!existing.is(net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL.get())) {
                                    BlockState state = net.dorvario.dreamdimensions.thing.Block.LIT_WHITE_WOOL.get().defaultBlockState();
                                    chunk.setBlockState(pos, state, 0);
                                }
                            }
                        }

                    }
                }
            }
        }

        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor levelHeightAccessor, RandomState randomState) {
        // An empty column starting at the minimum height, so probes of the base column see no
        // blocks at all.
        return new NoiseColumn(levelHeightAccessor.getMinY(), new BlockState[]{});
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // A fixed value for every column and heightmap type, unrelated to where the clouds are.
        return 128;
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk) {
        // No carvers
    }

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
        // No surface pass
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
        // No initial mob spawning
    }

    @Override
    public int getGenDepth() {
        // With min Y -64 and a depth of 384, the build range is y -64 to 319.
        return 384;
    }

    @Override
    public int getSeaLevel() {
        // Set equal to the minimum height, so sea level sits at the bottom of the world.
        return -64;
    }

    @Override
    public int getMinY() {
        return -64;
    }

    @Override
    public void addDebugScreenInfo(List<String> list, RandomState randomState, BlockPos blockPos) {
        // No extra debug info
    }
}
