// Stand-in for the ad library's AdManager: the ad service is not part of this project, so it
// shows no ad and lets each screen run.
package lib.ads;

import android.app.Activity;
import android.view.View;

public class AdManager {
    public AdManager(Activity activity, AdUnitProvider adUnits) {
    }

    public void showBanner(Activity activity, View adView) {
    }

    public void showInterstitial(Activity activity) {
    }
}
