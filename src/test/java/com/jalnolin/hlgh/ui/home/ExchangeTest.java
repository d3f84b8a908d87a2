/*
 * Drives the Home tab's exchange button through the answers the app gives. With gold left, it asks
 * the user to spend it first. Once gold is spent, a product above the user's level leads to the
 * privilege screen, and a missing game account leads to setting one up. With both, the exchange
 * starts a timed battle whose scores, countdown and result dialog are checked. openHomeWithNoGold
 * prepares the backend user before Home opens, and battleUntil polls the backend for a battle's id
 * and scores to steer runs toward a loss or a win.
 */
package com.jalnolin.hlgh.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.DetailActivity;
import com.jalnolin.hlgh.ui.activity.GmAccountActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.PrivilegeActivity;
import com.jalnolin.hlgh.ui.activity.SearchActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class ExchangeTest extends HomeTestCase {

    /**
     * The dialog text expected whenever gold is left; the 100000 equals the starting gold the
     * first test asserts.
     */
    private static final String SPEND_FIRST = "抱歉，有钱也不能为所欲为 您还需要花费 100000 钞票才能兑换";

    /** A user who has spent all gold (elsewhere, earlier), with or without a game account. */
    private HomeActivity openHomeWithNoGold(boolean account) {
        // Spends the whole 100000 on the backend before openHome, so the Home screen loads the
        // user already at zero gold.
        asUser("user/reduceCoins?coin_number=100000");
        if (account) {
            // Adds a game account for the user; without one, the confirm leads to the account
            // prompt instead of a battle, as the no-account test shows.
            asUser("Address/add_address?nickanem=player1&address=12345&service=QQ&category_id=1");
        }
        return openHome();
    }

    @Test
    public void withGoldLeftTheExchangeAsksToSpendItByVideoFirst() {
        HomeActivity home = openHome();
        // Row 0 of the first page; with gold left, the exchange goes no further than the
        // spend-first dialog.
        exchange(page(home, 0), 0);
        Dialog spend = dialog();
        assertEquals(SPEND_FIRST, text(spend.findViewById(R.id.content_2)));
        // Cancel on this dialog closes it and plays the video; leaving the video early gives a
        // toast and leaves gold at 100000.
        click(spend, R.id.cancel_layout);
        assertFalse(spend.isShowing());
        closeVideoEarly();
        assertEquals(home.getString(R.string.wwcspbf), latestToast());
        assertEquals("100000", text(tab(home).findViewById(R.id.gold)));
    }

    @Test
    public void detailAndSearchHandTheExchangeBackToHome() {
        HomeActivity home = openHome();
        // Tapping the card rather than its exchange button opens the detail screen, whose
        // first-visit tip is dismissed before its exchange button is tapped.
        click(page(home, 0).findViewHolderForAdapterPosition(0).itemView);
        DetailActivity detail = top(DetailActivity.class);
        click(dialog(), R.id.sure);
        click(detail, R.id.duihuan);
        // The exchange from detail returns to Home, where the same spend-first dialog appears.
        top(HomeActivity.class);
        assertEquals(SPEND_FIRST, text(dialog().findViewById(R.id.content_2)));
        click(dialog(), R.id.sure_layout);

        click(tab(home).findViewById(R.id.tv_search));
        SearchActivity search = top(SearchActivity.class);
        // Picks the second category chip in search and exchanges the first product it lists; this
        // path also ends on Home.
        click(((ViewGroup) search.findViewById(R.id.product_type_list)).getChildAt(1).findViewById(R.id.tv_content));
        exchange(search.findViewById(R.id.rv_status_list), 0);
        top(HomeActivity.class);
        assertEquals(SPEND_FIRST, text(dialog().findViewById(R.id.content_2)));
    }

    @Test
    public void withNoGoldATooLowLevelLeadsToThePrivilegeScreen() {
        HomeActivity home = openHomeWithNoGold(false);
        // Row 1 of the first page needs VIP2, while this user is at VIP0.
        exchange(page(home, 0), 1);
        Dialog rare = dialog();
        assertEquals("该商品为稀有奖励,\n请提升至VIP2进行兑换", text(rare.findViewById(R.id.content_1)));
        assertEquals("当前VIP0", text(rare.findViewById(R.id.content_2)));
        click(rare, R.id.sure);
        top(PrivilegeActivity.class);
    }

    @Test
    public void withTheLevelMetButNoGameAccountThePromptLeadsToSettingOneUp() {
        HomeActivity home = openHomeWithNoGold(false);
        // Row 0 meets the level, so the confirm dialog shows; sure on it leads to the account
        // prompt because no account was added.
        exchange(page(home, 0), 0);
        Dialog confirm = dialog();
        assertEquals("您已经获得兑换资格，是否确认兑换该商品?", text(confirm.findViewById(R.id.content_1)));
        click(confirm, R.id.sure);
        Dialog prompt = dialog();
        assertEquals("您还没设置游戏账号，请先设置游戏账号！", text(prompt.findViewById(R.id.content_1)));
        // On this prompt, the cancel button is the one that opens the account screen.
        click(prompt, R.id.cancel);
        top(GmAccountActivity.class);
    }

    /**
     * Returns an empty string for dialogs without a content_1 view, so filters over every dialog
     * on screen can call it.
     */
    private static String content(Dialog dialog) {
        View content = dialog.findViewById(R.id.content_1);
        return content == null ? "" : text(content);
    }

    /** Closes the tips on top of the battle dialog (their close shows after a delay). */
    private static void closeTips() {
        // Three seconds of clock time let the delayed close buttons show; then each dialog whose
        // content starts with 您 is closed, which leaves the battle dialog.
        advance(Duration.ofSeconds(3));
        for (Dialog d : dialogs()) {
            if (content(d).startsWith("您")) {
                click(d, R.id.close);
            }
        }
    }

    @Test
    public void aSecondExchangeWhileOneRunsIsRefused() {
        HomeActivity home = openHomeWithNoGold(true);
        RecyclerView list = page(home, 0);
        // Two taps before any answer give two confirm dialogs.
        exchange(list, 0);
        exchange(list, 0);
        List<Dialog> confirms = dialogs();
        assertEquals(2, confirms.size());
        // Both confirmed before either answer is back (a quick double tap): the backend refuses one.
        confirms.get(1).findViewById(R.id.sure).performClick();
        confirms.get(0).findViewById(R.id.sure).performClick();
        // Exactly one of the two answers is the already-exchanging refusal, so the backend
        // accepted the other.
        assertEquals(1, dialogs().stream().filter(d -> content(d).equals("您已经有商品在兑换中，留点机会给别人吧!")).count());

        // With one battle running, a new exchange and confirm gets the finish-current-task
        // message.
        closeTips();
        click(dialog(), R.id.close);
        exchange(list, 0);
        click(dialog(), R.id.sure);
        assertEquals("请完成当前兑换任务", content(dialog()));
    }

    @Test
    public void theBattleShowsPrizeScoresAndCountdownAVideoRaisesTheScoreAndTheEndShowsTheResult() {
        HomeActivity home = openHomeWithNoGold(true);
        exchange(page(home, 0), 0);
        click(dialog(), R.id.sure);
        List<Dialog> shown = dialogs();
        // The tips dialog sits on top, so the battle dialog is the one just below the last.
        Dialog battle = shown.get(shown.size() - 2);
        assertEquals("英雄皮肤·霓裳", text(battle.findViewById(R.id.zjdz_jp_name)));
        // The opponent is one of three names, and which one varies between runs.
        assertTrue(List.of("星河旅人", "夜行猫", "橘子汽水").contains(text(battle.findViewById(R.id.ds_name))));
        assertEquals("0", text(battle.findViewById(R.id.wdjf)));
        assertEquals("0", text(battle.findViewById(R.id.dsjf)));
        View entry = tab(home).findViewById(R.id.zjzz_layout);
        assertTrue(entry.isShown());
        // The battle entry shows both on the Home tab and in the find fragment while a battle
        // runs.
        assertEquals(View.VISIBLE, home.getFindFragment().getView().findViewById(R.id.zjzz_layout).getVisibility());
        TextView time = tab(home).findViewById(R.id.zjdz_time);
        // Waits until the tab's countdown reads 01 to 12 seconds left, then checks that the battle
        // dialog's hour, minute and second fields join to the same text.
        waitFor("countdown", () -> text(time).matches("00:00:(0[1-9]|1[0-2])"));
        assertEquals(text(time), text(battle.findViewById(R.id.hdsj_hh)) + ":" + text(battle.findViewById(R.id.hdsj_mm))
                + ":" + text(battle.findViewById(R.id.hdsj_ss)));

        closeTips();
        // The battle dialog's video button, then sure, plays a video that raises the user's score
        // to at least 10; the dialog after it quotes both scores.
        click(battle, R.id.zjdz_spzl);
        click(dialog(), R.id.sure);
        watchVideo();
        int mine = Integer.parseInt(text(battle.findViewById(R.id.wdjf)));
        int theirs = Integer.parseInt(text(battle.findViewById(R.id.dsjf)));
        assertTrue(mine >= 10);
        assertEquals("您已获取积分：" + mine + "\n对手已获取积分：" + theirs, content(dialog()));

        waitFor("the result", () -> !entry.isShown());
        // content_1 of the result shows only for a loss, when theirs is above mine; a tie counts
        // as a win.
        assertEquals(mine >= theirs ? View.INVISIBLE : View.VISIBLE, result().findViewById(R.id.content_1).getVisibility());
        assertEquals(1, ((ViewGroup) result().findViewById(R.id.container)).getChildCount()); // the feed ad
        assertFalse(battle.isShowing());
        assertEquals(View.GONE, home.getFindFragment().getView().findViewById(R.id.zjzz_layout).getVisibility());

        // A later battle with the other outcome shows its own result.
        closeDialogs();
        // Passing mine >= theirs asks for a loss after a win and for a win after a loss, so both
        // outcomes get checked.
        battleUntil(home, mine >= theirs);
    }

    @Test
    public void aBattleThatEndsWhileItsDialogIsOpenAsksForTheResultOnce() throws InterruptedException {
        HomeActivity home = openHomeWithNoGold(true);
        exchange(page(home, 0), 0);
        click(dialog(), R.id.sure);
        closeTips();
        // The countdown's ticks pass the end before any answer is back, as on a slow network.
        Thread.sleep(16000);
        waitFor("the result", () -> !tab(home).findViewById(R.id.zjzz_layout).isShown());
        // A single scores dialog shows that the result was asked for once, though the end passed
        // while the dialog was open.
        assertEquals(1, dialogs().stream().filter(d -> content(d).startsWith("您已获取积分")).count());
    }

    /** The battle result dialog on screen. */
    private static Dialog result() {
        // The result dialog has an img view but no video button, unlike the battle dialog; get
        // throws if no such dialog is shown.
        return dialogs().stream().filter(d -> d.findViewById(R.id.img) != null && d.findViewById(R.id.zjdz_spzl) == null)
                .findFirst().get();
    }

    /**
     * Runs battles to their end, each result dialog checked, until one is lost or won as asked. A
     * battle is lost when the opponent's score passes the user's: scores are raised (both, at
     * random) as the user's videos do, until that happens.
     */
    private void battleUntil(HomeActivity home, boolean lose) {
        View entry = tab(home).findViewById(R.id.zjzz_layout);
        boolean lost;
        do {
            exchange(page(home, 0), 0);
            click(dialog(), R.id.sure);
            // The running battle's id comes straight from the backend's pk_list, so its scores can
            // be polled.
            int pk = asUser("Shop/pk_list").getAsJsonObject().getAsJsonObject("list").get("id").getAsInt();
            lost = false;
            // When a loss is wanted, polls up to 40 times until the opponent's score passes the
            // user's; if it never does, or a win is wanted, lost stays false and the battle counts
            // as won.
            for (int i = 0; lose && !lost && i < 40; i++) {
                JsonObject scores = asUser("Shop/pk_fraction?pk_id=" + pk).getAsJsonObject().getAsJsonObject("list");
                lost = scores.get("p_fraction").getAsInt() > scores.get("u_fraction").getAsInt();
            }
            closeTips();
            waitFor("the result", () -> !entry.isShown());
            // The result's content_1 is visible for a loss and invisible otherwise; the loop
            // repeats with a new battle until the outcome matches lose.
            assertEquals(lost ? View.VISIBLE : View.INVISIBLE, result().findViewById(R.id.content_1).getVisibility());
            closeDialogs();
        } while (lost != lose);
    }
}
