/*
 * Builds a non-cancelable privacy-consent dialog whose body text embeds two tappable links that
 * open the user agreement and the privacy policy in BrowserActivity. The Builder constructor
 * inflates the layout and calls initView to bind the views and wire the checkbox. It then
 * assembles the body as a SpannableStringBuilder and appends it to the content text view. The
 * checkbox listener is the only code that makes the confirm button clickable again and switches
 * its container colour. Chained setters relabel or reveal the confirm and cancel containers, and
 * can replace the title or the body afterwards.
 */
package com.jalnolin.hlgh.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.ui.activity.BrowserActivity;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class PrivacyDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>  {

        private ConstraintLayout dialogLayout;
        private ShapeConstraintLayout contentLayout;
        private ImageView close;
        private StrokeTextView title;
        private ScrollView txtLayout;
        private StrokeTextView content1;
        private ShapeConstraintLayout content;
        private ConstraintLayout buttonLayout;
        private ShapeConstraintLayout sureLayout;
        private StrokeTextView sure;
        private ShapeConstraintLayout cancelLayout;
        private StrokeTextView cancel;
        private CheckBox check;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacy);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            // The close button is the explicit way out, since setCancelable(false) below stops
            // dismissal by the back key and by outside touches.
            setOnClickListener(R.id.close,(dialog,v)->{
                 dialog.dismiss();
                 });
            setCancelable(false);
            // initView must run before any view field is used; the title, content1 and sure calls
            // that follow would throw NullPointerException otherwise.
            initView();
            title.setText("个人信息保护指引");

            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableStringBuilder builder1 = new SpannableStringBuilder();
            SpannableStringBuilder builder2 = new SpannableStringBuilder();

            builder1.append("《用户协议》");
            // The span covers the whole bracketed label, from 0 to its length. The empty
            // updateDrawState override skips ClickableSpan's default styling, so the link gets no
            // underline and no theme link colour. The ForegroundColorSpan added next supplies its
            // colour instead.
            builder1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.start(getActivity(),"http://www.company-site.example/yonghuxieyi.html","用户协议");
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                }
            }, 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // parseColor reads eight hex digits as alpha followed by RGB, so the leading aa gives
            // a partly transparent blue.
            builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#aa0066FF")), 0, builder1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder2.append("《隐私政策》");
            builder2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.start(getActivity(),"http://www.company-site.example/yinsizengce.html","隐私政策");
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                }
            }, 0, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#aa0066FF")), 0, builder2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append("亲爱的用户，感谢您信任并使用盒了个盒!请您在使用本游戏前充分阅读。\r\n");
            builder.append("\r\n");
            builder.append("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于:为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。你可阅读");
            // Appending a Spanned copies its spans along with the text, so the click and colour
            // spans still cover only the label inside the larger message.
            builder.append(builder1);
            builder.append("与");
            builder.append(builder2);
            builder.append("了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");

            // Without LinkMovementMethod, taps on the ClickableSpans would never reach their
            // onClick methods.
            content1.setMovementMethod(LinkMovementMethod.getInstance());
            // append keeps any text content1 already holds and adds the styled message after it.
            content1.append(builder);
            // The confirm button stays disabled until the checkbox is ticked
            sure.setClickable(false);
        }

        public Builder setTitle(CharSequence text){
            title.setText(text);
            return this;
        }

        public Builder setSureVISIBLE () {
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }
        /**
         * Relabels the confirm button and shows its container; whether it is clickable is still
         * decided only by the checkbox.
         */
        public Builder setSureVISIBLE (String name) {
            sure.setText(name);
            sureLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setCancelVISIBLE (String name) {
            cancel.setText(name);
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }
        public Builder setCancelVISIBLE () {
            cancelLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        /**
         * Replaces the whole body, including the linked message built in the constructor, so both
         * links disappear unless the new text carries its own spans.
         */
        public Builder setMessage(CharSequence text) {
            content1.setText(text);
            return this;
        }

        private void initView() {

            dialogLayout = findViewById(R.id.dialog_layout);
            contentLayout = findViewById(R.id.content_layout);
            content = findViewById(R.id.content_);
            content1 = findViewById(R.id.content_1);
            title = findViewById(R.id.title);
            close = findViewById(R.id.close);
            txtLayout = findViewById(R.id.txt_layout);
            buttonLayout = findViewById(R.id.button_layout);
            sureLayout = findViewById(R.id.sure_layout);
            sure = findViewById(R.id.sure);
            cancelLayout = findViewById(R.id.cancel_layout);
            cancel = findViewById(R.id.cancel);
            check = findViewById(R.id.check);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking enables the confirm text and paints its container an opaque yellow.
                    // Unticking disables it again and uses a translucent grey-brown fill, matching
                    // the starting state set in the constructor.
                    if (isChecked) {
                        sure.setClickable(true);
                        sureLayout.getShapeDrawableBuilder().setSolidColor(0xFFFFD068).intoBackground();
                    }else{
                        sure.setClickable(false);
                        sureLayout.getShapeDrawableBuilder().setSolidColor(0x998B8273).intoBackground();
                    }
                }
            });
        }


    }
}
