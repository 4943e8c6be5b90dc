// Stand-in for Minecraft 1.21.1's Vec3i.
package net.minecraft.core;

/**
 * The fields are final here, so no subclass like Minecraft's MutableBlockPos can change a position
 * once it is made.
 */
public class Vec3i {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return this.x; }
    public int getY() { return this.y; }
    public int getZ() { return this.z; }

    @Override
    public boolean equals(Object o) { return o instanceof Vec3i v && v.x == this.x && v.y == this.y && v.z == this.z; }

    @Override
    public int hashCode() { return (this.y + this.z * 31) * 31 + this.x; }
}
