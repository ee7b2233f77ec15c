// Stand-in for the Google AdMob SDK's AdRequest: a request carries nothing here.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
