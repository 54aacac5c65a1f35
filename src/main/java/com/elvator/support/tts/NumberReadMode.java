/*
 * Number reading modes offered as voice choices, each with a code and a label.
 */
package com.elvator.support.tts;

import android.annotation.SuppressLint;

public enum NumberReadMode implements VoiceItem {

    AUTO(0, "自动判断"),
    ALPHA(1, "按号码方式读数字"),
    WORD(2, "按数值方式读数字");

    private final int code;

    private final String label;

    NumberReadMode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Returns null for a code no constant has, such as 3.
     */
    public static NumberReadMode fromCode(int code) {
        for (NumberReadMode item : values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getName() {
        return label;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getSpeakText() {
        // ALPHA yields "[n1]按号码方式读数字,123": the code in an [n…] tag, then the label, then the
        // digits 123.
        return String.format("[n%d]%s,123", getCode(), getName());
    }
}
