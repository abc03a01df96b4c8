// Stand-in, not the real NeoForge class: plain, with only what the mod and its runs call.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

public class BreakBlockEvent extends Event {
    private final BlockPos pos;
    private final BlockState state;
    private final Player player;

    public BreakBlockEvent(BlockPos pos, BlockState state, Player player) {
        this.pos = pos;
        this.state = state;
        this.player = player;
    }

    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    public Player getPlayer() { return player; }
}
