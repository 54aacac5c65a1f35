// Stand-in for the outside device storage helper: the storage roots Android reports for this app.
package device.storage.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class StorageUtil {
	/** Root paths of the mounted storage volumes (only removable ones when removableOnly). */
	public static String[] getStoragePaths(Context context, boolean removableOnly) {
		Set<String> roots = new LinkedHashSet<String>();
		File primary = Environment.getExternalStorageDirectory();
		if (!removableOnly || Environment.isExternalStorageRemovable()) {
			roots.add(primary.getAbsolutePath());
		}
		for (File dir : context.getExternalFilesDirs(null)) {
			if (dir == null) {
				continue;
			}
			String path = dir.getAbsolutePath();
			int cut = path.indexOf("/Android/data/");
			File root = new File(cut > 0 ? path.substring(0, cut) : path);
			if (!removableOnly || Environment.isExternalStorageRemovable(dir)) {
				roots.add(root.getAbsolutePath());
			}
		}
		return roots.toArray(new String[0]);
	}
}
