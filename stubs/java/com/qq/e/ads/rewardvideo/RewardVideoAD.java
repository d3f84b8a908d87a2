// Stand-in for the ad SDK's reward video (no ad service): a full-screen dialog that counts down 5 s, then rewards.
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Plays no video: showAD opens a full-screen dialog that counts down five seconds, then calls
 * onReward and closes; the position id is ignored.
 */
public class RewardVideoAD {

    private static final int SHOW_SECONDS = 5;

    private final Context mContext;
    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(() -> {
            if (GDTAdSdk.hasFill()) {
                mListener.onADLoad();
            } else {
                mListener.onError(new AdError());
            }
        });
    }

    /**
     * 关闭 (or back) before the end closes it without a reward.
     */
    public void showAD() {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));

        TextView title = new TextView(mContext);
        title.setText("激励视频广告");
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        layout.addView(title);

        TextView countdown = new TextView(mContext);
        countdown.setTextColor(Color.WHITE);
        countdown.setTextSize(20);
        layout.addView(countdown);

        Button close = new Button(mContext);
        close.setText("关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);

        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> mListener.onADClose());
        dialog.show();
        mListener.onADShow();
        tick(dialog, countdown, SHOW_SECONDS);
    }

    private void tick(Dialog dialog, TextView countdown, int secondsLeft) {
        if (!dialog.isShowing()) {
            return;
        }
        // onVideoComplete is never called here, unlike the SDK, which reports when the video
        // finishes.
        if (secondsLeft == 0) {
            mListener.onReward();
            dialog.dismiss();
            return;
        }
        countdown.setText(secondsLeft + " 秒");
        mHandler.postDelayed(() -> tick(dialog, countdown, secondsLeft - 1), 1000);
    }

    /**
     * A fixed 100, where the SDK reports the loaded ad's price.
     */
    public int getECPM() {
        return 100;
    }

    public String getECPMLevel() {
        return "100";
    }

    public String getAdNetWorkName() {
        return "优量汇";
    }
}
