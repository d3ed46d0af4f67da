// Stand-in for IronSource's banner view (an ad SDK, not rebuilt here): a real FrameLayout, as tall as
// its banner size, that the app puts on screen. A click on it is reported to its banner listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    final ISBannerSize size;
    volatile BannerListener bannerListener;
    volatile boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
        setMinimumHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height,
                activity.getResources().getDisplayMetrics())));
        setOnClickListener(view -> {
            if (!destroyed) {
                IronSource.post(() -> {
                    BannerListener listener = bannerListener;
                    if (listener != null) {
                        listener.onBannerAdClicked();
                    }
                });
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }
}
