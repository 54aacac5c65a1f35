/*
 * Maps stored integer codes to genders, each with a label and an image name. fromInt matches by
 * ordinal, so reordering the constants changes the mapping.
 */
package com.elvator.dmshop.entity;

public enum Gender {
    MALE("男性", "male.png"), FEMALE("女性", "female.png"),
    SECRET("保密", "male.png");

    private final String description;
    private final String css;

    Gender(String description, String css) {
        this.description = description;
        this.css = css;
    }

    public String getCss() {
        return css;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Any id other than 0 or 1, negatives included, falls back to SECRET.
     */
    public static Gender fromInt(int id) {
        if (Gender.MALE.ordinal() == id) {
            return Gender.MALE;
        } else if (Gender.FEMALE.ordinal() == id) {
            return Gender.FEMALE;
        } else {
            return Gender.SECRET;
        }
    }
}
