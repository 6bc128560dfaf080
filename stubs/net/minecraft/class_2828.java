// Stand-in for Minecraft's network.packet.c2s.play.PlayerMoveC2SPacket, under its intermediary name.

package net.minecraft;

public abstract class class_2828 implements class_2596<Object> {
    /** LookAndOnGround */
    public static class class_2831 extends class_2828 {
        public final float yaw, pitch;
        public final boolean onGround, horizontalCollision;

        public class_2831(float yaw, float pitch, boolean onGround, boolean horizontalCollision) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.onGround = onGround;
            this.horizontalCollision = horizontalCollision;
        }

        @Override
        public String toString() { return "PlayerMove.LookAndOnGround[yaw=" + yaw + ", pitch=" + pitch + ", onGround=" + onGround + "]"; }
    }
}
