package com.elvator.dmshop.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.dmshop.commodity.ImageSharePage;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.List;

/**
 * Full-screen viewer over a list of photo urls. Each photo is fetched into the cache through
 * HttpMethods.showPhoto; a tap shows the next one (after the last, the first again), a long press
 * opens ImageSharePage for the one shown. Back closes.
 */
public class PhotoViewDialog extends Dialog {

	private final CommonListActivity activity;
	private final List<String> urls;
	private ImageView imageView;
	private int index = 0;
	private String shownPath;

	public PhotoViewDialog(CommonListActivity activity, List<String> urls) {
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(v -> showPhoto((index + 1) % urls.size()));
		// A long press offers to save or share the photo shown (ImageSharePage).
		imageView.setOnLongClickListener(v -> {
			if (shownPath != null) {
				dismiss();
				activity.setPage(new ImageSharePage(activity, shownPath));
			}
			return true;
		});
		setContentView(imageView);
		showPhoto(0);
	}

	private void showPhoto(final int position) {
		index = position;
		CommonUtils.speak("第" + (position + 1) + "张图片，共" + urls.size() + "张，点击查看下一张");
		HttpMethods.getInstance().showPhoto(activity, urls.get(position), new ConfirmListener() {
			@Override
			public void onInput(String path) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null && index == position) {
					imageView.setImageBitmap(bitmap);
					shownPath = path;
				}
			}

			@Override
			public void onCancel() {
				CommonUtils.speak("图片加载失败！");
			}
		});
	}
}
