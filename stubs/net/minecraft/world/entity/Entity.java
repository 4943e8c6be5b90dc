// Stand-in for Minecraft 1.21.1's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() { return this.uuid; }
    public Level level() { return this.level; }
    public Vec3 position() { return this.position; }
    /**
     * Only stores the position, where the game also moves the bounding box and block position.
     */
    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }
    public double distanceToSqr(Vec3 vec) { return this.position.distanceToSqr(vec); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(this.yRot); }
}
