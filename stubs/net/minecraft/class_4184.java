// Stand-in for Minecraft's client.render.Camera, under its intermediary name: placed at the focused entity's eyes.

package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private boolean thirdPerson;

    public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {  // update
        this.thirdPerson = thirdPerson;
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
        class_243 eye = focusedEntity.method_5836(tickDelta);
        // Stays at the eyes even in third person in this stub; Minecraft moves the camera back
        // behind the entity.
        method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
    }

    protected void method_19325(float yaw, float pitch) { this.yaw = yaw; }  // setRotation

    protected void method_19327(double x, double y, double z) { pos = new class_243(x, y, z); }  // setPos
    public boolean method_19333() { return thirdPerson; }  // isThirdPerson
    public class_243 method_71156() { return pos; }  // getCameraPos
    public float method_19330() { return yaw; }  // getYaw
}
