// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a request keeps what the app asked for.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	public final List<String> testDevices = new ArrayList<>();
	public Date birthday;
	public int gender;

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder addTestDevice(String deviceId) {
			request.testDevices.add(deviceId);
			return this;
		}

		public Builder setBirthday(Date birthday) {
			request.birthday = birthday;
			return this;
		}

		public Builder setGender(int gender) {
			request.gender = gender;
			return this;
		}

		/**
		 * Returns the one shared request; the library's build makes a fresh one.
		 */
		public AdRequest build() {
			return request;
		}
	}
}
