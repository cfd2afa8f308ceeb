package com.google.android.gms.ads;

/** Stand-in for the ad SDK's request: it only carries the test device ids. No ad is fetched. */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores the id, whereas the SDK's builder records it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
