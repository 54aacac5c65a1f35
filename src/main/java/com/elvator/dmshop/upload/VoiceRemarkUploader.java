/*
 * Background thread that uploads a recorded voice remark and then attaches its URL to an order.
 * run reads the file, uploads it under a per-user path and hands the URL to scheduleRetry, which
 * posts it to a main-thread Handler after 3 s. The handler calls uploadRemark once
 * MethodsUtils.BUY_SHOP_SUCESS_BY_ID is non-zero, and otherwise reschedules. A failed upload posts
 * code 500, which asks the user whether to start a fresh thread. retryCount is shared by the
 * waiting and the API retries.
 */
package com.elvator.dmshop.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VoiceRemarkUploader extends Thread {
	private String filePath;
	private CommonListActivity activity;
	private Looper mainLooper = Looper.getMainLooper();
	/**
	 * Bound to the main looper, so dialogs and the API call triggered by these messages run on the
	 * UI thread even though run posts from the worker thread.
	 */
	Handler handler = new Handler(mainLooper) {
        @Override
        public void handleMessage(Message paramMessage) {
	        switch (paramMessage.what) {
            // 200 carries the uploaded URL; the remark is sent only once BUY_SHOP_SUCESS_BY_ID is
            // non-zero, and until then the message is posted again.
            case 200:
				final String url = (String) paramMessage.obj;
				if (MethodsUtils.BUY_SHOP_SUCESS_BY_ID != 0) {
					uploadRemark(url);
				} else {
                    scheduleRetry(url);
                }
				break;
			case 500:
				ConfirmDialog.showConfirm(activity, "语音备注文件上传失败，需要重试吗？", new BaseDialog.ResultListener() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							// A new thread is needed because a Thread can be started only once.
							new VoiceRemarkUploader(filePath, activity).start();
						}
					}
				});
				break;
	        }
        }
    };

	public VoiceRemarkUploader(String filePath, CommonListActivity context) {
		this.filePath = filePath;
		this.activity = context;
	}
	
	/**
	 * Name is "record_" plus epoch milliseconds, so two names made in the same millisecond are
	 * equal.
	 */
	public static String generateRecordName() {
		return "record_" + System.currentTimeMillis();
	}
	
	/**
	 * Returns the public URL, adding a slash only when fileName lacks one; a false upload becomes
	 * an exception, so run falls through to the 500 message.
	 */
	private String uploadToUpyun(byte[] data, String fileName) throws Exception {
		UpyunClient uploader = new UpyunClient("YOUR_BUCKET", "YOUR_OPERATOR", "YOUR_PASSWORD");
		uploader.setDebug(true);
		boolean isSuccess =	uploader.upload(fileName, data);
		if(isSuccess) {
			return "http://cdn.example" + (fileName.startsWith("/") ? "" : "/") + fileName;
		} else {
			throw new Exception("上传upyun失败");
		}
	}
	
	/**
	 * Reads the whole file into memory in 1 KB chunks; returns null after printing the stack trace
	 * when the file cannot be opened or read.
	 */
	public static byte[] readFileBytes(String filePath) {
		File file = new File(filePath);
		try (FileInputStream fi = new FileInputStream(file)) {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
	        byte[] buf=new byte[1024];
	        int len=0;
	        while((len=fi.read(buf))!=-1){
	          baos.write(buf, 0, len);
	        }
	        baos.close();
	        return baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private int retryCount = 0;
	/**
	 * Counting from 0, four calls post the URL again after 3 s; the fifth finds the count at 4,
	 * shows the toast and resets it to 0.
	 */
	private void scheduleRetry(String url) {
	    if (retryCount > 3) {
	        retryCount = 0;
	        CommonUtils.showToast("因为网络原因，您本次购物填写的语音备注未上传成功，如有需要特殊备注，请联系客服处理！");
	        return;
	    }
	    retryCount++;
        Message message = new Message();
        message.obj = url;
        message.what = 200;
        handler.sendMessageDelayed(message, 3000);
    }
	
	/**
	 * Sends the current BUY_SHOP_SUCESS_BY_ID with the URL; error or failure goes back through
	 * scheduleRetry, while success clears that value and the retry count.
	 */
	private void uploadRemark(final String url) {
        HttpMethods.getInstance().uploadremarkfile(new RequestCallback<DataResponse<CommodityOrderItems>>(activity, null, false) {

			@Override
			public void onError(Throwable e) {
                scheduleRetry(url);
			}

			@Override
			public void onFailure(ApiResponse response, boolean isretry) {
                scheduleRetry(url);
			}

			@Override
			public void onSuccessful(DataResponse<CommodityOrderItems> result) {
				MethodsUtils.BUY_SHOP_SUCESS_BY_ID = 0;
				retryCount = 0;
			}
		}, MethodsUtils.BUY_SHOP_SUCESS_BY_ID, url);
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			if(filePath == null) {
				return ;
			}
			File file = new File(filePath);
			if(!file.exists()) {
				CommonUtils.showToast("文件错误，文件上传失败！");
				return;
			}
			//获取文件字节流
			byte[] fileBytes = readFileBytes(file.getAbsolutePath());
			// Only the name changes from .wav to .mp3; the bytes are uploaded unchanged. For user
			// 42 and a.wav the path ends in voice/42/a.mp3.
			String filePathName = "website/dmshop/user/order/remarkf/voice/"+UserSession.getOrCreateUser().getId()+"/"+file.getName().replace(".wav", "")+".mp3";
			String url = uploadToUpyun(fileBytes, "/"+filePathName);
			// uploadToUpyun never returns null, because it throws on failure, so this branch runs
			// after every successful upload.
			if (url != null) {
				scheduleRetry(url);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; the early returns for a null path or a missing file
		// skip the retry prompt.
		message.what = 500;
		handler.sendMessage(message);
	}
	
}
