/*
 * Checks that creating the activity with three packs on sale sends purchaseInit to the scripts
 * once the main looper runs. It also checks that getDatas then returns every pack with its price,
 * compared as sku=price pairs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends ScriptsTestBase {

    @Test
    public void startListsThePacksAndTellsTheScripts() {
        sellThreePacks();
        create();
        idle();
        assertTrue(scripts().contains("window.platform.purchaseInit()"));
        // Gson reads the JSON array into maps, and a set compares the pairs so the order of the
        // packs does not matter.
        List<Map<String, String>> packs = new Gson().fromJson(AppActivity.getDatas(), List.class);
        Set<String> got = new HashSet<>();
        for (Map<String, String> pack : packs) {
            got.add(pack.get("sku") + "=" + pack.get("price"));
        }
        assertEquals(new HashSet<>(Arrays.asList("com.wuteam.buydiamond1=$0.99",
                "com.wuteam.buydiamond2=$4.99", "com.wuteam.buydiamond3=$9.99")), got);
    }
}
