// Stand-in for Minecraft's sound.SoundEvents, under its intermediary name: the sounds the code names (ids are the
// stand-in's own).

package net.minecraft;

public class class_3417 {
    private static class_6880.class_6883<class_3414> ref(String id) {
        class_3414 s = new class_3414(class_2960.method_60656(id));
        return new class_6880.class_6883<>(new class_5321<>(class_2960.method_60656("sound_event"), s.id()), s);
    }

    public static final class_3414 field_49924 = new class_3414(class_2960.method_60656("sound_49924"));  // (mace sound, 1.21)
    public static final class_3414 field_49045 = new class_3414(class_2960.method_60656("sound_49045"));  // (wind-charge sound, 1.21)
    public static final class_3414 field_14574 = new class_3414(class_2960.method_60656("sound_14574"));  // (block sound; AutoObsidian place cue)
    public static final class_3414 field_14627 = new class_3414(class_2960.method_60656("sound_14627"));  // (crystal-break cue)
    public static final class_3414 field_23116 = new class_3414(class_2960.method_60656("sound_23116"));  // (respawn-anchor sound)
    public static final class_6880.class_6883<class_3414> field_14622 = ref("sound_14622");  // BLOCK_NOTE_BLOCK_PLING (Reference)
    public static final class_6880.class_6883<class_3414> field_14793 = ref("sound_14793");  // BLOCK_NOTE_BLOCK_BELL? (Reference)
    public static final class_6880.class_6883<class_3414> field_14624 = ref("sound_14624");  // note-block sound (Reference)
    public static final class_6880.class_6883<class_3414> field_15239 = ref("sound_15239");  // note-block sound (Reference)
    public static final class_6880.class_6883<class_3414> field_15152 = ref("sound_15152");  // note-block sound (Reference)
    public static final class_6880.class_6883<class_3414> field_23117 = ref("sound_23117");  // note-block sound (Reference)
    public static final class_6880.class_6883<class_3414> field_15204 = ref("sound_15204");  // note-block sound (Reference)
}
