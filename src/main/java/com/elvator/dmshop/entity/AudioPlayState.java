/*
 * Lists audio playback states, each with a Chinese description read through getDescription.
 */
package com.elvator.dmshop.entity;

/**
 * 音频播放状态的描述
 *
 */
public enum AudioPlayState {

	PREPARE("准备中"),
	
	BUFFING("缓冲中"),
	
	PLAYING("播放中"),
	
	PAUSE("已暂停"),
	
	FINISH("播放完毕"),
	
	ERROR("播放出错");
	
	private String description;
	
	AudioPlayState(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
}
