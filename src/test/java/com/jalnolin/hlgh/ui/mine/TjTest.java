/*
 * Robolectric tests of TjActivity, the statistics screen, checked against what the statistics
 * backend answers through ask(). hours() reads the per-hour map, and rewardEvent stores one
 * reward_video_ad event for a user, an ecpm and an hour. The first test renames the user to
 * 统计管理账号, after which tapping head_layout opens TjActivity instead of the personal data screen.
 * Expected values are always fetched after the events the test creates, so they include them.
 */
package com.jalnolin.hlgh.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.TjActivity;
import com.jalnolin.hlgh.ui.adapter.UserRewardAdapter;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.fragment.MineFragment;
import com.jalnolin.hlgh.utils.PreManager;

import org.junit.Test;

import java.time.Duration;

public class TjTest extends HomeTabTestCase {

    /** What the statistics server answers now, per hour and in all. */
    private static JsonObject hours() {
        // The map has one "h{n}_{n+1}" key per hour and the total under "hj", as the tests below
        // read them.
        return ask("mdApp/findUserReward").getAsJsonObject().getAsJsonObject("rewardByHourMap");
    }

    private static void rewardEvent(String user, String ecpm, int hour) {
        // The JSON is built by concatenation. The ecpm goes in unquoted as a number and the hour
        // without padding, so hour 21 gives a start time at 21:30:00.
        ask("mdApp/saveMD", "{\"eventId\":\"reward_video_ad\",\"map\":{\"appUserId\":\"" + user
                + "\",\"adEcpm\":" + ecpm + ",\"startTime\":\"2024-05-01 " + hour + ":30:00\"}}");
    }

    @Test
    public void statisticsAccountSeesTheVideoEcpmPerUserAndInAll() {
        HomeActivity home = tab(openHome(), 3);
        click(dialog(), R.id.sure_layout);
        View tab = tab(home, MineFragment.class);
        RecyclerView tasks = tab.findViewById(R.id.recyclerView);
        // Watching one video from the first task row gives this user a reward event to be listed.
        click(tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state));
        click(dialog(), R.id.sure);
        watchVideo();
        // The nickname 统计管理账号 is what makes head_layout open TjActivity.
        click(home, R.id.user_name);
        ((EditText) dialog().findViewById(R.id.content_1)).setText("统计管理账号");
        click(dialog(), R.id.sure);
        JsonObject expected = hours();

        click(home, R.id.head_layout);
        Activity tj = top(TjActivity.class);
        assertEquals("合计预计:" + expected.get("hj").getAsString(), text(tj.findViewById(R.id.hj)));
        RecyclerView users = tj.findViewById(R.id.recyclerView);
        UserRewardAdapter adapter = (UserRewardAdapter) users.getAdapter();
        String me = PreManager.get("userInfo", UserInfo.class).getUser_id();
        // A linear search finds the adapter row whose appUserId is this user's. The row is then
        // scrolled to and laid out, for the same reason as in the Mine tab tests.
        int row = 0;
        while (!me.equals(adapter.getItem(row).getAppUserId())) {
            row++;
        }
        users.scrollToPosition(row);
        advance(Duration.ofMillis(100));
        View item = users.findViewHolderForAdapterPosition(row).itemView;
        assertEquals("用户" + me + ":", text(item.findViewById(R.id.name)));
        // The amount column reads 100 for this user.
        assertEquals("100", text(item.findViewById(R.id.je)));
    }

    @Test
    public void eachHourLabelShowsItsOwnHour() {
        // Events with different ecpm values at hours 21 and 22 make these two neighbouring buckets
        // differ, so a label that shows its neighbour's hour fails the check.
        rewardEvent("tj-test", "3.5", 21);
        rewardEvent("tj-test", "7", 22);
        JsonObject expected = hours();
        assertNotEquals(expected.get("h21_22"), expected.get("h22_23"));

        Activity tj = launch(TjActivity.class);
        int[] labels = {R.id.h1, R.id.h2, R.id.h3, R.id.h4, R.id.h5, R.id.h6, R.id.h7, R.id.h8, R.id.h9, R.id.h10,
                R.id.h11, R.id.h12, R.id.h13, R.id.h14, R.id.h15, R.id.h16, R.id.h17, R.id.h18, R.id.h19, R.id.h20,
                R.id.h21, R.id.h22, R.id.h23, R.id.h24};
        // Label index h pairs R.id.h(h+1) with key "h{h}_{h+1}". For example, h = 21 checks that
        // R.id.h22 reads "h21:" plus the value under h21_22.
        for (int h = 0; h < labels.length; h++) {
            assertEquals("h" + h + ":" + expected.get("h" + h + "_" + (h + 1)).getAsString(),
                    text(tj.findViewById(labels[h])));
        }
    }
}
