// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetExperiencePacket(float experienceProgress, int totalExperience, int experienceLevel) implements Packet {}
