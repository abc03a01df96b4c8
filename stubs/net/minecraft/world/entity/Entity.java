// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean removed;
    public double fallDistance;
    public boolean hurtMarked;
    public int tickCount;
    private final RandomSource random = RandomSource.create(System.nanoTime());
    private final CompoundTag persistentData = new CompoundTag();
    protected final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    /**
     * The entity type argument is dropped and never stored here, unlike the real Entity, which
     * keeps its type.
     */
    public Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int airSupply) { this.airSupply = airSupply; }
    public boolean isRemoved() { return removed; }

    /**
     * This stub only stores the three coordinates, while the real setPos also moves the entity's
     * bounding box to the new position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** The block the entity stands on. */
    public BlockPos getOnPos() {
        return BlockPos.containing(x, y - 0.2, z);
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public <T> void setData(AttachmentType<T> type, T data) {
        attachments.put(type, data);
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T data) {
        setData(type.get(), data);
    }

    /** Saves every attachment whose type has a codec, under the type's registry id. */
    public JsonObject saveAttachments() {
        JsonObject saved = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) {
                saved.add(BuiltInRegistries.registry(NeoForgeRegistries.Keys.ATTACHMENT_TYPES).getKey(type).toString(), encode(type, value));
            }
        });
        return saved;
    }

    public void loadAttachments(JsonObject saved) {
        saved.entrySet().forEach(e -> {
            AttachmentType<?> type = BuiltInRegistries.<AttachmentType<?>>registry(NeoForgeRegistries.Keys.ATTACHMENT_TYPES)
                    .getOptional(Identifier.parse(e.getKey())).orElseThrow();
            attachments.put(type, type.codec().decode(e.getValue().getAsJsonObject()));
        });
    }

    @SuppressWarnings("unchecked")
    protected static <T> JsonObject encode(AttachmentType<T> type, Object value) {
        JsonObject fields = new JsonObject();
        type.codec().encode((T) value, fields);
        return fields;
    }
}
