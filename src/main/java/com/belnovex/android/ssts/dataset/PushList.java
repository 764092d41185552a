/*
 * Key constants plus one public String field per item key; the key "lcode" fills labelCode, and
 * PUSHLIST names the array that holds the items.
 */
package com.belnovex.android.ssts.dataset;

/** getPushList 응답의 배열 Key 와 항목의 Key, 값입니다. */
public class PushList {
	public static final String PUSHLIST = "pushList";
	public static final String MSGTAG = "msgTag";
	public static final String DATE = "date";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String OPENED = "opened";
	public static final String MODE = "mode";
	public static final String LABELCODE = "lcode";

	public String msgTag, date, title, content, opened, mode, labelCode;
}
