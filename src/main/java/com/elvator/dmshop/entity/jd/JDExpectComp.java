package com.elvator.dmshop.entity.jd;

import lombok.Data;

/**
 * An after-sale service type JD offers for a commodity (code, e.g. "10" return, and its name).
 */
@Data
public class JDExpectComp {

	private String code;
	private String name;

}
