/*
 * Lets the user browse from a start directory and pick one file, returned as an absolute path in
 * the "file" extra. onCreate reads the "dir" and "suffix" extras, builds fileFilter and lists the
 * start folder through listSortedFiles; each FileListPage shows one level, and choosing a folder
 * replaces it with a page for that folder. When the start folder is unreadable or has no matching
 * entries, the activity ends at once with a message in the "result" extra.
 */
package com.elvator.support.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.support.DebugLog;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CallbackItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSelector extends CommonListActivity {

	File currentDir;
	/**
	 * Built in onCreate before any listing; listSortedFiles uses it at every level, so it must be
	 * set first.
	 */
	private FilenameFilter fileFilter;
	
	private List<File> listSortedFiles(File parent) {
        List<File> files = Arrays.asList(parent.listFiles(fileFilter));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Folders come before files; within each group names compare case-sensitively with
                // String.compareTo.
                if (lhs.isDirectory() && rhs.isFile()) {
                    return -1;
                } else if (lhs.isFile() && rhs.isDirectory()) {
                    return 1;
                } else {
                    return lhs.getName().compareTo(rhs.getName());
                }
            }
        });
        return files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		screenPrompt = "选择文件界面";

		Intent intent = getIntent();
		String dir = intent.getStringExtra("dir");
		final String suffix = intent.getStringExtra("suffix");
		
		// When isEmpty2 reports the "dir" extra empty, browsing starts at the external storage
		// directory.
		if (SpeechHelper.isEmpty2(dir)) {
			dir = Environment.getExternalStorageDirectory().getPath();
		}
		DebugLog.debug(dir);
		currentDir = new File(dir);
		
		if (currentDir.exists() && currentDir.isDirectory() && currentDir.canRead()) {
			fileFilter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					File file = new File(dir.getAbsolutePath() + File.separator
							+ name);
					if (!file.isHidden() && file.canRead()) {
						if (SpeechHelper.isEmpty2(suffix)) {
							return true;
						} else {
							// With a suffix set, folders are still kept so the user can descend
							// into them; files must end with the suffix exactly, so ".txt" keeps
							// "a.txt" but not "a.TXT".
							if (file.isDirectory()) {
								return true;
							} else {
								return name.endsWith(suffix);
							}
						}

					}
					return false;
				}
			};
			
			List<File> files = listSortedFiles(currentDir);
			if (!SpeechHelper.isEmpty2(files)) {
				setPage(new FileListPage(this, files));
				// Returning here skips the finish() below, keeping the activity open on the list.
				return;
			} else {
				Intent data = new Intent();
				data.putExtra("result", "目录下没有符合要求的文件");
				setResult(RESULT_OK, data);
			}
		} else {
			DebugLog.debug("无法访问");
			Intent data = new Intent();
			data.putExtra("result", "无法访问" + dir + "没有那个目录, 或者无法读取目录");
			setResult(RESULT_OK, data);
		}
		finish();
	}
	
	public class FileListPage extends ListPage {
		
		List<File> files;

		public FileListPage(CommonListActivity activity, List<File> files) {
			super(activity);
			this.files = files;
		}

		@Override
		public void fillListView(List<ListItem> list) {
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				list.add(new CallbackItem(i, file.getName()));
			}
		}

		@Override
		public String getPromptText() {
			// Needs at least one entry in files; each page is built only after an isEmpty2 check
			// on its list.
			return "当前目录:" + files.get(0).getParentFile().getName();
		}		

		@Override
		public void onCmdItemClicked(CommandItem cmdItem) {
			// cmdItem.id is the position given in fillListView, so it indexes this same list.
			File file = files.get(cmdItem.id);
			if (file.isFile()) {
				Intent data = new Intent();
				data.putExtra("file", file.getAbsolutePath());
				setResult(RESULT_OK, data);
				finish();
			} else {
				List<File> files = listSortedFiles(file);
				if (!SpeechHelper.isEmpty2(files)) {
					setPage(new FileListPage(mActivity, files));
				} else {
					SpeechHelper.speak("目录中没有符合要求的文件");
				}
			}
		}

	}

}
