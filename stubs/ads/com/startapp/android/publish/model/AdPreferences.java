// Stand-in for StartApp (an ad service, not rebuilt here): keeps the targeting the app sets.
package com.startapp.android.publish.model;

public class AdPreferences {
	public int age;
	public String gender;

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
