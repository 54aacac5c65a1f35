// Stand-in for an unidentified obfuscated enum (kept under its name): the typed shortcut keys; none is
// known here (see d.d.c.a_2).
package d.d.c.b;

public enum b_2 {
}
