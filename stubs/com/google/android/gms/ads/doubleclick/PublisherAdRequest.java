// Stand-in for the ads SDK's interstitial request, which no reachable registry serves: it carries
// nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
