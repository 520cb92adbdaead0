// Stand-in for the Vungle SDK (no ad network here): init callback.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException e);

    void onAutoCacheAdAvailable(String placementId);
}
