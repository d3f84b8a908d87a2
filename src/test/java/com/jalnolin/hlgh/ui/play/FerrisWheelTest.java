/*
 * Robolectric tests of FerrisWheelActivity, opened from home page 2 through huaqian_xymtl. They
 * cover the first-visit rules, a video-paid spin, an unfinished video and the gold pill. NATIVE
 * graphics mode makes drawing the LuckPan into a bitmap give real pixels, which waitForPictures
 * samples at the middle of every slot. The prize check reads the pan's final rotation and the
 * static HomeActivity.mFerridWheel list to find the slot under the pointer.
 */
package com.jalnolin.hlgh.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.FerrisWheelActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.bean.FerridWheelItem;
import com.jalnolin.hlgh.widget.LuckPan;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FerrisWheelTest extends PlayTestCase {

    private FerrisWheelActivity openWheel(HomeActivity home) {
        tab(home, 2);
        click(home, R.id.huaqian_xymtl);
        return top(FerrisWheelActivity.class);
    }

    private static void waitForPictures(FerrisWheelActivity wheel) {
        // Each slot shows its item's picture (the stand-in's thumbnails are one orange colour).
        LuckPan pan = wheel.findViewById(R.id.luck_pan);
        // The slot count is the size of the item list held statically on HomeActivity.
        int slots = HomeActivity.mFerridWheel.getList().size();
        waitFor("pictures on the wheel", () -> {
            // The pan is redrawn on every poll because the pictures arrive asynchronously.
            Bitmap drawn = Bitmap.createBitmap(pan.getWidth(), pan.getHeight(), Bitmap.Config.ARGB_8888);
            pan.draw(new Canvas(drawn));
            for (int i = 0; i < slots; i++) {
                // Angles start at three o'clock and run clockwise, since screen y points down.
                // With 8 slots, slot 0's middle is at 22.5°, and the sample lies at 55% of half
                // the pan's shorter side.
                double middle = Math.toRadians(360.0 / slots * (i + 0.5));
                float r = Math.min(pan.getWidth(), pan.getHeight()) / 2f * 0.55f;
                int x = (int) (pan.getWidth() / 2f + r * Math.cos(middle));
                int y = (int) (pan.getHeight() / 2f + r * Math.sin(middle));
                // If any slot does not show the expected picture colour at its sample point, the
                // wait goes on.
                if (drawn.getPixel(x, y) != 0xFFF2A541) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void firstVisitShowsTheRulesAndTheWheelShowsItsItemsPictures() {
        HomeActivity home = openHome();
        FerrisWheelActivity wheel = openWheel(home);
        // The one-argument text() reads a view of the newest dialog.
        assertEquals("玩法规则", text(R.id.title));
        assertTrue(text(R.id.content_1).startsWith("1.看视频即可转动一次摩天轮"));
        closeDialog();

        waitForPictures(wheel);

        // Reopening after back must show no rules dialog.
        back();
        openWheel(home);
        assertTrue("rules only on the first visit", dialogs().isEmpty());
    }

    @Test
    public void spinByVideoStopsOnTheDrawnPrizeAndShowsIt() {
        FerrisWheelActivity wheel = openWheel(openHome());
        closeDialog();
        waitForPictures(wheel); // a user taps start on a wheel that shows its items
        click(wheel, R.id.mtl_start_btn);
        assertEquals("观看视频后即可转动一次摩天轮", text(R.id.content_1));
        click(dialog(), R.id.sure);
        watchVideo();
        // The five seconds let the spin animation end before the rotation is read.
        advance(Duration.ofSeconds(5)); // the spin

        // The slot that stopped under the pointer at twelve o'clock.
        List<FerridWheelItem> items = HomeActivity.mFerridWheel.getList();
        float step = 360f / items.size();
        float rotation = wheel.findViewById(R.id.luck_pan).getRotation();
        // The pointer sits at 270° in this angle system. The rotation is subtracted and the result
        // brought into 0–360, twice, because Java's % keeps the sign. For example, 8 items with
        // rotation 300 give −30, then 330, then slot 7; rotation 100 gives 170, then slot 3.
        FerridWheelItem item = items.get((int) ((((270 - rotation) % 360 + 360) % 360) / step));

        // Coins show in AdSaoQianDialog and are taken from the gold; an item shows in AdFerrisWheelDialog.
        long spent = 0;
        // A pType of "1" is the coin prize, whose price is taken from the gold. Any other type
        // shows the item's name with x1.
        if ("1".equals(item.getPType())) {
            assertEquals("恭喜你成功撒了" + item.getPrice() + "钞票", text(R.id.content_1_bg));
            spent = Long.parseLong(item.getPrice());
        } else {
            assertEquals(item.getName_cn() + "x1", text(R.id.name));
        }
        assertEquals(String.valueOf(100000 - spent), text(wheel.findViewById(R.id.gold)));
        closeDialog();
        // After the prize dialog closes, the start button accepts taps again.
        assertTrue(wheel.findViewById(R.id.mtl_start_btn).isClickable());
    }

    @Test
    public void anUnfinishedVideoSpinsNothingAndTheWheelCanBeStartedAgain() {
        FerrisWheelActivity wheel = openWheel(openHome());
        closeDialog();
        click(wheel, R.id.mtl_start_btn);
        click(dialog(), R.id.sure);
        closeVideoEarly();
        // An unfinished video gives the wwcspbf toast. Even after five seconds the pan has not
        // turned and no prize dialog shows, and start asks for a video again.
        assertEquals(wheel.getString(R.string.wwcspbf), latestToast());
        advance(Duration.ofSeconds(5));
        assertEquals(0f, wheel.findViewById(R.id.luck_pan).getRotation(), 0f);
        assertTrue(dialogs().isEmpty());
        click(wheel, R.id.mtl_start_btn);
        assertEquals("观看视频后即可转动一次摩天轮", text(R.id.content_1));
    }

    @Test
    public void goldPillShowsTheLevelAndSpendsByVideo() {
        FerrisWheelActivity wheel = openWheel(openHome());
        closeDialog();
        goldPillSpendsByVideo(wheel);
    }
}
