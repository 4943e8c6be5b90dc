// Stand-in for Minecraft 1.21.1's Direction.
package net.minecraft.core;

/**
 * Holds each direction's unit step and quarter-turn index; only the vertical cases below act
 * unlike Minecraft's Direction.
 */
public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ;
    /** SOUTH 0, WEST 1, NORTH 2, EAST 3: a quarter turn each. */
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() { return this.stepX; }
    public int getStepY() { return this.stepY; }
    public int getStepZ() { return this.stepZ; }
    /**
     * For DOWN and UP this gives -90, whereas Minecraft masks the index with 3 and gives 270.
     */
    public float toYRot() { return this.data2d * 90.0F; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    /**
     * DOWN and UP come out as NORTH here, since -90 - 90 = -180 gives index floor(-2 + 0.5) & 3 =
     * 2; Minecraft's Direction throws for them instead.
     */
    public Direction getCounterClockWise() { return fromYRot(toYRot() - 90.0F); }

    public static Direction fromYRot(double angle) {
        int index = (int) Math.floor(angle / 90.0 + 0.5) & 3;
        return index == 0 ? SOUTH : index == 1 ? WEST : index == 2 ? NORTH : EAST;
    }
}
