package com.elvator.dmshop.entity;

import lombok.Data;

/**
 * The page of a list answer: its number (from 1) and whether pages come before or after it.
 */
@Data
public class Pagination {

	private int page;
	private boolean hasPrev;
	private boolean hasNext;

}
