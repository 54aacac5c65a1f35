/*
 * Extends ApiResponse with a typed payload object and a list of dictionary entries.
 * findDictionariesValue returns the value of the first entry whose key equals the argument, or
 * null when the list is empty or nothing matches. toString serializes the whole response with
 * fastjson.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;

import com.annimon.stream.Stream;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class DataResponse<T> extends ApiResponse {

	List<Dictionaries> dictionaries;
	T object;

	DataResponse() {
	}

	public DataResponse(int code, String result) {
		super(code, result);
	}
	
	public DataResponse(int code, String result, T object) {
		super(code, result);
		this.object = object;
	}

	public DataResponse(ApiResponse apiResponse, T object) {
		super(apiResponse.code, apiResponse.result);
		this.object = object;
	}
	
	public Object findDictionariesValue (String key) {
		if (!SpeechHelper.isEmpty2(this.dictionaries)) {
			Dictionaries dictionaries2 = Stream.of(this.dictionaries)
					.filter(d -> key.equals(d.getKey()))
					.findFirst().orElse(null);
			if (dictionaries2 != null) {
				return dictionaries2.getValue();
			}
		}
		return null;
	}

	public List<Dictionaries> getDictionaries() {
		return dictionaries;
	}

	public T getObject() {
		return object;
	}

	public void setDictionaries(List<Dictionaries> dictionaries) {
		this.dictionaries = dictionaries;
	}

	public void setObject(T object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
