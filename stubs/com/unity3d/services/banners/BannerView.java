// Stand-in for the Unity Ads SDK (no ad network here): a banner view that shows no ad. load()
// answers on the main looper; a click reports onBannerClick. A test's own call may make the next
// load fail.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {

    public interface IListener {
        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);

        void onBannerLoaded(BannerView bannerView);
    }

    private static boolean failNextLoad;

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public static void failNextLoad() {
        failNextLoad = true;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("no fill"));
                } else {
                    listener.onBannerLoaded(BannerView.this);
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        listener.onBannerClick(this);
        return super.performClick();
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
