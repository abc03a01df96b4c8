// Stand-in, not the real NeoForge class: plain, with only what the mod and its runs call.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class EntityMountEvent extends Event {
    private final Entity mounting;
    private final Entity mounted;
    private final boolean isMounting;

    public EntityMountEvent(Entity mounting, Entity mounted, boolean isMounting) {
        this.mounting = mounting;
        this.mounted = mounted;
        this.isMounting = isMounting;
    }

    public boolean isMounting() { return isMounting; }
    public Entity getEntityMounting() { return mounting; }
    public Entity getEntityBeingMounted() { return mounted; }
}
