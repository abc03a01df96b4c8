/*
 * Generates a single layer of coloured concrete hallways on a 20-block grid centred at y 100, and
 * nothing else. Each column measures its distance to the nearest north–south and east–west centre
 * lines. Columns within 5 blocks get a floor and ceiling, columns exactly 5 away get a wall unless
 * they lie inside the crossing hallway, and each crossing centre gets a light block. Colour and
 * light level come from java.util.Random instances seeded by grid cell and layer, so the layout
 * depends on coordinates alone, not on the world seed.
 */
package net.dorvario.dreamdimensions.worldgen.generator;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class ConcreteChunkGenerator extends ChunkGenerator {
    public static final MapCodec<ConcreteChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            BiomeSource.CODEC.fieldOf("biome_source")
                .forGetter(generator -> generator.biomeSource)
        ).apply(instance, ConcreteChunkGenerator::new)
    );

    private final BiomeSource biomeSource;

    // The 16 standard Minecraft dye colors
    private static final String[] COLORS = {
        "white", "orange", "magenta", "light_blue",
        "yellow", "lime", "pink", "gray",
        "light_gray", "cyan", "purple", "blue",
        "brown", "green", "red", "black"
    };

    /**
     * Layers stack heightStep (30) blocks apart from y 100; with 1, only y 100 is built.
     */
    private static final int N_LAYERS = 1;
    /**
     * nextFloat() is always below 1, so at this value every cell's crossing gets a light.
     */
    private static final float LIGHT_SPAWN_PROBABILITY = 1;
    /**
     * The grid period in blocks; hallways are centred where a coordinate mod SPACING is 10.
     */
    public static final int SPACING = 20;

    public ConcreteChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
        this.biomeSource = biomeSource;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * Each column is decided from its own world coordinates alone, so hallways join across chunk
     * edges without reading neighbouring chunks.
     */
    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        
        int radius = 5;
        int heightStep = 30;

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int worldX = minX + x;
                int worldZ = minZ + z;

                for (int layer = 0; layer < N_LAYERS; layer++) {
                    int yLevel = 100 + (layer * heightStep);
                    
                    // Distance to the hallway center lines, which lie halfway
                    // between multiples of SPACING (10, 30, 50, ...)
                    int distToXLine = Math.abs(((worldX % SPACING) + SPACING) % SPACING - SPACING/2);
                    // worldX=13 gives distance |13 - 10| = 3, inside a hallway. worldX=-3 gives
                    // ((-3 % 20) + 20) % 20 = 17, distance 7, outside. The double modulo keeps
                    // negative coordinates in 0 to 19.
                    int distToZLine = Math.abs(((worldZ % SPACING) + SPACING) % SPACING - SPACING/2);

                    // A distance of at most radius means mod values 5 to 15, an 11-block band with
                    // walls at 5 and 15. Columns at 16 through 4 are left empty.
                    boolean inNSHallway = distToXLine <= radius;
                    boolean inEWHallway = distToZLine <= radius;
                    boolean inIntersection = inNSHallway && inEWHallway;

                    if (inNSHallway || inEWHallway) {
                        // A hallway's width lies inside one 20-block cell, so its colour changes
                        // only every 20 blocks along its length, and each crossing is a single
                        // colour.
                        int gridX = Math.floorDiv(worldX, SPACING);
                        int gridZ = Math.floorDiv(worldZ, SPACING);

                        // Consistent color per grid cell
                        Random colorRand = new Random((gridX * 341873128712L) + (gridZ * 132897987541L) + layer);
                        BlockState concrete = getConcreteColor(colorRand.nextInt(16));

                        // Random chance for light per intersection
                        Random lightRand = new Random((gridX * 987654321L) + (gridZ * 123456789L) + layer);
                        boolean shouldHaveLight = lightRand.nextFloat() < LIGHT_SPAWN_PROBABILITY;

                        for (int yOff = -radius; yOff <= radius; yOff++) {
                            // Light position: only at the intersection center, one block above the floor
                            if (shouldHaveLight && inIntersection && distToXLine == 0 && distToZLine == 0 && yOff == -(radius - 1)) {
                                pos.set(x, yLevel + yOff, z);
                                chunk.setBlockState(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lightRand.nextInt(16)), 0);
                                continue;
                            }

                            // yOff ±5 puts the floor at y 95 and the ceiling at y 105 across the
                            // full width, wall columns included.
                            boolean isFloorOrCeiling = Math.abs(yOff) == radius;
                            
                            if (isFloorOrCeiling) {
                                // Floor or Ceiling
                                pos.set(x, yLevel + yOff, z);
                                chunk.setBlockState(pos, concrete);
                            } else {
                                // Walls
                                boolean isNSWall = inNSHallway && distToXLine == radius;
                                boolean isEWWall = inEWHallway && distToZLine == radius;

                                // Draw walls but DON'T close up intersections
                                if ((isNSWall && !inEWHallway) || (isEWWall && !inNSHallway)) {
                                    pos.set(x, yLevel + yOff, z);
                                    chunk.setBlockState(pos, concrete);
                                }
                            }
                        }
                    }
                }
            }
        }

        return CompletableFuture.completedFuture(chunk);
    }

    /**
     * Builds the <colour>_concrete id in the default namespace and looks it up in the block
     * registry, falling back to white stained glass if it is absent. index must be 0 to 15, or the
     * array access throws.
     */
    private BlockState getConcreteColor(int index) {
        Identifier loc = Identifier.withDefaultNamespace(COLORS[index] + "_concrete");
        return BuiltInRegistries.BLOCK.getOptional(loc)
                .map(Block::defaultBlockState)
                .orElse(Blocks.WHITE_STAINED_GLASS.defaultBlockState());
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        // An empty column, so probes of the base column see no blocks.
        return new NoiseColumn(level.getMinY(), new BlockState[]{});
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // Reports height 0 for every column, below the hallways at y 95 to 105.
        return 0;
    }

    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk) {}

    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {}

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {}

    @Override
    public int getGenDepth() {
        // With min Y -64, this gives a build range of y -64 to 319.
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
    public void addDebugScreenInfo(List<String> list, RandomState randomState, BlockPos blockPos) {}
}
