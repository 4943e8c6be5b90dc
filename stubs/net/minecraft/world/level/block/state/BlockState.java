// Stand-in for Minecraft 1.21.1's BlockState.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return this.owner; }
    public boolean hasProperty(Property<?> property) { return this.values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException("No property " + property);
        return (T) this.values.get(property);
    }

    /**
     * Makes a new state on each call and does not check that the value is allowed; the game reuses
     * one state per set of values, so == compares states there but not here.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
        if (changed.put(property, value) == null) throw new IllegalArgumentException("No property " + property);
        return new BlockState(this.owner, changed);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return this.owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
}
