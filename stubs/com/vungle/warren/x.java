// Stand-in for the Vungle SDK (no ad network here): a banner view that shows no ad. It reports
// start once attached to a window, and a click.
package com.vungle.warren;

import android.content.Context;
import android.view.View;

public class x extends View {

    private final String placementId;
    private final p callback;

    x(Context context, String placementId, p callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        callback.a(placementId);
    }

    @Override
    public boolean performClick() {
        callback.c(placementId);
        return super.performClick();
    }
}
