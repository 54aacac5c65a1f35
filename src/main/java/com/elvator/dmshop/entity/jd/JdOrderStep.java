package com.elvator.dmshop.entity.jd;

import lombok.Data;

/**
 * One step of a JD order's progress.
 */
@Data
public class JdOrderStep {

	private String title;
	private String description;
	private String content;

}
