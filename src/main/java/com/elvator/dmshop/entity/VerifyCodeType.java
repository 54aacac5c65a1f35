/*
 * Enum of verification code purposes, where each constant carries a display label, a template id
 * and the message text with a {0} slot for the code.
 */
package com.elvator.dmshop.entity;

public enum VerifyCodeType {

    LOGIN("动态登录", "0", "【示例应用】您正在进行动态登录，登录验证码是：{0}，请在10分钟内输入。"),
    REGISTER("注册", "0", "【示例应用】您的注册验证码是：{0}，请在10分钟内输入。"),
    BIND("绑定手机", "0", "【示例应用】您正在进行手机绑定，验证码是：{0}，请在10分钟内输入。"),
    REST("重设密码", "0", "【示例应用】您正在进行密码重置，验证码是：{0}，请在10分钟内输入。"),
    UPDATE("修改密码", "0", "【示例应用】您正在进行修改密码，验证码是：{0}，请在10分钟内输入。"),
    /**
     * Uses the same wording as BIND and differs only in its label.
     */
    CHANGEPHONE("更换手机号", "0", "【示例应用】您正在进行手机绑定，验证码是：{0}，请在10分钟内输入。"),
    SPECIALOP("特殊权限操作", "0", "【示例应用】您正在进行特殊权限操作，验证码是：{0}，请在10分钟内输入。"),
    ;

    private final String description;
    private final String template;
    private final String templateId;

    /**
     * The parameters come in the order label, template id, text, which differs from the field
     * order, and every constant passes "0" as the id.
     */
    VerifyCodeType(String description, String templateId, String template) {
        this.description = description;
        this.template = template;
        this.templateId = templateId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateId() {
        return templateId;
    }
}
