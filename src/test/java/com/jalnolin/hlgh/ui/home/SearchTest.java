/*
 * Searches products by keyword and by category chip, reading the name of each listed row. It
 * checks that choosing a chip clears the keyword, and that a keyword with no match hides the list
 * and offers the wish dialog, which needs text before it closes.
 */
package com.jalnolin.hlgh.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends HomeTestCase {

    /**
     * Reads row names in adapter order through findViewHolderForAdapterPosition, which gives null
     * for rows not laid out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)));
        }
        return names;
    }

    @Test
    public void keywordAndCategoryListTheirProductsAndNoResultOffersTheWish() {
        HomeActivity home = openHome();
        click(tab(home).findViewById(R.id.tv_search));
        SearchActivity search = top(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_status_list);
        TextView keyword = search.findViewById(R.id.tv_search_content);

        keyword.setText("英雄皮肤");
        click(search, R.id.tv_search);
        assertEquals(List.of("英雄皮肤·霓裳", "英雄皮肤·苍穹"), names(list));
        assertFalse(search.findViewById(R.id.search_no).isShown());

        ViewGroup chips = search.findViewById(R.id.product_type_list);
        assertEquals(3, chips.getChildCount());
        // Choosing the third chip lists that category's products and empties the keyword field.
        click(chips.getChildAt(2).findViewById(R.id.tv_content));
        assertEquals(List.of("蛋仔皮肤·奶油泡芙", "蛋仔皮肤·星空旅者"), names(list));
        assertEquals("", text(keyword));

        keyword.setText("不存在的皮肤");
        click(search, R.id.tv_search);
        assertFalse(list.isShown());
        click(search, R.id.search_no);
        Dialog wish = dialog();
        assertEquals("我想要皮肤", text(wish.findViewById(R.id.title)));
        // Cancel acts as send here: with empty text it only toasts and keeps the dialog open, and
        // with text it thanks the user and closes.
        click(wish, R.id.cancel);
        assertEquals("请输入您想要的皮肤", latestToast());
        assertTrue(wish.isShowing());
        ((TextView) wish.findViewById(R.id.content_1)).setText("星空皮肤");
        click(wish, R.id.cancel);
        assertEquals("感谢你的反馈", latestToast());
        assertFalse(wish.isShowing());
    }
}
