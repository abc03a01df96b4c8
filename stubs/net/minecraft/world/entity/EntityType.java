// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity;

import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;

public record EntityType<T extends Entity>(String id) {
    public static final EntityType<Boat> OAK_BOAT = new EntityType<>("oak_boat");
    public static final EntityType<ChestBoat> OAK_CHEST_BOAT = new EntityType<>("oak_chest_boat");
}
