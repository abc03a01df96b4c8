// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing");
    public static final Property<BedPart> BED_PART = new Property<>("part");
    public static final Property<Boolean> PERSISTENT = new Property<>("persistent");
    public static final Property<Integer> LEVEL = new Property<>("level");
    public static final Property<Integer> AGE_7 = new Property<>("age");
}
