package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * A project of the shop's project list.
 */
@Data
public class Project {

	private int id;
	private String name;
	private String description;

}
