// Stand-in for AdMob's initialization status (AdMob is not served); the app reads nothing of it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
