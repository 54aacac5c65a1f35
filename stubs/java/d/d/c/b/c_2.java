// Stand-in for an unidentified obfuscated enum (kept under its name): what a quick shortcut does.
package d.d.c.b;

public enum c_2 {
    CALL_SOMEONE
}
