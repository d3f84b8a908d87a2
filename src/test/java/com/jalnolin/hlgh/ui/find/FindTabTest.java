/*
 * Tests the Find page's capsule machine against the backend's Turn endpoints. It covers the cards,
 * ticket count and exchange ticker after load, a draw and its prize, and earning tickets by reward
 * video. It also covers the rules and odds dialogs, the empty state when no data arrives,
 * exchanging a completed toy, and the end of the ticker thread when Home is recreated. Most tests
 * open the page with openFind, which stores the page's view in mFind for the lookups that follow,
 * and compare the screen with a fresh read of Turn/capsule_toys_list.
 */
package com.jalnolin.hlgh.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.dialog.ChoujiangZjglDialog;
import com.jalnolin.hlgh.ui.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class FindTabTest extends AppTestCase {

    /**
     * Root view of the Find fragment, set by openFind or by the one test that builds Home itself;
     * card() needs it set first.
     */
    private View mFind;

    private View openFind() {
        // Opening Home on page 1 must leave the Find fragment's view shown on screen.
        HomeActivity home = homeTab(1);
        mFind = home.getFindFragment().getView();
        assertTrue(mFind.isShown());
        return mFind;
    }

    private View card(int position) {
        RecyclerView cards = mFind.findViewById(R.id.recyclerview);
        // Scrolling and settling first gives the row a laid-out holder; without that,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        cards.scrollToPosition(position);
        settle();
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonArray toys() {
        return asUser("Turn/capsule_toys_list").getAsJsonObject().getAsJsonArray("list");
    }

    @Test
    public void loadShowsCardsTicketsAndTicker() {
        openFind();
        // The page shows one draw ticket, the count that the draw and video tests start from.
        assertEquals("次数：1", text(mFind.findViewById(R.id.number)));
        JsonArray toys = toys();
        assertEquals(toys.size(), ((RecyclerView) mFind.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        JsonObject first = toys.get(0).getAsJsonObject();
        assertEquals(first.get("name_cn").getAsString(), text(card(0).findViewById(R.id.name)));
        // Each card shows owned over needed pieces, here 0 of synthesis_num, and its v field
        // followed by 概率 as its odds.
        assertEquals("0/" + first.get("synthesis_num").getAsInt(), text(card(0).findViewById(R.id.num)));
        assertEquals(first.get("v").getAsString() + "%概率", text(card(0).findViewById(R.id.gl)));

        View ticker = mFind.findViewById(R.id.gundong);
        // The ticker fills in later, so the test waits until it is shown. Its text must name the
        // newest exchange record.
        waitFor("the ticker line", ticker::isShown);
        JsonObject latest = asUser("Turn/capsule_toys_list").getAsJsonObject().getAsJsonArray("exchange").get(0).getAsJsonObject();
        assertEquals(latest.get("nickname").getAsString() + " 兑换了 " + latest.get("name").getAsString(), text(ticker));
    }

    @Test
    public void drawPlaysMachineThenShowsPrizeAndNoTicketOffersVideo() {
        openFind();
        click(mFind.findViewById(R.id.yndj));
        Dialog confirm = dialog();
        assertEquals(getString(R.string.dialog_cj_spbz_tip3), text(confirm.findViewById(R.id.content_1)));
        LottieAnimationView machine = mFind.findViewById(R.id.niudanji1);
        machine.getDrawable().setVisible(true, false);
        ((LottieAnimationView) mFind.findViewById(R.id.niudanji3)).getDrawable().setVisible(true, false);
        // Confirming spends the one ticket, and three seconds pass before the prize dialog is
        // read.
        click(confirm, R.id.sure);
        advance(Duration.ofSeconds(3));
        Dialog prize = dialog();
        JsonArray toys = toys();
        // After one draw, exactly one toy has have_num 1. The loop keeps the last index with that
        // count, and the value stays -1 if nothing was won.
        int won = -1;
        for (int i = 0; i < toys.size(); i++) {
            if (toys.get(i).getAsJsonObject().get("have_num").getAsInt() == 1) {
                won = i;
            }
        }
        JsonObject toy = toys.get(won).getAsJsonObject();
        assertEquals(toy.get("name_cn").getAsString() + "x1", text(prize.findViewById(R.id.name)));
        // The ticket count drops from 1 to 0, and the won card shows 1 of its pieces.
        assertEquals("次数：0", text(mFind.findViewById(R.id.number)));
        assertEquals("1/" + toy.get("synthesis_num").getAsInt(), text(card(won).findViewById(R.id.num)));
        advance(Duration.ofSeconds(3));
        click(prize, R.id.close);

        // No ticket left: the prompt offers a video, which earns one.
        click(mFind.findViewById(R.id.yndj));
        Dialog prompt = dialog();
        assertEquals(getString(R.string.dialog_add_ndj_tip), text(prompt.findViewById(R.id.content_1)));
        // With no ticket left, the prompt's button starts a video. Watching it to the end pays one
        // ticket, shown as 1 on the page and as capsule_toys_num 1 on the server.
        click(prompt, R.id.sure_layout);
        watchVideo();
        assertEquals("扭蛋券x1", text(dialog().findViewById(R.id.name)));
        assertEquals("次数：1", text(mFind.findViewById(R.id.number)));
        assertEquals(1, asUser("Turn/capsule_toys_list").getAsJsonObject().get("capsule_toys_num").getAsInt());
    }

    @Test
    public void getTicketByVideoAddsOneOnlyWhenWatchedToTheEnd() {
        openFind();
        click(mFind.findViewById(R.id.hqjq));
        click(dialog(), R.id.sure);
        watchVideo();
        assertEquals("扭蛋券x1", text(dialog().findViewById(R.id.name)));
        // A video watched to the end raises the count from 1 to 2.
        assertEquals("次数：2", text(mFind.findViewById(R.id.number)));

        // A video left before its end earns nothing.
        closeDialogs();
        click(mFind.findViewById(R.id.hqjq));
        click(dialog(), R.id.sure);
        // Leaving after one second by pressing back on the video dialog must show the
        // unfinished-video toast and open no dialog. The count stays at 2 on screen and on the
        // server.
        advance(Duration.ofSeconds(1));
        dialog().onBackPressed();
        assertEquals(getString(R.string.wwcspbf), latestToast());
        assertTrue(dialogs().isEmpty());
        assertEquals("次数：2", text(mFind.findViewById(R.id.number)));
        assertEquals(2, asUser("Turn/capsule_toys_list").getAsJsonObject().get("capsule_toys_num").getAsInt());
    }

    @Test
    public void rulesAndOddsShowMachineData() {
        openFind();
        click(mFind.findViewById(R.id.choujiang_wfgz));
        // The rules dialog shows the server's egg_twisting_machine text unchanged.
        assertEquals(asUser("Turn/capsule_toys_list").getAsJsonObject().get("egg_twisting_machine").getAsString(),
                text(dialog().findViewById(R.id.content_1)));
        closeDialog();

        click(mFind.findViewById(R.id.choujiang_zjgl));
        RecyclerView odds = dialog().findViewById(R.id.recyclerView);
        JsonArray toys = toys();
        assertEquals(toys.size(), odds.getAdapter().getItemCount());
        // Each odds row matches its toy by position: name, rarity, and v followed by a percent
        // sign.
        for (int i = 0; i < toys.size(); i++) {
            JsonObject toy = toys.get(i).getAsJsonObject();
            View row = odds.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(toy.get("name_cn").getAsString(), text(row.findViewById(R.id.name)));
            assertEquals(toy.get("rarity").getAsString(), text(row.findViewById(R.id.xyd)));
            assertEquals(toy.get("v").getAsString() + "%", text(row.findViewById(R.id.gl)));
        }

        // A list of plain names shows one row per name.
        new ChoujiangZjglDialog.Builder(mFind.getContext()).setList("扭蛋").show();
        RecyclerView names = dialog().findViewById(R.id.recyclerView);
        assertEquals("扭蛋", text(names.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)));
    }

    /** The machine's data never arrives (no server): the rules are empty, odds and draw say so. */
    @Test
    public void beforeTheDataArrivesRulesAreEmptyAndOddsAndDrawSaySo() {
        consentGiven();
        // Nothing listens on port 1, so every request fails and the machine's data never arrives.
        EasyHttp.setServer("http://127.0.0.1:1/");
        HomeActivity home = launch(HomeActivity.class);
        tab(home, 1);
        mFind = home.getFindFragment().getView();
        click(mFind.findViewById(R.id.choujiang_zjgl));
        assertEquals(getString(R.string.dialog_tip6), latestToast());
        assertTrue(dialogs().isEmpty());
        // Clearing toasts makes the second check see the toast from the draw tap, not the one left
        // by the odds tap.
        ShadowToast.reset();
        click(mFind.findViewById(R.id.yndj));
        assertEquals(getString(R.string.dialog_tip6), latestToast());
        assertTrue(dialogs().isEmpty());
        click(mFind.findViewById(R.id.choujiang_wfgz));
        // The rules dialog still opens, with empty text.
        assertEquals("", text(dialog().findViewById(R.id.content_1)));
    }

    @Test
    public void exchangeStartsBattleWhenEnoughOtherwiseTips() {
        int fullAt = -1;
        int shortAt = -1;
        JsonArray toys = null;
        // Calls the number-of-times endpoint and then draws on the server until some toy has at
        // least synthesis_num pieces. shortAt ends as the last toy still below its count.
        while (fullAt < 0) { // the user drew earlier until one toy is complete
            asUser("Turn/capsule_toys_number_of_times");
            asUser("Turn/capsule_toys_draw_a_lottery_or_raffle");
            toys = toys();
            for (int i = 0; i < toys.size(); i++) {
                JsonObject t = toys.get(i).getAsJsonObject();
                if (t.get("have_num").getAsInt() >= t.get("synthesis_num").getAsInt()) {
                    fullAt = i;
                } else {
                    shortAt = i;
                }
            }
        }
        openFind();
        click(card(shortAt));
        // Tapping an incomplete card shows the not-enough tip instead of starting a battle.
        assertEquals(getString(R.string.dialog_cj_spbz_tip), text(dialog().findViewById(R.id.content_1)));
        click(dialog(), R.id.sure);

        JsonObject full = toys.get(fullAt).getAsJsonObject();
        String name = full.get("name_cn").getAsString();
        int records = asUser("Index/exchange_list").getAsJsonArray().size();
        click(card(fullAt));
        // The battle dialog names the exchanged toy.
        assertEquals(name, text(dialogs().get(0).findViewById(R.id.zjdz_jp_name)));
        closeDialogs();

        // The pieces are spent: the toy is no longer complete, and one exchange is recorded.
        int left = full.get("have_num").getAsInt() - full.get("synthesis_num").getAsInt();
        assertEquals(left, toys().get(fullAt).getAsJsonObject().get("have_num").getAsInt());
        assertEquals(left + "/" + full.get("synthesis_num").getAsInt(), text(card(fullAt).findViewById(R.id.num)));
        assertEquals(records + 1, asUser("Index/exchange_list").getAsJsonArray().size());
        // The shortcut reopens the running battle, whose dialog names the same toy.
        click(mFind.findViewById(R.id.zjzz_layout)); // the running battle's shortcut
        assertEquals(name, text(dialogs().get(0).findViewById(R.id.zjdz_jp_name)));
    }

    @Test
    public void aRecreatedHomeStopsTheOldTicker() {
        openFind();
        // Collects live threads running any FindFragment code. Because the class name is matched
        // as a prefix, its inner classes count too.
        List<Thread> tickers = Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().startsWith(FindFragment.class.getName()))).collect(Collectors.toList());
        assertFalse(tickers.isEmpty());
        recreate();
        // After Home is recreated, every collected thread must end; waitFor polls until none is
        // alive.
        waitFor("the old ticker's end", () -> tickers.stream().noneMatch(Thread::isAlive));
    }

    /**
     * Resolves strings through the Robolectric application, so tests can compare against resources
     * without holding an activity.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
