// Stand-in for AdMob's adapter class (AdMob is not served): only its name is used, as the key of
// the extras bundle in AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
