/*
 * Length-based InputValidator: minimum and maximum character counts plus an optional multi-line
 * flag.
 */
package com.elvator.support.c;

import com.elvator.support.SpeechHelper;

public class LengthValidator implements InputValidator {
	protected final int minLength;
	protected final int maxLength;
	protected final boolean multiLine;

	public LengthValidator(int minLength, int maxLength, boolean multiLine) {
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.multiLine = multiLine;
	}

	@Override
	public String getRequirement() {
		// Equal positive bounds give a fixed-length text. Otherwise a minimum above 1, exactly 1
		// or 0 picks the opening, and then a positive maximum and multi-line mode each add a
		// clause.
		if (minLength > 0 && maxLength == minLength) {
			return "" + maxLength + "";
		}

		StringBuilder builder = new StringBuilder();

		builder.append(minLength > 1 ? "需要输入至少" + minLength + "" : minLength == 1 ? "内容不能为空" : "");
		if (maxLength > 0) {
			builder.append("，最多可输入" + maxLength + "");
		}

		if (isMultiLine()) {
			builder.append("，允许输入多行");
		}

		return builder.toString();
	}

	@Override
	public boolean isMultiLine() {
		return multiLine;
	}

	@Override
	public String validate(String value) {
		StringBuilder sb = new StringBuilder();
		// Checks run in the order empty, too short, too long, and the empty string returned last
		// means valid. With a minimum of 2 and a maximum of 5, "abcdef" gives the over-maximum
		// message with 5 and 6.
		if (SpeechHelper.isEmpty2(value) && minLength > 0) {
			return "您当前的输入为空";
		}
		int realLength = value == null ? 0 : value.length();
		if (realLength < minLength) {
			return sb.append("您需要输入至少").append(minLength).append("个字符，您已输入").append(realLength).append("").toString();
		} else if (maxLength > 0 && realLength > maxLength) {
			return sb.append("您最多可以输入").append(maxLength).append("个字符，您已输入").append(realLength).append("").toString();
		}

		return sb.toString();
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}
}
