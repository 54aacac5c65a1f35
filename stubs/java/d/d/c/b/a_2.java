// Stand-in for an unidentified obfuscated class (kept under its name): one quick shortcut, its key,
// its action and the action's value, serialized through the filter d.
package d.d.c.b;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

public class a_2 {
    public static final SimplePropertyPreFilter d = new SimplePropertyPreFilter(a_2.class, "type", "action", "value");

    public final b_2 type;
    public final c_2 action;
    public String value;

    public a_2(b_2 type, c_2 action) {
        this.type = type;
        this.action = action;
    }

    public void a(String value) {
        this.value = value;
    }
}
