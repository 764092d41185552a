/*
 * Only two key constants; nothing here reads or parses a response.
 */
package com.belnovex.android.ssts.dataset;

/** getTagList 응답의 Key 입니다. */
public class TagList {
	public static final String TAGLIST = "tagList";
	public static final String TAG = "tag";
}
