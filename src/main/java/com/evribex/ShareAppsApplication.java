/*
 * Application class that gives the AdsApplication base its ad request and its application code.
 * The request registers a fixed set of test device ids, and the code is read from a string
 * resource.
 */
package com.evribex;

import com.google.android.gms.ads.AdRequest;

import unnamed.AdsApplication;

public class ShareAppsApplication extends AdsApplication {
	@Override
	public AdRequest getAdRequest() {
		// Each addTestDevice call marks one device id whose ad requests are treated as test
		// requests. The ids are used as they stand.
		AdRequest.Builder builder = new AdRequest.Builder();

		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		builder.addTestDevice("3200EE08641D8BDE2440AF4603EB9C06");

		builder.addTestDevice("DE690D89CEF8FBFA376D66E3121DA17C");
		builder.addTestDevice("CB9EA3D7C2738BC4C80265780FEEE8EF");
		builder.addTestDevice("724175DAC127AFB6E8783CD7BD3608A8");
		builder.addTestDevice("65FE0EE01337D4A32F4321AB08175820");
		builder.addTestDevice("3A8D05301FCFD1398142028217C98048");
		builder.addTestDevice("27281DA87C15FC8B13E74B3432D69715");
		builder.addTestDevice("BD44D3D2BA033C8600F563D69A081D8D");
		builder.addTestDevice("34EA1AB6537ACFBA066B44D91F3C92A1");
		builder.addTestDevice("B906DF1C9A348A5763865FE02CCD2D3E");
		builder.addTestDevice("8DD67757E6DDEDC10EBCBBD9DF540ABC");

		return builder.build();
	}

	@Override
	public String getApplicationCode() {
		return getString(R.string.application_code);
	}
}
