// Stand-in for the AdView SDK's AdViewTargeting: there is no ad service, so the mode is only kept.
package com.kyview;

public class AdViewTargeting {
	public enum SwitcherMode {
		DEFAULT
	}

	static SwitcherMode switcherMode = SwitcherMode.DEFAULT;

	public static void setSwitcherMode(SwitcherMode mode) {
		switcherMode = mode;
	}
}
