/*
 * Checks that the two generated layout bindings expose each view of their layouts and then bind on
 * the main looper. The one test inflates each binding with the application's inflater and hands it
 * to assertHolds. assertHolds pairs each binding field with the view that the same id finds under
 * the root, then checks that the pending bindings clear once Robolectric's main looper has run.
 */
package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.databinding.ActivityCashoutApplyMvvmBinding;
import com.melnetro.app.wifitool.databinding.ActivityEarnTogetherMvvmBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generated binding classes through the data-binding runtime. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void theUnusedBindingsHoldEachViewOfTheirLayoutsAndBindOnTheMainLooper() {
        // Both bindings share this inflater, built from the Robolectric application, so no
        // activity is needed.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActivityEarnTogetherMvvmBinding b = ActivityEarnTogetherMvvmBinding.inflate(inflater);
        // The view array and the id list are matched by position, so entry i of one must name the
        // same view as entry i of the other; reordering only one of them fails the test.
        assertHolds(b, new View[]{b.titleLayout, b.backBtn, b.bgImage, b.inviteFriendsLayout, b.friendNumText,
                b.profitValueText, b.getProfitBtn, b.inviteTipText, b.inviteListLayout, b.inviteFriendsBtn,
                b.bannerAdContainer, b.friendsListLayout, b.profitTitleLayout, b.profitsLayout, b.splashAdContainer},
                R.id.title_layout, R.id.back_btn, R.id.bg_image, R.id.invite_friends_layout,
                R.id.friendNum_text, R.id.profitValue_text, R.id.getProfit_btn, R.id.invite_tip_text,
                R.id.inviteList_layout, R.id.inviteFriends_btn, R.id.banner_ad_container, R.id.friendsList_layout,
                R.id.profit_title_layout, R.id.profits_layout, R.id.splash_ad_container);
        ActivityCashoutApplyMvvmBinding c = ActivityCashoutApplyMvvmBinding.inflate(inflater);
        assertHolds(c, new View[]{c.titleLayout, c.backBtn, c.checkRecordBtn, c.totalAmountLayout, c.bgImage,
                c.totalAmountText, c.coinAmountText, c.cashAmountText, c.pickAmountText, c.gridview, c.cashoutNowBtn,
                c.tipText, c.adContainer, c.splashAdContainer},
                R.id.title_layout, R.id.back_btn, R.id.checkRecord_btn, R.id.total_amount_layout, R.id.bg_image,
                R.id.total_amount_text, R.id.coin_amount_text, R.id.cash_amount_text, R.id.pick_amount_text,
                R.id.gridview, R.id.cashout_now_btn, R.id.tip_text, R.id.ad_container, R.id.splash_ad_container);
    }

    /**
     * Takes ids as varargs after the view array; views must have at least as many entries as ids,
     * or the loop throws before any assertion about bindings.
     */
    private static void assertHolds(ViewDataBinding b, View[] views, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            // Views do not override equals, so this passes only when the binding field is the very
            // view that findViewById returns from the inflated root.
            assertEquals(b.getRoot().findViewById(ids[i]), views[i]);
        }
        // A fresh binding still has its first binding queued; nothing has executed it, because the
        // paused main looper has not run.
        assertTrue(b.hasPendingBindings());
        // Running everything queued on the main looper executes the pending bindings, which the
        // next line confirms.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.hasPendingBindings());
    }
}
