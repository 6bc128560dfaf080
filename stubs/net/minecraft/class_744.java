// Stand-in for Minecraft's client.input.Input (with KeyboardInput's tick), under its intermediary name: reads the
// movement key bindings into the held keys and the movement vector each tick.

package net.minecraft;

public class class_744 {
    private final class_315 options;
    public class_10185 field_54155 = class_10185.field_54098;  // playerInput
    protected class_241 field_55868 = class_241.field_1340;  // movementVector

    public class_744(class_315 options) { this.options = options; }

    public boolean method_20622() { return field_55868.field_1342 > 1.0E-5f; }  // hasForwardMovement
    public class_241 method_3128() { return field_55868; }  // getMovementInput

    public void method_3129() {  // tick
        field_54155 = new class_10185(options.field_1894.method_1434(), options.field_1881.method_1434(), options.field_1913.method_1434(),
                options.field_1849.method_1434(), options.field_1903.method_1434(), options.field_1832.method_1434(), options.field_1867.method_1434());
        float f = (field_54155.forward() ? 1 : 0) - (field_54155.backward() ? 1 : 0);
        float s = (field_54155.left() ? 1 : 0) - (field_54155.right() ? 1 : 0);
        field_55868 = new class_241(s, f).method_35581();
    }
}
