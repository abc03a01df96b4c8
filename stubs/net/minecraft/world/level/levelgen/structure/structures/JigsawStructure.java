// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure.structures;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Only the start piece: a template of the start pool, turned at random about the chunk's corner, its bottom layer one
 * below the start height (raised by the heightmap there); its templates hold no jigsaw blocks to grow from.
 */
public class JigsawStructure extends Structure {
    public static final MapCodec<JigsawStructure> CODEC = new MapCodec<>() {
        public void encode(JigsawStructure value, JsonObject into) {}

        // This codec reads only the settings, the start pool, an absolute start height and the
        // heightmap. The game's codec accepts any height provider for start_height and also reads
        // size, distance and other fields, which this stub ignores.
        public JigsawStructure decode(JsonObject from) {
            return new JigsawStructure(StructureSettings.decode(from), Identifier.parse(from.get("start_pool").getAsString()),
                    from.getAsJsonObject("start_height").get("absolute").getAsInt(),
                    from.has("project_start_to_heightmap") ? Heightmap.Types.valueOf(from.get("project_start_to_heightmap").getAsString()) : null);
        }
    };

    private final Identifier startPool;
    private final int startHeight;
    private final Heightmap.Types projectStartToHeightmap;

    public JigsawStructure(StructureSettings settings, Identifier startPool, int startHeight, Heightmap.Types projectStartToHeightmap) {
        super(settings);
        this.startPool = startPool;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Rotation rotation = Rotation.values()[context.random().nextInt(4)];
        StructureTemplatePool pool = context.registryAccess().<StructureTemplatePool>lookupOrThrow(Registries.TEMPLATE_POOL).getOptional(startPool).orElseThrow();
        Optional<StructureTemplate> template = context.structureTemplateManager().get(pool.getRandomTemplate(context.random()));
        if (template.isEmpty()) return Optional.empty();

        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
        ChunkPos chunk = context.chunkPos();
        BlockPos corner = new BlockPos(chunk.getMinBlockX(), startHeight, chunk.getMinBlockZ());
        if (projectStartToHeightmap != null) {
            BlockPos center = template.get().getBoundingBox(settings, corner).getCenter();
            corner = corner.above(context.chunkGenerator().getBaseHeight(center.getX(), center.getZ(), projectStartToHeightmap, context.heightAccessor(), context.randomState()));
        }
        // A pool element's ground level is one above its bottom layer.
        BlockPos position = corner.below();
        BoundingBox box = template.get().getBoundingBox(settings, position);
        return Optional.of(new GenerationStub(position, builder -> builder.addPiece(new PoolElementStructurePiece(template.get(), position, rotation, box))));
    }

    @Override
    public StructureType<?> type() {
        return StructureType.JIGSAW;
    }
}
