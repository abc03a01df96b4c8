// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, HEAD
}
