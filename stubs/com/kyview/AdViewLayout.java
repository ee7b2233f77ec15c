// Stand-in for the AdView SDK's banner: an empty view that can be added to a layout and shows no ad.
package com.kyview;

import android.app.Activity;
import android.view.View;

public class AdViewLayout extends View {
	AdViewInterface adViewInterface;

	public AdViewLayout(Activity activity, String key) {
		super(activity);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}
}
