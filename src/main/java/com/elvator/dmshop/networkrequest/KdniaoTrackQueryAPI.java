package com.elvator.dmshop.networkrequest;

import android.util.Base64;

import com.elvator.dmshop.util.CommonUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of the Kdniao "identify express company" request (RequestType 2002) for a
 * tracking number; the account fields are placeholders to be filled in.
 */
public class KdniaoTrackQueryAPI {

	private static final String EBUSINESS_ID = "YOUR_KDNIAO_EBUSINESS_ID";
	private static final String APP_KEY = "YOUR_KDNIAO_APP_KEY";
	private static KdniaoTrackQueryAPI instance;

	public static synchronized KdniaoTrackQueryAPI getInstance() {
		if (instance == null) {
			instance = new KdniaoTrackQueryAPI();
		}
		return instance;
	}

	/** RequestData {"LogisticCode": expressNo}, signed with DataSign = base64(md5hex(data + key)). */
	public Map<String, String> getOrderJson(String expressNo) {
		String requestData = "{\"LogisticCode\":\"" + expressNo + "\"}";
		Map<String, String> params = new HashMap<>();
		params.put("RequestData", requestData);
		params.put("EBusinessID", EBUSINESS_ID);
		params.put("RequestType", "2002");
		params.put("DataSign", Base64.encodeToString(
				CommonUtils.md5(requestData + APP_KEY).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
		params.put("DataType", "2");
		return params;
	}
}
