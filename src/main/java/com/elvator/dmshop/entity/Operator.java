package com.elvator.dmshop.entity;

/**
 * Cart operation, sent as its ordinal.
 */
public enum Operator {
	ADD, DELETE
}
