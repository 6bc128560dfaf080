// Stand-in for Minecraft's block.BlockState, under its intermediary name: a block with values for its properties.

package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }  // getBlock
    /**
     * The game's BlockState also treats cave air and void air as air.
     */
    public boolean method_26215() { return block == class_2246.AIR; }  // isAir
    public boolean method_27852(class_2248 block) { return this.block == block; }  // isOf
    /**
     * Ignores world and position and reads a flag, not the block's shape.
     */
    public boolean method_26212(class_1937 world, class_2338 pos) { return block.solid; }  // isSolidBlock(BlockView,BlockPos)
    public boolean method_45474() { return block.replaceable; }  // isReplaceable

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {  // get(Property)
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }  // contains(Property)

    /**
     * Adds a property the state lacks; BlockState.with throws instead.
     */
    public <T extends Comparable<T>> class_2680 method_11657(class_2769<T> property, T value) {  // with
        Map<class_2769<?>, Comparable<?>> v = new LinkedHashMap<>(values);
        v.put(property, value);
        return new class_2680(block, v);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
