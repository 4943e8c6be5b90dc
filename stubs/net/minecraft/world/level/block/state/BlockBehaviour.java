// Stand-in for Minecraft 1.21.1's BlockBehaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    /**
     * Keeps nothing from the properties, unlike Minecraft, whose constructor copies them into the
     * block's fields.
     */
    protected BlockBehaviour(Properties properties) {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Colour, strength and sound only matter to the game's world, so none is kept. */
    public static class Properties {
        public static Properties of() { return new Properties(); }
        public Properties mapColor(MapColor mapColor) { return this; }
        public Properties strength(float strength) { return this; }
        public Properties sound(SoundType soundType) { return this; }
    }
}
