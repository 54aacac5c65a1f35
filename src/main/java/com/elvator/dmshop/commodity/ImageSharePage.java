/*
 * Gives a two-command list page for one image file: keeping it copies the file into the app's
 * image directory, and sharing makes the same copy, wraps it in a FileProvider content URI and
 * opens a system chooser for an ACTION_SEND intent. Both commands go through prepareImageFile and
 * copyFile. Both judge success only by whether the copied file exists afterwards, so a failed copy
 * shows the error toast.
 */
package com.elvator.dmshop.commodity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.PermissionUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class ImageSharePage extends ListPage
{
	/**
	 * Set once in the constructor; a non-null value always ends in ".jpg".
	 */
	private String imagePath;

	/**
	 * Returns null when the source is missing. Otherwise it copies the source to the image
	 * directory under the same name, overwriting any earlier copy. A failed copy deletes the
	 * target, so callers check that it exists.
	 */
	private File prepareImageFile() {
		File file = new File(imagePath);
		if (!file.exists()) {
			return null;
		}
	 	String target = CommonUtils.getImageDirectory() + File.separator + file.getName();
		File tarFile = new File(target);
		if (!tarFile.exists()) {
			try {
				// A failure here is swallowed; copyFile then opens the target for writing anyway
				// and deletes it if that fails.
				tarFile.createNewFile();
			} catch (Exception e) {;}
		}
		copyFile(imagePath, target);
		return tarFile;
	}

	private void shareImage() {
		File file = prepareImageFile();
		if (file != null && file.exists()) {
			// The authority is the package name plus ".FileProvider", so it has to match the
			// provider declared for this app, or getUriForFile throws.
			Uri imageUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName()+".FileProvider", file);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			mActivity.startActivity(Intent.createChooser(shareIntent, "分享"));
		}
		else {
			CommonUtils.showToast("图片不存在或已经被删除");
		}
	}
	
	public void copyFile(String src, String dst) {
	    try (FileInputStream fin = new FileInputStream(src);
	         FileOutputStream fout = new FileOutputStream(dst)) {
	        byte[] buff = new byte[0x5A4];
	        int len;
	        while((len = fin.read(buff)) != -1) {
	            fout.write(buff, 0, len);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        // Deleting the partial target is what lets callers treat an existing target as a
	        // completed copy.
	        new File(dst).delete();
	    }
	}

	public ImageSharePage(CommonListActivity mActivity, String imagePath) {
		super(mActivity);
		// Example: "/x/a" becomes "/x/a.jpg" and "/x/a.png" becomes "/x/a.png.jpg"; null passes
		// through unchanged.
		if (imagePath != null && !imagePath.endsWith(".jpg")) {
			imagePath += ".jpg";
		}
		this.imagePath = imagePath;
        PermissionUtil.requestAllFilesAccess(mActivity, 100);
	}

	@Override
	public void fillListView(List<ListItem> listItems) {
		listItems.add(new CommandItem(R.string.share_to_wechat, mActivity.getString(R.string.share_to_wechat)));
		listItems.add(new CommandItem(R.string.keep_image, mActivity.getString(R.string.keep_image)));
	}

	@Override
	public String getPromptText() {
		return "图片操作界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
		case R.string.keep_image:
			MobclickAgent.onEvent(mActivity, "KEEP_SHOP_PHOTO");
			File file = prepareImageFile();
			if (file != null && file.exists()) {
				CommonUtils.showToast("图片保存成功！");
			}
			else {
				CommonUtils.showToast("图片保存失败！");
			}
			break;
		case R.string.share_to_wechat:
			MobclickAgent.onEvent(mActivity, "SHARE_SHOP_PHOTO");
			shareImage();
			break;
		}
	}
}
