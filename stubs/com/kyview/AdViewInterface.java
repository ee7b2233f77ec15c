// Stand-in for the AdView SDK's AdViewInterface: the callbacks an activity takes from a banner.
package com.kyview;

public interface AdViewInterface {
	void onClickAd();

	void onClosedAd();

	void onDisplayAd();
}
