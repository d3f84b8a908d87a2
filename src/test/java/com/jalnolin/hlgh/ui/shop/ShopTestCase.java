package com.jalnolin.hlgh.ui.shop;

import android.app.Activity;
import android.app.Dialog;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;

/** Opens the shop and the warehouse as the app does, with Home below them (it plays their reward videos). */
abstract class ShopTestCase extends AppTestCase {

    protected ShopActivity openShop() {
        HomeActivity home = openHome();
        tab(home, 2);
        click(home, R.id.huaqian_smsd);
        return top(ShopActivity.class);
    }

    /** Taps the slot's button and confirms; returns the message that was asked. */
    protected static String confirm(Activity activity, int button) {
        click(activity, button);
        Dialog dialog = dialog();
        String message = text(dialog.findViewById(R.id.content_1));
        click(dialog, R.id.sure);
        return message;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }
}
