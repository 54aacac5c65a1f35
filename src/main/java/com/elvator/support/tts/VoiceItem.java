/*
 * Common shape of a selectable voice option: label, spoken preview text and numeric code.
 */
package com.elvator.support.tts;

public interface VoiceItem {

    /**
     * 获取标签
     */
    String getName();

    /**
     * 播放的播报内容
     */
    String getSpeakText();

    /**
     * 代码
     */
    int getCode();

}
