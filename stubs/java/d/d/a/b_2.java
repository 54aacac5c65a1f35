// Stand-in for an unidentified obfuscated helper (kept under its name): the device id, the IMEI when
// the phone state may be read, else Android's ANDROID_ID.
package d.d.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class b_2 {
    public static String a(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                if (imei != null && !imei.isEmpty()) return imei;
            } catch (RuntimeException ignored) {
            }
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
