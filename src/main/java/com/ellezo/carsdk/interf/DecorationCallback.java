/*
 * Maps a list position to a long group id and to a text line for that position's group.
 */
package com.ellezo.carsdk.interf;

public interface DecorationCallback {

	long getGroupId(int position);

	String getGroupFirstLine(int position);
}
