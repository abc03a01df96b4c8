// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.core;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ, data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public int get2DDataValue() { return data2d; }

    /** 0 south, 1 west, 2 north, 3 east: clockwise seen from above. */
    public static Direction from2DDataValue(int value) {
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[Math.floorMod(value, 4)];
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    /**
     * For UP or DOWN this gives SOUTH here (data value -1 + 1 = 0), and getCounterClockWise gives
     * NORTH; the game throws IllegalStateException for both.
     */
    public Direction getClockWise() {
        return from2DDataValue(data2d + 1);
    }

    public Direction getCounterClockWise() {
        return from2DDataValue(data2d - 1);
    }

    public enum Plane {
        HORIZONTAL;

        public Direction getRandomDirection(RandomSource random) {
            return new Direction[]{NORTH, EAST, SOUTH, WEST}[random.nextInt(4)];
        }
    }
}
