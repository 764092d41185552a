/*
 * Builds a JSON array with one object per two-letter code from Locale, adding the matching
 * three-letter code and the ICU numeric code, in the order Locale.getISOCountries() returns.
 */
package com.belnovex.android.ssts;

import android.icu.util.Region;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** ISO 3166 국가 코드: cd_2, cd_3 은 Locale, cd_num 은 ICU 지역 데이터에서 가져옵니다. */
public class BelnoVexCountryCode {
	public static JSONArray getCountries() throws JSONException {
		JSONArray countries = new JSONArray();
		for (String cd2 : Locale.getISOCountries()) {
			countries.put(new JSONObject().put("cd_2", cd2)
					.put("cd_3", new Locale("", cd2).getISO3Country())
					.put("cd_num", Region.getInstance(cd2).getNumericCode()));
		}
		return countries;
	}
}
