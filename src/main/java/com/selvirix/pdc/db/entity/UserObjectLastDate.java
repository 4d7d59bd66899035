/*
 * Pairs an int id with a long lastDate timestamp.
 */
package com.selvirix.pdc.db.entity;

public class UserObjectLastDate {
	public int id;
	public long lastDate; // timestamp
}
