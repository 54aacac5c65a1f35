/*
 * Runs a payment described by the "body" and "payType" extras and returns its outcome to the
 * calling activity. onCreate hands both values to PayRechargeProgress.open, with this activity as
 * the PayTypeListener. onPayTypeSelected returns PAY_RESULT 0. onPayResult returns PAY_RESULT 1
 * with the reason in PAY_FAIL. Both send RESULT_OK and finish, while onCancel leaves the activity
 * open.
 */
package com.elvator.dmshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.login.PayRechargeProgress;
import com.elvator.dmshop.entity.PayType;
import com.elvator.support.DebugLog;
import com.elvator.support.ui.CommonListActivity;

/**
 * 支付：根据支付提供的API进行回调
 */
public class IntentPayActivity extends CommonListActivity implements PayTypeListener{
	@Override
	public void onCancel() {
	}

	@Override
	public void onPayTypeSelected(PayType payType) {
		// 支付成功回调
		DebugLog.debug("Enter into this IntentPayActivity onSucess");
		Intent it = new Intent();
		it.putExtra("PAY_RESULT", 0);
		IntentPayActivity.this.setResult(Activity.RESULT_OK, it);// 通过setresult()方法返回值
		this.finish();
	}

	@Override
	public void onPayResult(String failReason) {
		DebugLog.debug("Enter into this IntentPayActivity onFail:" + failReason);
		Intent it = new Intent();
		it.putExtra("PAY_RESULT", 1);
		it.putExtra("PAY_FAIL", failReason);
		IntentPayActivity.this.setResult(Activity.RESULT_OK, it);// 通过setresult()方法返回值
		this.finish();
	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String body = intent.getStringExtra("body");
		// payType is an ordinal into PayType.values(), so callers must send a value within the
		// enum's range; a missing extra selects the first constant.
		int payType = intent.getIntExtra("payType", 0);
		PayRechargeProgress.open(IntentPayActivity.this, body, PayType.values()[payType], IntentPayActivity.this);
  }

}
