package com.jalnolin.hlgh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnolin.hlgh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTextViewTest {

    private static View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    private static StrokeTextView show(View root, int id, String text) {
        StrokeTextView view = root.findViewById(id);
        view.setText(text);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return view;
    }

    /** The pixels that are not transparent when the view with that id is drawn alone. */
    private static int drawn(View root, int id, String text) {
        StrokeTextView view = show(root, id, text);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == 0 ? 0 : 1;
            }
        }
        return count;
    }

    /**
     * The amount lines of AdSaoQianDialog and AdFkdgDialog: the sentence with blanks for the amount
     * lies, drawn transparent, over the whole sentence, and leaves no trace on it.
     */
    @Test
    public void theTransparentLayerOverAnAmountLineDrawsNothing() {
        int[][] pairs = {{R.layout.dialog_saoqian_ad, R.id.content_1, R.id.content_1_bg},
                {R.layout.dialog_fkdg_ad, R.id.content_1, R.id.content_2}};
        for (int[] pair : pairs) {
            View root = inflate(pair[0]);
            assertNotEquals(0, drawn(root, pair[2], "恭喜你成功撒了3000钞票"));
            assertEquals(0, drawn(root, pair[1], "恭喜你成功撒了    钞票"));
        }
    }

    /**
     * PrivilegeActivity's experience line: the front text, with blanks where the number and the
     * level stand, lines up with the whole sentence behind it, which shows through the blanks.
     */
    @Test
    public void theFrontLayerOfTheExperienceLineLinesUpWithTheSentenceBehind() {
        View root = inflate(R.layout.privilege_activity);
        StrokeTextView front = show(root, R.id.jy_tip, "获得    点经验到达 　　 ");
        StrokeTextView back = show(root, R.id.jy_tip_bg, "获得 10 点经验到达 等级1");
        for (int i : new int[]{6, 12}) { // 点 and 等
            assertEquals(back.getLeft() + back.getLayout().getPrimaryHorizontal(i),
                    front.getLeft() + front.getLayout().getPrimaryHorizontal(i), 0.5f);
        }
    }
}
