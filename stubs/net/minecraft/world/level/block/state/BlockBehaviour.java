// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public class BlockBehaviour {
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectTool;
        boolean canOcclude = true;
        boolean liquid;
        MapColor mapColor;
        SoundType soundType;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectTool = true; return this; }
        public Properties strength(float destroyTime, float explosionResistance) { return destroyTime(destroyTime).explosionResistance(explosionResistance); }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties destroyTime(float destroyTime) { this.destroyTime = destroyTime; return this; }
        public Properties explosionResistance(float resistance) { this.explosionResistance = resistance; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        /**
         * Marking a block liquid also turns off occlusion in this stub, while the game's liquid()
         * only sets the flag.
         */
        public Properties liquid() { this.liquid = true; return noOcclusion(); }
    }
}
