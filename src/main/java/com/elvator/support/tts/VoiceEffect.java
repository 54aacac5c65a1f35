/*
 * Sound effects offered as voice choices, each with a code and a label; code 0 is labelled as off.
 */
package com.elvator.support.tts;

import android.annotation.SuppressLint;

public enum VoiceEffect implements VoiceItem {
    AUTO(0, "关闭"),
    WANDER(1, "忽远忽近"),
    ECHO(2, "回声"),
    ROBOT(3, "机器人"),
    CHROUS(4, "合唱"),
    UNDERWATER(5, "水下"),
    REVERB(6, "混响"),
    ECCENTRIC(7, "阴阳怪气");

    private final int code;
    private final String label;

    VoiceEffect(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Linear search over all constants; codes outside 0 to 7 return null.
     */
    public static VoiceEffect fromCode(int code) {
        for (VoiceEffect item : values()) {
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
        // ECHO yields "[e2]回声": the code in an [e…] tag followed by the label.
        return String.format("[e%d]%s", getCode(), getName());
    }
}
