/*
 * Contract InputDialog uses for requirement text, checks, multi-line mode and length cap.
 */
package com.elvator.support.c;

public interface InputValidator {

	String getRequirement();

	String validate(String value);

	boolean isMultiLine();

	int getMaxLength();

}
