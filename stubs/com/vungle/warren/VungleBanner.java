// Stand-in for the Vungle SDK (no ad network here): a banner-sized view (320 x 50 dp) that shows
// no ad. It reports start once attached to a window, and a click.
package com.vungle.warren;

import android.content.Context;
import android.view.View;

public class VungleBanner extends View {

    private final String placementId;
    private final PlayAdCallback callback;

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(320 * density), widthMeasureSpec),
                resolveSize(Math.round(50 * density), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        callback.onAdStart(placementId);
    }

    @Override
    public boolean performClick() {
        callback.onAdClick(placementId);
        return super.performClick();
    }
}
