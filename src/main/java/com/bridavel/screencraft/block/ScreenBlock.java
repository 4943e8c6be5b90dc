/*
 * Defines the screen block. Each block has a horizontal FACING that is set at placement so the
 * screen faces back toward the placer. Each placed block gets a ScreenBlockEntity that holds its
 * settings. A right-click opens the settings dialog on the client only, and only when the clicked
 * position holds a ScreenBlockEntity.
 */
package com.bridavel.screencraft.block;

import com.bridavel.screencraft.client.ClientEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The screen block. Its picture is drawn on the face that FACING points to.
 */
public class ScreenBlock extends Block implements EntityBlock {

    /**
     * Only the four horizontal directions are allowed, so the screen never faces up or down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ScreenBlock(Properties properties) {
        super(properties);
        // createBlockStateDefinition adds FACING, so the default state must carry a value for it;
        // north is used for any state not made by getStateForPlacement.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * The screen faces back at the player who places it.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Example: a player south of the spot looking north (yaw 180) has horizontal direction
        // north, so the opposite makes the screen face south, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ScreenBlockEntity(pos, state);
    }

    /**
     * Opens the settings dialog on the client; the server only acknowledges the click.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        if (level.isClientSide && level.getBlockEntity(pos) instanceof ScreenBlockEntity screen) {
            ClientEvents.openConfigScreen(screen);
        }
        // sidedSuccess yields SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, so both sides treat the click as handled.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
