/*
 * Finds the code for the SIM's country by matching its upper-cased ISO code against the
 * CountryCodes string-array resource.
 */
package com.zendelix.accelerator.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zendelix.accelerator.R;

public class CountryCodeUtil {

	public static String getCountryCode(Context mContext) {
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String mCtryID = manager.getSimCountryIso().toUpperCase();
		Log.d("ss", "CountryID--->>>" + mCtryID);

		String id = "";
		String[] countryCode = mContext.getResources().getStringArray(R.array.CountryCodes);
		for (int i = 0; i < countryCode.length; i++) {
			String[] cnytryCodes = countryCode[i].split(",");
			// Each entry is split on commas, and its second field is trimmed and compared. The
			// first field of the first match is returned, or an empty string if nothing matches.
			if (cnytryCodes[1].trim().equals(mCtryID.trim())) {
				id = cnytryCodes[0];
				break;
			}
		}
		return id;
	}
}
