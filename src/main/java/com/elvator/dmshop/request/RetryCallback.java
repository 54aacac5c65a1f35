package com.elvator.dmshop.request;

import com.elvator.dmshop.entity.ApiResponse;

/**
 * Answer of the retry prompt that RequestCallback shows after a failed request.
 */
public interface RetryCallback {

	/** The user asked to send the request again. */
	void isPassAgain();

	/** The user gave up; response is the failed answer, or null after a network error. */
	void isPassBack(ApiResponse response);
}
