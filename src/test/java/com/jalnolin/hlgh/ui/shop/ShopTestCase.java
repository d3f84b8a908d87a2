package com.jalnolin.hlgh.ui.shop;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.hlgh.AppTestCase;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;

import java.time.Duration;

/** Opens the shop and the warehouse as the app does, with Home below them (it plays their reward videos). */
abstract class ShopTestCase extends AppTestCase {

    protected HomeActivity openHome() {
        consentGiven();
        HomeActivity home = launch(HomeActivity.class);
        click(dialog(), R.id.cancel_layout);
        closeDialog();
        return home;
    }

    protected static void tab(HomeActivity home, int index) {
        click(((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getChildAt(index));
    }

    protected ShopActivity openShop() {
        HomeActivity home = openHome();
        tab(home, 2);
        click(home, R.id.huaqian_smsd);
        return top(ShopActivity.class);
    }

    /** Closes the dialog on top with its close button, which shows after a moment. */
    protected static void closeDialog() {
        advance(Duration.ofSeconds(3));
        click(dialog(), R.id.close);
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
