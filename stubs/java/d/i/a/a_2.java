// Stand-in for an unidentified obfuscated helper (kept under its name): whether the app holds a permission.
package d.i.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {
    public static boolean a(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
