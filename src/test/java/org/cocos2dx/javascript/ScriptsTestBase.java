package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Boots AppActivity as the engine would and reads back the scripts the game would receive. */
public abstract class ScriptsTestBase {

    protected ActivityController<AppActivity> controller;

    @Before
    public void freshStores() {
        BillingClient.reset();
        UnityAds.reset();
        Vungle.reset();
    }

    protected void sellThreePacks() {
        BillingClient.sell("com.wuteam.buydiamond1", "$0.99");
        BillingClient.sell("com.wuteam.buydiamond2", "$4.99");
        BillingClient.sell("com.wuteam.buydiamond3", "$9.99");
    }

    /** Creates AppActivity; what its start asked for has not been answered yet. */
    protected void create() {
        controller = Robolectric.buildActivity(AppActivity.class).create();
    }

    /** Creates and shows AppActivity, runs the main looper, and drops the scripts of the start. */
    protected void boot() {
        create();
        controller.start().postCreate(null).resume().visible();
        idle();
        scripts();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of this class that have been added to the activity's content. */
    protected <T> List<T> contentViews(Class<T> type) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        List<T> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                views.add(type.cast(content.getChildAt(i)));
            }
        }
        return views;
    }

    /** The scripts evaluated so far, oldest first; the log is emptied by each call. */
    protected List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        ShadowLog.clear();
        return scripts;
    }
}
