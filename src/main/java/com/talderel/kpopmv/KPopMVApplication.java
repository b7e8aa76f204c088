/*
 * Makes CompanyViewActivity the home screen for the GreenDroid action bar.
 */
package com.talderel.kpopmv;

import greendroid.app.GDApplication;

public class KPopMVApplication extends GDApplication {
	
	@Override
	public Class<?> getHomeActivityClass() {
		return CompanyViewActivity.class;
	}
}
