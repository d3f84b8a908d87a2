/*
 * Robolectric tests of UnlimitedPurchaseActivity, opened from home page 2 through huaqian_wxgw.
 * openShop dismisses the first-visit rules. playRound pays for a round by video, taps 点我 a given
 * number of times at 50 coins a tap, and waits for the settlement dialog. That dialog either
 * settles the amount through sure_layout or, through cancel_layout, doubles it with a second
 * video.
 */
package com.jalnolin.hlgh.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.UnlimitedPurchaseActivity;

import org.junit.Test;

public class UnlimitedPurchaseTest extends PlayTestCase {

    private UnlimitedPurchaseActivity openShop() {
        HomeActivity home = openHome();
        tab(home, 2);
        click(home, R.id.huaqian_wxgw);
        UnlimitedPurchaseActivity shop = top(UnlimitedPurchaseActivity.class);
        assertTrue(text(R.id.content_1).startsWith("1.倒计时内不停点击即可挥霍钞票")); // first visit
        closeDialog();
        return shop;
    }

    /** Starts a round by video, waits out its 3-2-1 count, taps 点我 and waits for the round's end. */
    private void playRound(UnlimitedPurchaseActivity shop, int taps) {
        // The start button hides as soon as the video is confirmed, before the video plays.
        View start = shop.findViewById(R.id.wxg_start_btn);
        click(start);
        assertEquals(shop.getString(R.string.dialog_tip1), text(R.id.content_1));
        click(dialog(), R.id.sure);
        assertEquals(View.GONE, start.getVisibility());
        watchVideo();
        // After the video the countdown layout shows. The wait ends only once the 3-2-1 count
        // gives way to the 倒计时： label, so the taps land inside the round.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.mbdjs_layout).getVisibility());
        View countdown = shop.findViewById(R.id.djs);
        waitFor("the round's countdown", () -> text(countdown).startsWith("倒计时："));
        for (int i = 0; i < taps; i++) {
            click(shop, R.id.btn_sure);
        }
        // Each tap counts 50, so 3 taps show 已挥霍：150.
        assertEquals("已挥霍：" + taps * 50, text(shop.findViewById(R.id.xhjb)));
        // The settlement dialog opening marks the round's end, and the start button is shown
        // again.
        waitFor("the round's end", () -> !dialogs().isEmpty());
        assertEquals(String.valueOf(taps * 50), text(R.id.jsje));
        assertTrue(start.isShown());
    }

    @Test
    public void aRoundByVideoSettlesWhatWasTapped() {
        UnlimitedPurchaseActivity shop = openShop();
        // Tapping 点我 outside a round only shows a prompt to start one.
        click(shop, R.id.btn_sure);
        assertEquals("请点击“开始挥霍”", text(R.id.content_1));
        closeDialog();

        playRound(shop, 3);
        click(dialog(), R.id.sure_layout);
        // Three taps settle 150, leaving 99850.
        assertEquals("恭喜你成功撒了150钞票", text(R.id.content_1_bg));
        assertEquals("99850", text(shop.findViewById(R.id.gold)));
    }

    @Test
    public void aSecondVideoDoublesTheSettledAmount() {
        UnlimitedPurchaseActivity shop = openShop();
        playRound(shop, 2);
        // A second video doubles 2 taps' 100 to 200, leaving 99800.
        click(dialog(), R.id.cancel_layout);
        watchVideo();
        assertEquals("恭喜你成功撒了200钞票", text(R.id.content_1_bg));
        assertEquals("99800", text(shop.findViewById(R.id.gold)));
    }

    @Test
    public void anUnfinishedVideoStartsNoRoundAndBringsTheStartButtonBack() {
        UnlimitedPurchaseActivity shop = openShop();
        click(shop, R.id.wxg_start_btn);
        click(dialog(), R.id.sure);
        // Closing the video early starts no round. The toast shows, start returns and the
        // countdown layout stays hidden.
        closeVideoEarly();
        assertEquals(shop.getString(R.string.wwcspbf), latestToast());
        assertTrue(shop.findViewById(R.id.wxg_start_btn).isShown());
        assertEquals(View.GONE, shop.findViewById(R.id.mbdjs_layout).getVisibility());
        click(shop, R.id.btn_sure);
        assertEquals("请点击“开始挥霍”", text(R.id.content_1));
    }

    @Test
    public void goldPillShowsTheLevelAndSpendsByVideo() {
        goldPillSpendsByVideo(openShop());
    }
}
