// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.phys;

public class AABB {
    private final Vec3 min;
    private final Vec3 max;

    public AABB(Vec3 a, Vec3 b) {
        this.min = new Vec3(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
        this.max = new Vec3(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }

    public boolean contains(double x, double y, double z) {
        return x >= min.x && x < max.x && y >= min.y && y < max.y && z >= min.z && z < max.z;
    }
}
