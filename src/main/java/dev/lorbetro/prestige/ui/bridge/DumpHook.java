/*
 * Diagnostic helper that prints array elements and force-loads classes. log gives each distinct
 * array object a sequential id by identity and prints one tab-separated line the first time each
 * class label, array id and index triple is seen. init loads a comma-separated list of classes
 * under a fixed package.
 */
package dev.lorbetro.prestige.ui.bridge;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

public final class DumpHook {
    /**
     * Holds "label#id#index" keys already printed, so repeated reads of the same slot print only
     * once.
     */
    private static final Set<String> SEEN = Collections.synchronizedSet(new HashSet<>());
    private static final IdentityHashMap<Object, Integer> IDS = new IdentityHashMap<>();

    public static void log(Object arr, int idx, String cls) {
        try {
            int id;
            synchronized (IDS) {
                // Identity keys mean two arrays with equal contents still get different ids; the
                // first array seen gets 0.
                id = IDS.computeIfAbsent(arr, k -> IDS.size());
            }
            String key = cls + "#" + id + "#" + idx;
            if (!SEEN.add(key)) return;

            // A non-array argument or an out-of-range index throws here and is printed as an error
            // line instead.
            Object v = Array.get(arr, idx);
            String t = arr.getClass().getComponentType().getSimpleName();
            // Columns are label, arrN, length, index, component type, and value class:value with
            // newlines escaped.
            System.out.println("[dump] " + cls + "\tarr" + id + "\t" + Array.getLength(arr)
                    + "\t" + idx + "\t" + t + "\t"
                    + (v == null ? "null" : v.getClass().getSimpleName()
                    + ":" + String.valueOf(v).replace("\n", "\\n")));
        } catch (Throwable t) {
            System.out.println("[dump] error " + t);
        }
    }

    /**
     * Takes comma-separated names relative to dev.lorbetro.prestige. Classes are loaded with
     * initialization so their static initializers run. A failure is printed and the rest still
     * load.
     */
    public static void init(String list, ClassLoader cl) {
        for (String n : list.split(",")) {
            n = n.trim();
            if (n.isEmpty()) continue;
            try {
                Class.forName("dev.lorbetro.prestige." + n, true, cl);
                System.out.println("[dump] init ok " + n);
            } catch (Throwable t) {
                System.out.println("[dump] init " + n + " failed: " + t + " / " + t.getCause());
            }
        }
    }

    private DumpHook() {}
}
