// Stand-in for Minecraft's client.option.SimpleOption, under its intermediary name: a value box.

package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T value) { this.value = value; }

    public T method_41753() { return value; }  // getValue
    /**
     * Stores without validation or change callback, unlike the game.
     */
    public void method_41748(T value) { this.value = value; }  // setValue
}
