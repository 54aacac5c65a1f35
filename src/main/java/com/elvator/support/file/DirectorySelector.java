/*
 * Lets the user pick a writable directory and returns its absolute path as the activity result. It
 * opens on a page of storage roots, and choosing a root or a subdirectory replaces the page with a
 * DirectoryListPage for that folder, filled through listDirectories. The first row of each folder
 * page ends the activity with RESULT_OK and the path in the "FilePathName" extra.
 */
package com.elvator.support.file;

import android.content.Intent;
import android.os.Bundle;

import com.elvator.common.ListItem;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CallbackItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import device.storage.util.StorageUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DirectorySelector extends CommonListActivity {

	/**
	 * Accepts only entries that are not hidden, are directories and can be written to, so
	 * read-only folders never appear as choices.
	 */
	private final FilenameFilter directoryFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			File file = new File(dir.getAbsolutePath() + File.separator + name);
            return !file.isHidden() && file.isDirectory() && file.canWrite();
        }
    };

    /**
     * Returns the filtered subdirectories sorted by name, or null when listFiles returns null,
     * which it does if the parent is not a directory or cannot be read.
     */
    private List<File> listDirectories(File parent) {
		File[] files = parent.listFiles(directoryFilter);
		if (files == null) return null;
		List<File> dirs = Arrays.asList(parent.listFiles(directoryFilter));
		Collections.sort(dirs, new Comparator<File>() {			
			@Override
			public int compare(File lhs, File rhs) {
				if (lhs.isDirectory() && rhs.isFile()) {
					return -1;
				} else if (lhs.isFile() && rhs.isDirectory()) {
					return 1;
				} else {
					// Names compare with String.compareTo, which is case-sensitive: "Music" sorts
					// before "data" because 'M' is 77 and 'd' is 100.
					return lhs.getName().compareTo(rhs.getName());
				}
			}
		});
		return dirs;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenPrompt = "选择目录界面,右滑选择当前目录";
		String[] storageRoots = StorageUtil.getStoragePaths(this, false);
		StorageRootPage page = new StorageRootPage(this, storageRoots);
		setPage(page);
	}

	public class DirectoryListPage extends ListPage {

        final File directory;

        public DirectoryListPage(CommonListActivity activity, File directory) {
			super(activity);
			this.directory = directory;
		}

        @Override
        public void fillListView(List<ListItem> list) {

            List<File> dirs = listDirectories(this.directory);
            // Always the first row, so the current folder can be chosen even when it has no
            // subdirectories.
            list.add(new CallbackItem("选择此目录", new CallbackItem.ItemCallback() {

                @Override
                public void onItemClicked(CallbackItem item) {
                    Intent data = new Intent();
                    data.putExtra("FilePathName", directory.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }));

            if (!SpeechHelper.isEmpty2(dirs)) {
                for (int i = 0; i < dirs.size(); i++) {
                    final File dir = dirs.get(i);
                    list.add(new CallbackItem(dir.getName(),
                            new CallbackItem.ItemCallback() {

                                @Override
                                public void onItemClicked(CallbackItem item) {
                                    // Each subdirectory opens a new page rooted at it; the
                                    // captured final dir ties each callback to its own row.
                                    DirectoryListPage page = new DirectoryListPage(mActivity, dir);
                                    setPage(page);
                                }
                            }));
                }
            }
        }

        @Override
        public String getPromptText() {
            return "当前目录:" + this.directory.getName();
        }
	}
	
	public class StorageRootPage extends ListPage {
		
		final String[] storageRoots;

		public StorageRootPage(CommonListActivity activity,
				String[] storageRoots) {
			super(activity);
			this.storageRoots = storageRoots;
		}

		@Override
		public void fillListView(List<ListItem> list) {
			// Roots that are missing or report zero total space are skipped, and index counts only
			// listed roots, so labels stay consecutive: with a missing first root and a present
			// second, the second is labelled 存储卡1.
			int index = 1;
			for (String root : storageRoots) {
				final File file = new File(root);
				if (file.exists()) {
					if (file.getTotalSpace() > 0) {
						list.add(new CallbackItem("存储卡" + index, new CallbackItem.ItemCallback() {
							
							@Override
							public void onItemClicked(CallbackItem item) {
								DirectoryListPage page = new DirectoryListPage(mActivity, file);
								setPage(page);
							}
						}));
						index++;
					}
				}
			}
		}

		@Override
		public String getHelpText() {
			return super.getHelpText();
		}

		@Override
		public String getPromptText() {
			return "请选择扩展存储卡";
		}
		
	}

}
