/*
 * Pairs each key constant with a public field of matching name, so LNGT's key "lngt_message" fills
 * lngt_message; nothing here parses or validates values.
 */
package com.belnovex.android.ssts.dataset;

/** getPushContent 응답("push")의 Key 와 값입니다. */
public class PushContent {
	public static final String MSGTAG = "msgTag";
	public static final String DATE = "date";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String IMGURL = "imgUrl";
	public static final String LINK = "link";
	public static final String MODE = "mode";
	public static final String LNGT = "lngt_message";

	public String msgTag, date, title, content, imgUrl, link, mode, lngt_message;
}
