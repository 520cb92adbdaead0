package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.c_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends ScriptsTestBase {

    private static final String PACK1 = "com.wuteam.buydiamond1";
    private static final String PACK2 = "com.wuteam.buydiamond2";

    @Before
    public void sell() {
        sellThreePacks();
    }

    @Test
    public void aShortListingIsNotTakenAndCallsNoScript() {
        c_2.reset();
        c_2.sell(PACK1, "$0.99");
        c_2.sell(PACK2, "$4.99");
        create();
        idle();
        assertEquals(Collections.emptyList(), scripts());
        assertEquals("[]", AppActivity.getDatas());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() {
        c_2.setPaid(true);
        boot();
        AppActivity.purchaseItem(PACK1);
        idle();
        assertEquals(Arrays.asList("window.platform.purchaseItemResult(true,'" + PACK1 + "')"), scripts());
    }

    @Test
    public void noFlowBeforeTheListingForAnUnlistedPackOrWhenUnpaid() {
        c_2.setPaid(true);
        create();
        AppActivity.purchaseItem(PACK1);
        idle();
        assertEquals(Arrays.asList("window.platform.purchaseInit()"), scripts());
        AppActivity.purchaseItem("com.wuteam.buydiamond9");
        c_2.setPaid(false);
        AppActivity.purchaseItem(PACK1);
        idle();
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void anOwnedPackIsRestoredThenBoughtAgain() {
        c_2.own(PACK2);
        c_2.setPaid(true);
        boot();
        AppActivity.purchaseItem(PACK2);
        idle();
        assertEquals(Arrays.asList("window.platform.restoreSuccess('" + PACK2 + "')",
                "window.platform.purchaseItemResult(true,'" + PACK2 + "')"), scripts());
    }

    @Test
    public void restoreConsumesEachOwnedPurchase() {
        c_2.own(PACK1);
        c_2.own(PACK2);
        boot();
        AppActivity.restoreLastPurchases();
        idle();
        assertEquals(Arrays.asList("window.platform.restoreSuccess('" + PACK1 + "')",
                "window.platform.restoreSuccess('" + PACK2 + "')"), scripts());
        AppActivity.restoreLastPurchases();
        idle();
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void aRestoreBeforeTheListingRunsOnceItIsIn() {
        c_2.own(PACK1);
        create();
        AppActivity.restoreLastPurchases();
        idle();
        assertEquals(Arrays.asList("window.platform.purchaseInit()",
                "window.platform.restoreSuccess('" + PACK1 + "')"), scripts());
    }
}
