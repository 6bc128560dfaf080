// Stand-in for Minecraft's util.ActionResult, under its intermediary name.

package net.minecraft;

public interface class_1269 {
    class_1269 field_5811 = Kind.PASS;  // PASS
    class_1269 field_5812 = Kind.SUCCESS;  // SUCCESS
    class_1269 field_5814 = Kind.FAIL;  // FAIL
    class_1269 field_21466 = Kind.CONSUME;  // CONSUME

    enum Kind implements class_1269 { PASS, SUCCESS, FAIL, CONSUME }
}
