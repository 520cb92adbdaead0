/*
 * Drives the purchase entry points against the test BillingClient, whose store is set per test:
 * the products on sale, the purchases owned, and whether a flow is paid. Each test checks the
 * scripts sent after the main looper runs. The answers are posted to the looper, so the scripts
 * appear only after idle.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;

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
        // Re-listing only two of the three packs gives a short listing, which the manager rejects;
        // it then sends no purchaseInit and getDatas stays "[]".
        BillingClient.reset();
        BillingClient.sell(PACK1, "$0.99");
        BillingClient.sell(PACK2, "$4.99");
        create();
        idle();
        assertEquals(Collections.emptyList(), scripts());
        assertEquals("[]", AppActivity.getDatas());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() {
        // With paid on, the test client completes the flow and hands back the new purchase, which
        // must be consumed before the true result is sent.
        BillingClient.setPaid(true);
        boot();
        AppActivity.purchaseItem(PACK1);
        idle();
        assertEquals(Arrays.asList("window.platform.purchaseItemResult(true,'" + PACK1 + "')"), scripts());
    }

    @Test
    public void noFlowBeforeTheListingForAnUnlistedPackOrWhenUnpaid() {
        BillingClient.setPaid(true);
        // create without idle leaves the listing unanswered, so this purchase starts no flow; only
        // purchaseInit appears once the looper runs.
        create();
        AppActivity.purchaseItem(PACK1);
        idle();
        assertEquals(Arrays.asList("window.platform.purchaseInit()"), scripts());
        // An unlisted sku starts nothing, and with paid off the flow ends as USER_CANCELED, which
        // also sends no script.
        AppActivity.purchaseItem("com.wuteam.buydiamond9");
        BillingClient.setPaid(false);
        AppActivity.purchaseItem(PACK1);
        idle();
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void anOwnedPackIsRestoredThenBoughtAgain() {
        // While PACK2 is owned, a launch answers ITEM_ALREADY_OWNED, and the expected scripts show
        // the pack restored first and then bought again.
        BillingClient.own(PACK2);
        BillingClient.setPaid(true);
        boot();
        AppActivity.purchaseItem(PACK2);
        idle();
        assertEquals(Arrays.asList("window.platform.restoreSuccess('" + PACK2 + "')",
                "window.platform.purchaseItemResult(true,'" + PACK2 + "')"), scripts());
    }

    @Test
    public void restoreConsumesEachOwnedPurchase() {
        BillingClient.own(PACK1);
        BillingClient.own(PACK2);
        boot();
        AppActivity.restoreLastPurchases();
        idle();
        assertEquals(Arrays.asList("window.platform.restoreSuccess('" + PACK1 + "')",
                "window.platform.restoreSuccess('" + PACK2 + "')"), scripts());
        // Each owned purchase was consumed by the first restore, so a second restore finds nothing
        // to report.
        AppActivity.restoreLastPurchases();
        idle();
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void aRestoreBeforeTheListingRunsOnceItIsIn() {
        BillingClient.own(PACK1);
        create();
        // A restore asked before the listing is in still runs, after purchaseInit.
        AppActivity.restoreLastPurchases();
        idle();
        assertEquals(Arrays.asList("window.platform.purchaseInit()",
                "window.platform.restoreSuccess('" + PACK1 + "')"), scripts());
    }
}
