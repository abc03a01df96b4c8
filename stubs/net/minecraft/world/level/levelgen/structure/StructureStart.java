// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());

    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public Structure getStructure() { return structure; }
    public List<StructurePiece> getPieces() { return pieces; }
    public boolean isValid() { return !pieces.isEmpty(); }
}
