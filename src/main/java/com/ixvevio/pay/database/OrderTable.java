/*
 * Names the orders table and its text column, and builds the statement that creates the table with
 * an autoincrement _id key.
 */
package com.ixvevio.pay.database;

public class OrderTable {

	public static final String TABLE_NAME = "orders";
	public static final String COLUMN_ORDER = "_order";

	/**
	 * The if not exists clause makes running this again on an existing database do nothing.
	 */
	public static String createTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append(" create table if not exists ")
				.append(TABLE_NAME)
				.append("(")
				.append("_id").append(" integer primary key autoincrement, ")
				.append(COLUMN_ORDER).append(" text not null ")
				.append(") ");
		return builder.toString();
	}
}
