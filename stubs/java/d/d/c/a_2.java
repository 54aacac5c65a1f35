// Stand-in for an unidentified obfuscated quick-shortcut store (kept under its name). The typed store
// belongs to an outside settings program that is not here, so a() is false and callers keep raw values.
package d.d.c;

import d.d.c.b.b_2;

public class a_2 {
    /** Whether shortcuts are kept as typed items (see a(b_2)). */
    public boolean a() {
        return false;
    }

    /** The preference key of the typed item for a shortcut key. */
    public String a(b_2 type) {
        return "quick_shortcut_" + type.name();
    }
}
