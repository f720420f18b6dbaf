// Stand-in for the ads SDK's listener, which no reachable registry serves: no ad service runs,
// so nothing ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
