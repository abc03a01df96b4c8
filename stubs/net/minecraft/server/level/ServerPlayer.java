// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private BlockPos sleepingPos;
    private RespawnConfig respawnConfig;
    private PlayerAdvancements advancements;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public PlayerAdvancements getAdvancements() {
        if (advancements == null) advancements = new PlayerAdvancements(level().getServer().getAdvancements());
        return advancements;
    }

    public boolean isSleeping() { return sleepingPos != null; }
    public void startSleeping(BlockPos bed) { sleepingPos = bed; }
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) { sleepingPos = null; }
    public RespawnConfig getRespawnConfig() { return respawnConfig; }
    /**
     * showMessage is ignored here, while the game sends the player the respawn-point message when
     * it is true.
     */
    public void setRespawnPosition(RespawnConfig config, boolean showMessage) { respawnConfig = config; }

    /** Respawn: the new player takes the old one's attachments marked copyOnDeath (all when keepEverything), copied through their codecs. */
    public void restoreFrom(ServerPlayer oldPlayer, boolean keepEverything) {
        // Only attachments carry over here; with keepEverything, the game's restoreFrom also
        // copies inventory, health and experience.
        oldPlayer.attachments.forEach((type, value) -> {
            if (keepEverything || type.copiesOnDeath()) attachments.put(type, type.codec().decode(encode(type, value)));
        });
    }

    /** Moving into another level posts the dimension travel event first; a cancelled event stops the move. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relative, float yRot, float xRot, boolean resetCamera) {
        // Unlike the game, the move sends no packets to the player; it only swaps levels and sets
        // position and rotation.
        if (target != level) {
            if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.dimension())).isCanceled()) return false;
            level.removeEntity(this);
            level = target;
            target.addFreshEntity(this);
        }
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        return true;
    }

    public record RespawnConfig(RespawnData respawnData, boolean forced) {}

    public record RespawnData(ResourceKey<Level> dimension, BlockPos pos) {}
}
