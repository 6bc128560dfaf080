// Stand-in for Minecraft's gui.Click, under its intermediary name: where (scaled GUI pixels) and which button.

package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
    public int method_74245() { return comp_4800.comp_4801(); }  // button()
}
