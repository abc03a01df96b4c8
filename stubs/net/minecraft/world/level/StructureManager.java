// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structure starts world generation has placed in a level. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The start of that structure with a piece whose box holds the position, or an invalid start. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.getStructure() == structure) {
                for (StructurePiece piece : start.getPieces()) {
                    if (piece.getBoundingBox().isInside(pos)) return start;
                }
            }
        }
        return StructureStart.INVALID_START;
    }
}
