/*
 * Checks the Home tab against the test backend. It covers the category strip and the three-page
 * product pager, pull-to-refresh, a product's detail screen with its first-visit tip, the rule
 * screen, and the battle entry when no battle runs. It also covers the gold level panel and
 * donation by video with its daily count. Product counts are compared with the backend's own
 * product_list answers rather than fixed numbers. Events are caught by the local server that
 * recordEvents starts, and gold changes are checked as differences from the value shown.
 */
package com.jalnolin.hlgh.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppAdapter;
import com.jalnolin.hlgh.ui.activity.DetailActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.RuleActivity;
import com.jalnolin.hlgh.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class HomeTabTest extends HomeTestCase {

    @Test
    public void categoryStripAndProductPagesStayInStep() {
        HomeActivity home = openHomeFromLauncher();
        RecyclerView strip = tab(home).findViewById(R.id.game_type_recyclerview);
        ViewPager pager = tab(home).findViewById(R.id.vp_home_pager);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(3, pager.getAdapter().getCount());

        // Tapping strip item 2 moves the pager to page 2; moving the pager to page 1 then marks
        // only type 1 selected in the shared mProductTypeList, so the strip and the pager follow
        // each other both ways.
        click(strip.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        settle();
        for (int i = 0; i < 3; i++) {
            assertEquals("type " + i, i == 1, HomeFragment.mProductTypeList.get(i).getIsSelect());
        }

        // Two expected names per page; page i lists gid i+1, and the loop asks product_list for
        // the same gid.
        String[][] names = {{"英雄皮肤·霓裳", "英雄皮肤·苍穹"}, {"载具皮肤·疾风", "套装·暗夜行者"}, {"蛋仔皮肤·奶油泡芙", "蛋仔皮肤·星空旅者"}};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = page(home, i);
            assertEquals(2, list.getAdapter().getItemCount());
            JsonArray products = ask("Shop/product_list?gid=" + (i + 1)).getAsJsonArray();
            for (int j = 0; j < 2; j++) {
                View card = list.findViewHolderForAdapterPosition(j).itemView;
                assertEquals(names[i][j], text(card.findViewById(R.id.name)));
                // The shown exchange count must equal the backend's exchange_quantity for the same
                // row.
                assertEquals(products.get(j).getAsJsonObject().get("exchange_quantity").getAsString(),
                        text(card.findViewById(R.id.exchange_quantity)));
            }
        }

        RecyclerView list = page(home, 0);
        // Keeps the first item object, then pulls down the list's parent and lets 2 seconds pass;
        // the refresh replaces it with a new object and still lists two items.
        Object shown = ((AppAdapter<?>) list.getAdapter()).getItem(0);
        pull((View) list.getParent());
        advance(Duration.ofSeconds(2));
        assertNotSame(shown, ((AppAdapter<?>) list.getAdapter()).getItem(0));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void productTapOpensItsDetailWithTheTipOnTheFirstVisitOnly() {
        HomeActivity home = openHome();
        click(page(home, 0).findViewHolderForAdapterPosition(0).itemView);
        DetailActivity detail = top(DetailActivity.class);
        assertEquals("英雄皮肤·霓裳", text(detail.findViewById(R.id.name)));
        // The count is read from the backend, so both the detail state and the tip text are
        // checked against the live value.
        String count = ask("Shop/product_list?gid=1").getAsJsonArray().get(0).getAsJsonObject().get("exchange_quantity").getAsString();
        assertEquals(count + " 兑换", text(detail.findViewById(R.id.state)));
        assertEquals("英雄皮肤，兑换后发放到游戏账号", text(detail.findViewById(R.id.dest)));
        Dialog tip = dialog();
        assertEquals("英雄皮肤·霓裳已成功兑换" + count + "次\n金币消耗到0就能开启兑换皮肤", text(tip.findViewById(R.id.content_1)));
        click(tip, R.id.sure);
        // The image arrives later than the screen, so the test waits until the view has a
        // drawable.
        waitFor("product image", () -> ((android.widget.ImageView) detail.findViewById(R.id.img)).getDrawable() != null);

        click(detail, R.id.close);
        top(HomeActivity.class);
        // A second visit to the same product shows no tip dialog.
        click(page(home, 0).findViewHolderForAdapterPosition(0).itemView);
        top(DetailActivity.class);
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void ruleOpensTheBeginnerGuideImages() {
        HomeActivity home = openHome();
        click(tab(home).findViewById(R.id.rule));
        RuleActivity rule = top(RuleActivity.class);
        RecyclerView list = rule.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void theBattleEntryOpensTheBattleDialogBeforeAnyExchange() {
        HomeActivity home = openHome();
        click(tab(home).findViewById(R.id.home_zjzz));
        // No prize is named yet; the dialog closes once the backend answers that no battle runs.
        Dialog battle = ShadowDialog.getLatestDialog();
        // The prize name stays empty because no battle has started yet.
        assertEquals("", text(battle.findViewById(R.id.zjdz_jp_name)));
        assertFalse(battle.isShowing());
    }

    @Test
    public void goldPillShowsTheLevelPanelAndAVideoSpendsCoins() {
        HomeActivity home = openHome();
        List<String> events = recordEvents();
        click(tab(home).findViewById(R.id.gold_layout));
        // The tap sends event type 1206 to the local server set up by recordEvents, whose kept
        // bodies are searched for it.
        waitFor("the event 1206 (福利-金币等级)", () -> events.stream().anyMatch(e -> e.contains("\"type\":1206")));
        Dialog panel = dialog();
        assertEquals("等级：富豪", text(panel.findViewById(R.id.level)));
        assertEquals("财富：100000", text(panel.findViewById(R.id.level_cf)));
        assertEquals("您还需要花费 100000 钞票才能兑换", text(panel.findViewById(R.id.tips4)));
        click(panel, R.id.cancel_layout);
        watchVideo();
        // One video spends 3000, so 100000 becomes 97000.
        assertEquals("恭喜你成功撒了3000钞票", text(dialog().findViewById(R.id.content_1_bg)));
        assertEquals("97000", text(tab(home).findViewById(R.id.gold)));
    }

    @Test
    public void donationPaysByVideoWhileTodaysCountLasts() {
        // Four donations on the backend before Home opens leave one for today, shown as 1次; after
        // the video it shows 0次, and a further tap only toasts.
        for (int i = 0; i < 4; i++) {
            asUser("Index/contribution");
        }
        HomeActivity home = openHome();
        String gold = text(tab(home).findViewById(R.id.gold));
        click(tab(home).findViewById(R.id.home_juankuan_layout));
        Dialog gift = dialog();
        assertEquals("1次", text(gift.findViewById(R.id.contribution_num)));
        click(gift, R.id.sure_layout);
        watchVideo();
        // Strips the non-digits from the congratulation to get the amount paid; the new gold must
        // be the old gold minus it.
        String paid = text(dialog().findViewById(R.id.content_1_bg)).replaceAll("\\D", "");
        assertEquals(String.valueOf(Integer.parseInt(gold) - Integer.parseInt(paid)), text(tab(home).findViewById(R.id.gold)));
        click(dialog(), R.id.close);

        click(tab(home).findViewById(R.id.home_juankuan_layout));
        assertEquals("0次", text(dialog().findViewById(R.id.contribution_num)));
        click(dialog(), R.id.sure_layout);
        assertEquals("今日剩余次数已用完", latestToast());
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void aDonationTheBackendRefusesShowsItsMessage() {
        HomeActivity home = openHome();
        // These five donations go in after Home has loaded, so the dialog still offers one and the
        // refusal comes from the backend after the video; the user info then reads 5.
        for (int i = 0; i < 5; i++) {
            asUser("Index/contribution");
        }
        click(tab(home).findViewById(R.id.home_juankuan_layout));
        click(dialog(), R.id.sure_layout);
        watchVideo();
        assertEquals("今日剩余次数已用完", text(dialog().findViewById(R.id.content_1)));
        assertEquals("5", HomeActivity.mUserInfo.getContribution_num());
    }
}
