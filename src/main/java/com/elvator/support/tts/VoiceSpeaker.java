/*
 * Speaker voices offered as choices, each with a numeric code and a label. HD variants have bit
 * 0x80 set in their code. Each constant keeps a mutable available flag, and since enum constants
 * are single shared instances, setAvailable affects every user of that voice for the life of the
 * process.
 */
package com.elvator.support.tts;

import android.content.Context;

import com.elvator.common.PackageUtil;

public enum VoiceSpeaker implements VoiceItem {

    XIAOYAN(3, "晓燕（女声）"),
    XIAOYAN_HD(131, "晓燕（高清女声）"),
    YUFENG(4, "宇峰（男声）"),
    YUFENG_HD(132, "宇峰（高清男声）"),
    JIUXU(51, "许久（男声）"),
    JIUXU_HD(179, "许久（高清男声）"),
    DUOXU(52, "许多（男声）"),
    DUOXU_HD(180, "许多（高清男声）"),
    XIAOPING(53, "晓萍（女声）"),
    XIAOPING_HD(181, "晓萍（高清女声）"),
    DONALDDUCK(54, "唐老鸭"),
    DONALDDUCK_HD(182, "唐老鸭（高清）"),
    BABYXU(55, "许宝宝（童声）"),
    BABYXU_HD(183, "许宝宝（高清童声）"),
    XIAOMEI(15, "晓美（女声）"),
    XIAOMEI_HD(143, "晓美（高清女声）"),
    DALONG(56, "大龙（男声）"),
    DALONG_HD(184, "大龙（高清男声）");

    private final int code;
    private final String label;
    /**
     * Starts true for every voice; getSpeakText consults it only for HD codes.
     */
    private boolean available = true;

    VoiceSpeaker(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static VoiceSpeaker fromCode(int code) {
        for (VoiceSpeaker item : values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    public static boolean isPhoneAppUpToDate(Context context) {
        int versionCode = PackageUtil.getVersionCode(context, "com.elvator.phoneapp");
        // The named package must report a version code above 4238.
        return versionCode > 4238;
    }

    public static boolean isHdCode(int code) {
        // 131 & 0x80 is 128, so XIAOYAN_HD counts as HD; 3 & 0x80 is 0, so XIAOYAN does not.
        return (code & 0x80) > 0;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public String getSpeakText() {
        int code = getCode();
        // An unavailable HD voice speaks its label and an install request instead of the tagged
        // preview, which otherwise reads like "[m131]晓燕（高清女声）".
        if (isHdCode(code) && !available) {
            return getName() + ",请安装最新版示例助手后再试!";
        }
        return "[m" + code + "]" + getName();
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * 设置语音是否可用
     */
    public void setAvailable(boolean yesOrNo) {
        available = yesOrNo;
    }
}
