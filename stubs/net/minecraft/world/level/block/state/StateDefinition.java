// Stand-in for Minecraft 1.21.1's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
        /** Host: each property at its first value, the state a block starts from. */
        public final Map<Property<?>, Comparable<?>> firstValues = new LinkedHashMap<>();

        public Builder(O owner) {
        }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) this.firstValues.put(property, property.getPossibleValues().get(0));
            return this;
        }
    }
}
