/*
 * Runs a payment started by another activity and hands its outcome back as an activity result.
 * onCreate passes the "WEIXIN_PAY_BODY" extra to RechargeProgress.open, with this activity as
 * listener. The listener callbacks fill PAY_RESULT (0, or 1 plus PAY_FAIL), return RESULT_OK and
 * finish.
 */
package com.elvator.dmshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.login.RechargeProgress;
import com.elvator.dmshop.entity.PayType;
import com.elvator.support.ui.CommonListActivity;

/**
 * 微信支付：根据微信支付提供的API进行回调
 */

public class GameIntentPayActivity extends CommonListActivity implements PayTypeListener
{
	@Override
	public void onCancel() {

	}

	@Override
	public void onPayTypeSelected(PayType payType) {
		// 支付成功回调
		Intent it = new Intent();
		// Reports 0 whatever PayType was picked; the caller can tell outcomes apart only by
		// PAY_RESULT, since both paths use RESULT_OK.
		it.putExtra("PAY_RESULT", 0);
		GameIntentPayActivity.this.setResult(Activity.RESULT_OK, it);// 通过setresult()方法返回值
		this.finish();
	}

	@Override
	public void onPayResult(String failReason) {
		Intent it = new Intent();
		it.putExtra("PAY_RESULT", 1);
		it.putExtra("PAY_FAIL", failReason);
		GameIntentPayActivity.this.setResult(Activity.RESULT_OK, it);// 通过setresult()方法返回值
		this.finish();
	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		RechargeProgress.open(this, intent.getStringExtra("WEIXIN_PAY_BODY"), this);
  }

}
