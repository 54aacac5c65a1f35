// Stand-in for the XXPermissions library (not served as a jar): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** @param all whether every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never whether some of them are denied for good (no rationale may be shown) */
    void onDenied(List<String> permissions, boolean never);
}
