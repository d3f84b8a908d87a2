/*
 * Tests the game account screen reached from Home's fourth page: listing, adding, editing and
 * deleting accounts. Each step is checked both on the RecyclerView rows and against the server's
 * Address/address_list. Accounts are seeded directly on the backend with asUser before the screen
 * opens, so the screen's first load shows them. The last test shows that an exchange with no
 * account set sends the user to this screen.
 */
package com.jalnolin.hlgh.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.GmAccountActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;

import org.junit.Test;

public class GameAccountTest extends AppTestCase {

    private GmAccountActivity openFromMine() {
        // Opens Home on its fourth page and closes any dialogs that would catch the tap. It then
        // taps the game account menu item and returns the screen once it is on top.
        HomeActivity home = homeTab(3);
        closeDialogs();
        click(home, R.id.self_menu_yxzh);
        return top(GmAccountActivity.class);
    }

    private static View row(GmAccountActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A position that is not laid out has no holder, and reading itemView from it throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(GmAccountActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * The centre pixel serves as a quick fingerprint when comparing a displayed image with a
     * resource.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static JsonArray accounts() {
        return asUser("Address/address_list").getAsJsonArray();
    }

    @Test
    public void mineMenuListsEachAccount() {
        // Seeds one account with category_id 3 on the server before the screen opens.
        asUser("Address/add_address?category_id=3&type=3&service=安卓设备·通用&nickanem=蛋仔001&address=12345&addressType=QQ&details=周末在线");
        GmAccountActivity screen = openFromMine();
        assertEquals(1, rows(screen));
        View row = row(screen, 0);
        assertEquals("服务器：安卓设备·通用", text(row.findViewById(R.id.name)));
        assertEquals("账号信息：蛋仔001", text(row.findViewById(R.id.gm_account)));
        assertEquals("联系方式：12345", text(row.findViewById(R.id.gm_lxfs)));
        assertEquals("备注说明：周末在线", text(row.findViewById(R.id.gm_bz)));
        ImageView img = row.findViewById(R.id.img);
        // The image loads asynchronously, so the test waits for a drawable before comparing.
        waitFor("the game image", () -> img.getDrawable() != null);
        assertEquals(centre(BitmapFactory.decodeResource(screen.getResources(), R.mipmap.dzpd_img)),
                centre(((BitmapDrawable) img.getDrawable()).getBitmap()));
        // Checks that the centre pixel tells dzpd_img and wzry_img apart; otherwise the comparison
        // above would pass for either image.
        assertNotEquals(centre(BitmapFactory.decodeResource(screen.getResources(), R.mipmap.dzpd_img)),
                centre(BitmapFactory.decodeResource(screen.getResources(), R.mipmap.wzry_img)));
    }

    @Test
    public void addSendsTheFormAndTheListShowsIt() {
        GmAccountActivity screen = openFromMine();
        assertEquals(0, rows(screen));
        click(screen, R.id.add_account);
        Dialog form = dialog();
        // Choosing the hpjy layout and spinner item 1 must save category_id 2 and the service
        // 安卓设备·QQ区, as asserted below.
        click(form, R.id.hpjy_layout);
        Spinner servers = form.findViewById(R.id.spinner_arrays);
        servers.setSelection(1);
        ((EditText) form.findViewById(R.id.name)).setText("精英玩家");
        ((EditText) form.findViewById(R.id.lxfs)).setText("wx_778");
        ((EditText) form.findViewById(R.id.bz)).setText("晚上");
        click(form, R.id.sure);

        // Saving closes the form, after which the server and the list both hold the new account.
        assertTrue(dialogs().isEmpty());
        JsonObject saved = accounts().get(0).getAsJsonObject();
        assertEquals("精英玩家", saved.get("nickanem").getAsString());
        assertEquals(2, saved.get("category_id").getAsInt());
        assertEquals("安卓设备·QQ区", saved.get("service").getAsString());
        assertEquals(1, rows(screen));
        assertEquals("账号信息：精英玩家", text(row(screen, 0).findViewById(R.id.gm_account)));
        assertEquals("服务器：安卓设备·QQ区", text(row(screen, 0).findViewById(R.id.name)));
    }

    @Test
    public void editOpensFilledFromTheRowAndSavesTheChange() {
        asUser("Address/add_address?category_id=3&type=3&service=安卓设备·通用&nickanem=蛋仔001&address=12345&addressType=微信&details=周末在线");
        GmAccountActivity screen = openFromMine();
        // The edit form is filled from the row, including the selections of both spinners.
        click(row(screen, 0).findViewById(R.id.edit));
        Dialog form = dialog();
        assertEquals("蛋仔001", text(form.findViewById(R.id.name)));
        assertEquals("12345", text(form.findViewById(R.id.lxfs)));
        assertEquals("周末在线", text(form.findViewById(R.id.bz)));
        assertEquals("安卓设备·通用", ((Spinner) form.findViewById(R.id.spinner_arrays)).getSelectedItem());
        assertEquals("微信", ((Spinner) form.findViewById(R.id.spinner_lxfs)).getSelectedItem());
        ((EditText) form.findViewById(R.id.bz)).setText("工作日在线");
        click(form, R.id.sure);

        // The edit updates in place: there is still one row, now with the new note. The server
        // keeps category 3 and the contact type 微信.
        assertEquals(1, rows(screen));
        assertEquals("备注说明：工作日在线", text(row(screen, 0).findViewById(R.id.gm_bz)));
        assertEquals("服务器：安卓设备·通用", text(row(screen, 0).findViewById(R.id.name)));
        JsonObject saved = accounts().get(0).getAsJsonObject();
        assertEquals(3, saved.get("category_id").getAsInt());
        assertEquals("微信", saved.get("addressType").getAsString());
    }

    @Test
    public void deleteAsksThenTheRowGoes() {
        asUser("Address/add_address?category_id=1&type=1&service=安卓设备·QQ区&nickanem=A1&address=1&details=x");
        asUser("Address/add_address?category_id=2&type=2&service=安卓设备·QQ区&nickanem=B2&address=2&details=y");
        GmAccountActivity screen = openFromMine();
        assertEquals(2, rows(screen));
        // Row 0 is A1. Once the prompt is confirmed, only B2 remains on screen and on the server.
        click(row(screen, 0).findViewById(R.id.del));
        Dialog confirm = dialog();
        assertEquals("您确定要删除当前游戏账号吗", text(confirm.findViewById(R.id.content_1)));
        click(confirm, R.id.sure);
        assertEquals(1, rows(screen));
        assertEquals("账号信息：B2", text(row(screen, 0).findViewById(R.id.gm_account)));
        assertEquals(1, accounts().size());
    }

    @Test
    public void deleteRemovesTheTappedAccountThoughTheListReloadsWhileAsking() {
        asUser("Address/add_address?category_id=1&type=1&service=安卓设备·QQ区&nickanem=A1&address=1&details=x");
        asUser("Address/add_address?category_id=2&type=2&service=安卓设备·QQ区&nickanem=B2&address=2&details=y");
        GmAccountActivity screen = openFromMine();
        // A1 is deleted on the server without the screen knowing, so the list on screen still
        // shows A1 and B2, with B2 at position 1.
        asUser("Address/del_address?aid=" + accounts().get(0).getAsJsonObject().get("id").getAsString()); // A1 goes elsewhere
        click(screen, R.id.add_account);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.name)).setText("C3");
        // The save and the delete tap are plain performClick calls, so the reload triggered by
        // adding C3 is still pending while B2's delete is asked.
        form.findViewById(R.id.sure).performClick(); // the list reloads once C3 is added...
        row(screen, 1).findViewById(R.id.del).performClick(); // ...while B2's delete is asked
        click(dialog(), R.id.sure);
        // Only C3 may remain, so the delete must remove B2, the tapped account, and not whatever
        // row 1 holds after the reload.
        assertEquals(1, accounts().size());
        assertEquals("C3", accounts().get(0).getAsJsonObject().get("nickanem").getAsString());
    }

    @Test
    public void exchangeWithoutAnAccountLeadsToTheAccounts() {
        asUser("user/reduceCoins?coin_number=100000000");
        HomeActivity home = homeTab(0);
        ViewPager pager = home.getHomeFragment().getView().findViewById(R.id.vp_home_pager);
        // The home page holds its own nested pager; instantiateItem returns the fragment of that
        // pager's first page, whose list holds the products.
        RecyclerView products = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0))
                .getView().findViewById(R.id.rv_status_list);
        click(products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bottom_layout));
        // After the first confirm, a tip says that no game account is set, and cancelling it still
        // leads to the account screen.
        click(dialog(), R.id.sure);
        Dialog tip = dialog();
        assertEquals("您还没设置游戏账号，请先设置游戏账号！", text(tip.findViewById(R.id.content_1)));
        click(tip, R.id.cancel);
        top(GmAccountActivity.class);
    }
}
