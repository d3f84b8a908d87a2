/*
 * Shows the stored nickname and avatar and lets the user pick a new avatar picture. The picker
 * result is saved as a content URI string and shown at once, cut to a circle by Glide.
 */
package com.jalnolin.hlgh.ui.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppActivity;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.utils.StringUtils;

/**
 * 个人资料: the avatar and nickname; a picture chosen here becomes the avatar ("imgPath").
 */
public final class PersonalDataActivity extends AppActivity {

    private ImageView mAvatarView;
    private TextView mNameView;

    /**
     * Registered as a field so it is in place before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> mPicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // The URI is null when the user backs out of the picker, and nothing changes then.
                if (uri != null) {
                    PreManager.putString(getContext(), "imgPath", uri.toString());
                    showAvatar();
                }
            });

    @Override
    protected int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        mNameView = findViewById(R.id.tv_person_data_name);
        setOnClickListener(R.id.fl_person_data_avatar);
    }

    @Override
    protected void initData() {
        setTitle("个人资料");
        String nickname = PreManager.getString(getContext(), "nickname");
        // An empty or missing nickname shows "游客".
        mNameView.setText(StringUtils.isEmpty(nickname) ? "游客" : nickname);
        showAvatar();
    }

    private void showAvatar() {
        String imgPath = PreManager.getString(getContext(), "imgPath");
        // With no stored path Glide gets a null model and shows the error drawable, the same
        // placeholder icon.
        GlideApp.with(getActivity())
                .load(StringUtils.isEmpty(imgPath) ? null : Uri.parse(imgPath))
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(mAvatarView);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_person_data_avatar) {
            // Lets the user pick any image type.
            mPicker.launch("image/*");
        }
    }
}
