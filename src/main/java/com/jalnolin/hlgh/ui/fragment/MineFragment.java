/*
 * Drives the profile screen hosted in HomeActivity. On each resume it shows the cached user's coin
 * balance, nickname, ID and VIP level, loads the avatar with Glide and fetches the daily task list
 * into a TaskDayAdapter. Menu clicks open activities or dialogs and record a click event through
 * MDUtils. A click on a task row either starts that task, asks to show an ad, or claims the task's
 * prize. An ad's close comes back through onADCloseFragment, which reads the currentAdType set
 * just before showAd() to choose the server call, and successful calls refresh the host with
 * getIndex() and reload the tasks. EventBus registration lasts from onStart to onDestroy, and a
 * KeyboardWatcher toggles the containers of the nickname and feedback dialog builders.
 */
package com.jalnolin.hlgh.ui.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.aop.SingleClick;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.app.TitleBarFragment;
import com.jalnolin.hlgh.constant.Constant;
import com.jalnolin.hlgh.constant.MDClike;
import com.jalnolin.hlgh.http.api.TaskPrizeApi;
import com.jalnolin.hlgh.http.glide.GlideApp;
import com.jalnolin.hlgh.http.model.HttpData;
import com.jalnolin.hlgh.other.KeyboardWatcher;
import com.jalnolin.hlgh.ui.activity.FerrisWheelActivity;
import com.jalnolin.hlgh.ui.activity.GmAccountActivity;
import com.jalnolin.hlgh.ui.activity.HomeActivity;
import com.jalnolin.hlgh.ui.activity.PersonalDataActivity;
import com.jalnolin.hlgh.ui.activity.PrivilegeActivity;
import com.jalnolin.hlgh.ui.activity.SettingActivity;
import com.jalnolin.hlgh.ui.activity.ShopActivity;
import com.jalnolin.hlgh.ui.activity.TjActivity;
import com.jalnolin.hlgh.ui.activity.UnlimitedPurchaseActivity;
import com.jalnolin.hlgh.ui.activity.WarehouseActivity;
import com.jalnolin.hlgh.ui.adapter.TaskDayAdapter;
import com.jalnolin.hlgh.ui.bean.CashRecord;
import com.jalnolin.hlgh.ui.bean.EventBusBean;
import com.jalnolin.hlgh.ui.bean.SignDeductGold;
import com.jalnolin.hlgh.ui.bean.TaskDay;
import com.jalnolin.hlgh.ui.bean.TaskPrize;
import com.jalnolin.hlgh.ui.bean.UserInfo;
import com.jalnolin.hlgh.ui.dialog.AdDjjlDialog;
import com.jalnolin.hlgh.ui.dialog.AdGiftDialog;
import com.jalnolin.hlgh.ui.dialog.AdNickNameDialog;
import com.jalnolin.hlgh.ui.dialog.AdSaoQianDialog;
import com.jalnolin.hlgh.ui.dialog.AdTipsDialog;
import com.jalnolin.hlgh.ui.dialog.AdWytcDialog;
import com.jalnolin.hlgh.utils.CommonUtils;
import com.jalnolin.hlgh.utils.MDUtils;
import com.jalnolin.hlgh.utils.PreManager;
import com.jalnolin.hlgh.utils.StringUtils;
import com.jalnolin.hlgh.widget.G1EditView;
import com.jalnolin.hlgh.widget.G1TextView;
import com.jalnolin.hlgh.widget.StrokeTextView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 我的
 */
public final class MineFragment extends TitleBarFragment<HomeActivity> implements BaseAdapter.OnChildClickListener, KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * Takes no arguments, so the fragment carries no bundle state; everything it shows comes from
     * PreManager and the server when it resumes.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment comes back to the foreground, but unregistering
        // happens only in onDestroy, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) { // 加上判断
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onDestroy() {
        // The same check on the way out means unregister is never called for a subscriber that is
        // not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    /**
     * Delivered on the main thread, so the view can be set directly; only the coin text changes
     * here, and the other fields catch up on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfo user) {
        gold.setText(user.getSpecies());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    /**
     * View references bound once in initView; they are null until then, so every callback that
     * touches them depends on initView having run.
     */
    private ShapeConstraintLayout headLayout;
    private ShapeConstraintLayout headImgLayout;
    private ShapeImageView headImg;
    private G1TextView userName;
    private StrokeTextView level;
    private G1TextView gold;
    private StrokeTextView userId;
    private ShapeImageView wxdlTip;
    private ShapeImageView selfSet;
    private ShapeConstraintLayout selfMenuLayout;
    private ShapeImageView selfMenuWytc;
    private ShapeImageView selfMenuDhjl;
    private ShapeImageView selfMenuWdck;
    private ShapeImageView selfMenuYxzh;
    private ShapeImageView selfMenuMrqd;
    private G1TextView wxTip;
    private ShapeConstraintLayout selfMrflLayout;
    private ShapeImageView selfMrfl;
    private ShapeImageView selfMrflUnread;
    private ConstraintLayout selfMrrwLayout;
    private ImageView selfMrrw;
    private ShapeRecyclerView recyclerView;
    private TaskDayAdapter taskDayAdapter;
    /**
     * Row taken from the last onChildClick; it is kept in a field so the later branches and dialog
     * callbacks work on the same task.
     */
    private TaskDay currentTaskDay;

    /**
     * Starts empty and is replaced whole, never appended to, by each non-empty server reply;
     * onChildClick indexes it with the adapter position, so it must be the same list the adapter
     * shows.
     */
    private List<TaskDay> mTaskDayList = new ArrayList<>();

    @Override
    protected void initView() {
        // Each ID listed here is routed to onClick, which tells them apart by view ID.
        setOnClickListener(R.id.self_set, R.id.self_menu_wytc, R.id.self_menu_dhjl, R.id.self_menu_wdck,R.id.self_menu_yxzh,R.id.self_menu_mrqd,R.id.self_mrfl,R.id.user_name,R.id.head_layout);

        headLayout = findViewById(R.id.head_layout);
        headImgLayout = findViewById(R.id.head_img_layout);
        headImg = findViewById(R.id.head_img);
        userName = findViewById(R.id.user_name);
        level = findViewById(R.id.level);
        gold = findViewById(R.id.gold);
        userId = findViewById(R.id.user_id);
        wxdlTip = findViewById(R.id.wxdl_tip);
        selfSet = findViewById(R.id.self_set);
        selfMenuLayout = findViewById(R.id.self_menu_layout);
        selfMenuWytc = findViewById(R.id.self_menu_wytc);
        selfMenuDhjl = findViewById(R.id.self_menu_dhjl);
        selfMenuWdck = findViewById(R.id.self_menu_wdck);
        selfMenuYxzh = findViewById(R.id.self_menu_yxzh);
        selfMenuMrqd = findViewById(R.id.self_menu_mrqd);
        wxTip = findViewById(R.id.wx_tip);
        selfMrflLayout = findViewById(R.id.self_mrfl_layout);
        selfMrfl = findViewById(R.id.self_mrfl);
        selfMrflUnread = findViewById(R.id.self_mrfl_unread);
        selfMrrwLayout = findViewById(R.id.self_mrrw_layout);
        selfMrrw = findViewById(R.id.self_mrrw);
        recyclerView = findViewById(R.id.recyclerView);


        taskDayAdapter = new TaskDayAdapter(getContext());
        // Only taps on the child with ID state reach onChildClick; a tap elsewhere in a row does
        // nothing here.
        taskDayAdapter.setOnChildClickListener(R.id.state, this);
        recyclerView.setAdapter(taskDayAdapter);


        // This handler is a plain lambda rather than a branch of onClick, so it is not covered by
        // @SingleClick and records no click event.
        findViewById(R.id.gold_layout).setOnClickListener(v -> EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SELF)));

    }

    @Override
    protected void initData() {

        // The keyboard listener is attached 500 ms after initData; until then, keyboard changes do
        // not reach onSoftKeyboardOpened or onSoftKeyboardClosed.
        postDelayed(() -> KeyboardWatcher.with(getActivity())
                .setListener(MineFragment.this), 500);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, but firstOpen posts its event only while its PreManager flag is
        // still empty.
        firstOpen();
        // With no cached UserInfo, the text fields keep their previous or layout values.
        UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
        if (userInfo != null) {
            gold.setText(userInfo.getSpecies());
            userName.setText(userInfo.getNickname());
            userId.setText("ID："+userInfo.getUser_id());
            level.setText("VIP"+userInfo.getCurrent_levels());
            // A locally saved nickname overrides the server nickname set two lines above; with
            // none saved, the name falls back to "游客" even if the server sent a nickname.
            String nickname = PreManager.getString(getContext(),"nickname");
            if (!StringUtils.isEmpty(nickname)){
                userName.setText(nickname);
            } else {
                userName.setText("游客");
            }
        }
        // The avatar is loaded only when a local image path is saved; otherwise headImg keeps
        // whatever it already shows.
        String imgPath = PreManager.getString(getContext(),"imgPath");
        if (!StringUtils.isEmpty(imgPath)){
            // CenterCrop fills the target first, and CircleCrop then clips that result to a
            // circle; the placeholder is shown while loading and also on error.
            GlideApp.with(getActivity())
                    .load(Uri.parse(imgPath))
                    .placeholder(R.drawable.avatar_placeholder_ic)
                    .error(R.drawable.avatar_placeholder_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),new CircleCrop()))
                    .into(headImg);
        }
        // Reloaded on every resume so that task states changed in other screens show up here.
        getTaskDayList();
    }

    /**
     * {@link View.OnClickListener}
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        // This is a separate if, not part of the else-if chain below; since each view has one ID,
        // at most one branch still runs per click.
        if (view.getId() == R.id.head_layout) {
            // The check reads the text currently on screen, so it follows whatever onResume or the
            // nickname dialog last wrote there.
            if ("统计管理账号".equals(userName.getText().toString())){
                startActivity(TjActivity.class);
            } else {
                startActivity(PersonalDataActivity.class);
            }
        }
        if (view.getId() == R.id.user_name) {
            String nickname = PreManager.getString(getContext(),"nickname");
            if (StringUtils.isEmpty(nickname)){
                nickname = "游客";
            }
            // The builder is kept in a field so the keyboard callbacks can reach it; the input is
            // prefilled with the saved nickname or "游客".
            mAdNickNameBuilder = new AdNickNameDialog.Builder(getContext(),HomeActivity.mNativeExpressADView)
                    .setTitle("昵称修改")
                    .setOnClickListener(R.id.sure, (dialog, view1) -> {
                    // The input is trimmed, so an entry of only spaces counts as empty and keeps
                    // the dialog open with a toast.
                    String nickName = ((G1EditView) dialog.getContentView().findViewById(R.id.content_1)).getText().toString().trim();
                    if (!StringUtils.isEmpty(nickName)){
                        userName.setText(nickName);
                        // Saving to PreManager as well as to the view keeps the new name when
                        // onResume rewrites the fields later.
                        PreManager.putString(getContext(), "nickname",nickName);
                        dialog.dismiss();
                    } else {
                        toast("请输入昵称");
                    }
                    }).setText(R.id.content_1,nickname)
                    .setText(R.id.title,"温馨提示");

            mAdNickNameBuilder .create().show();
            // The click event is recorded when the dialog opens, not when a name is saved.
            MDUtils.saveMD(MDClike.click_18, "hlgh_md_click");
        } else if (view.getId() == R.id.self_mrfl) {
            startActivity(PrivilegeActivity.class);
            MDUtils.saveMD(MDClike.click_9, "hlgh_md_click");
        } else if (view.getId() == R.id.head_img) {
            new AdTipsDialog.Builder(getContext())
                    .setCancelable(false)
                    .setText(R.id.title,"温馨提示")
                    .setText(R.id.content_1, AppApplication.instance.getString(R.string.dialog_perfect_tip))
                    .create().show();
            MDUtils.saveMD(MDClike.click_1, "hlgh_md_click");
        } else if (view.getId() == R.id.self_set) {
            startActivity(SettingActivity.class);
            MDUtils.saveMD(MDClike.click_3, "hlgh_md_click");
        } else if (view.getId() == R.id.self_menu_wytc) {
            // Stored in mAdwytcBuilder so the keyboard callbacks can show or hide its container
            // while this dialog exists.
            mAdwytcBuilder = new AdWytcDialog.Builder(getContext(),HomeActivity.mNativeExpressADView);
            mAdwytcBuilder.setCancelable(false)
                    .setTitle(getString(R.string.dialog_yjfk))
                    .setOnClickListener(R.id.cancel, (dialog, view1) -> {
                        String content = ((ShapeEditText) dialog.getContentView().findViewById(R.id.content_1)).getText().toString();
                        // Empty content shows a toast and keeps the dialog open; otherwise
                        // addMessage sends the content and dismisses the dialog only when the
                        // server reports success.
                        if (CommonUtils.isEmpty(content)){
                            toast("请输入反馈意见");
                        } else {
                            addMessage(content,dialog);
                        }
                    })
                    .setCancelVISIBLE("提交")
                    .create().show();
            MDUtils.saveMD(MDClike.click_4, "hlgh_md_click");
        } else if (view.getId() == R.id.self_menu_dhjl) {
            // No dialog appears until the server answers; exchangeList builds it inside its
            // success callback.
            exchangeList();
            MDUtils.saveMD(MDClike.click_5, "hlgh_md_click");
        } else if (view.getId() == R.id.self_menu_wdck) {
            startActivity(WarehouseActivity.class);
            MDUtils.saveMD(MDClike.click_6, "hlgh_md_click");
        }  else if (view.getId() == R.id.self_menu_yxzh) {
            startActivity(GmAccountActivity.class);
            MDUtils.saveMD(MDClike.click_7, "hlgh_md_click");
        }    else if (view.getId() == R.id.self_menu_mrqd) {
            // The current time is written to HomeActivity.startTime before the host builds its
            // dialog.
            HomeActivity.startTime = System.currentTimeMillis();
            getAttachActivity().initMrqdDialog();
            MDUtils.saveMD(MDClike.click_8, "hlgh_md_click");
        }
    }

    /**
     * Returns the opposite of the base class setting rather than a fixed value, so it flips
     * whenever TitleBarFragment's default changes.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }


    /**
     * {@link BaseAdapter.OnChildClickListener}
     *
     * @param recyclerView RecyclerView对象
     * @param childView    被点击的子View对象
     * @param position     被点击的条目位置
     */
    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // The row is read before the view ID is checked; position is valid because the adapter
        // shows the same list.
        currentTaskDay = mTaskDayList.get(position);
        // Type picks the task kind. For types 1 to 6, complete "1" runs the task's action and "2"
        // claims its prize, and any other value does nothing. Types 7 and 8 ignore complete.
        // Example: type "3", complete "2", thread_id 5 leads to getTaskPrize(5) and records
        // click_12.
        if (childView.getId() == R.id.state){
            if ("1".equals(currentTaskDay.getType())){
                if ("1".equals(currentTaskDay.getComplete())){
                    new AdTipsDialog.Builder(getContext())
                            .setCancelable(false)
                            .setText(R.id.title,"温馨提示")
                            .setSureVISIBLE("确定")
                            .setCancelVISIBLE("取消")
                            .setOnClickListener(R.id.cancel, (dialog, view) -> dialog.dismiss())
                            .setOnClickListener(R.id.sure, (dialog, view) -> {
                                // Setting currentAdType before showAd means onADCloseFragment will
                                // call watchingVideos when this ad closes.
                                currentAdType = 2;
                                showAd();
                                getAttachActivity().currentAdActivityType = "MINE_FRAGMENT";
                                dialog.dismiss();
                            })
                            .setText(R.id.content_1, getString(R.string.dialog_ask_tip))
                            .create().show();
                } else if ("2".equals(currentTaskDay.getComplete())){
                    getTaskPrize(currentTaskDay.getThread_id());
                    MDUtils.saveMD(MDClike.click_10, "hlgh_md_click");
                }
            } else if ("2".equals(currentTaskDay.getType())){
                if ("1".equals(currentTaskDay.getComplete())){
                    // Index 1 is passed to the host's switchFragment; what that page holds is
                    // decided in HomeActivity.
                    getAttachActivity().switchFragment(1);
                } else if ("2".equals(currentTaskDay.getComplete())){
                    getTaskPrize(currentTaskDay.getThread_id());
                    MDUtils.saveMD(MDClike.click_11, "hlgh_md_click");
                }
            } else if ("3".equals(currentTaskDay.getType())){
                if ("1".equals(currentTaskDay.getComplete())){
                    startActivity(FerrisWheelActivity.class);
                } else if ("2".equals(currentTaskDay.getComplete())){
                    getTaskPrize(currentTaskDay.getThread_id());
                    MDUtils.saveMD(MDClike.click_12, "hlgh_md_click");
                }
            }   else if ("4".equals(currentTaskDay.getType())){
                if ("1".equals(currentTaskDay.getComplete())){
                    startActivity(ShopActivity.class);
                } else if ("2".equals(currentTaskDay.getComplete())){
                    getTaskPrize(currentTaskDay.getThread_id());
                    MDUtils.saveMD(MDClike.click_13, "hlgh_md_click");
                }
            }   else if ("5".equals(currentTaskDay.getType())){
                if ("1".equals(currentTaskDay.getComplete())){
                    startActivity(UnlimitedPurchaseActivity.class);
                } else if ("2".equals(currentTaskDay.getComplete())){
                    getTaskPrize(currentTaskDay.getThread_id());
                    MDUtils.saveMD(MDClike.click_14, "hlgh_md_click");
                }
            }   else if ("6".equals(currentTaskDay.getType())){
                if ("1".equals(currentTaskDay.getComplete())){
                    //贡献面板
                    UserInfo userInfo = PreManager.get("userInfo", UserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                    new AdGiftDialog.Builder(getContext(),HomeActivity.mNativeExpressADView)
                            .setCancelable(false)
                            .setContributionNum(userInfo.getContribution_num()+"次")
                            .setOnClickListener(R.id.sure_layout, (dialog, view) -> {
                                // Type 3 makes onADCloseFragment call contribution later, while
                                // getIndex runs right away, before the ad has closed.
                                currentAdType = 3;
                                showAd();
                                getAttachActivity().currentAdActivityType = "MINE_FRAGMENT";
                                getAttachActivity().getIndex();
                                dialog.dismiss();
                            })
                            .create().show();
                } else if ("2".equals(currentTaskDay.getComplete())){
                    getTaskPrize(currentTaskDay.getThread_id());
                    MDUtils.saveMD(MDClike.click_15, "hlgh_md_click");
                }
            }   else if ("7".equals(currentTaskDay.getType())){
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title,"温馨提示")
                        .setText(R.id.content_1, AppApplication.instance.getString(R.string.dialog_perfect_tip))
                        .create().show();
                MDUtils.saveMD(MDClike.click_16, "hlgh_md_click");
            }   else if ("8".equals(currentTaskDay.getType())){
                new AdTipsDialog.Builder(getContext())
                        .setCancelable(false)
                        .setText(R.id.title,"温馨提示")
                        .setText(R.id.content_1, AppApplication.instance.getString(R.string.dialog_perfect_tip))
                        .create().show();
                MDUtils.saveMD(MDClike.click_17, "hlgh_md_click");

            }
        }


    }

    /**
     * An empty PreManager value marks the first visit. The flag is stored before the event is
     * posted, so later resumes skip it, and the key must keep its exact spelling or the event
     * fires again.
     */
    public void firstOpen() {
        if (CommonUtils.isEmpty(PreManager.getString(getContext(), "firstOpenMineFrament"))){
            PreManager.putString(getContext(), "firstOpenMineFrament","firstOpenMineFrament");

            EventBus.getDefault().post(new EventBusBean(Constant.EVENTBUS_SHOW_SELF));
        }
    }

    /**
     * A null or empty reply leaves the previous list and adapter untouched, so old rows stay
     * visible rather than being cleared.
     */
    private void getTaskDayList() {
        EasyHttp.post(this)
                .api("Task/obtain_daily_tasks")
                .request(new HttpCallback<HttpData<List<TaskDay>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<TaskDay>> data) {
                        if (data.isRequestSucceed()) {
                            if (data.getData() != null && data.getData().size() > 0){
                                // The reference itself is replaced, keeping onChildClick's index
                                // lookups aligned with the rows the adapter now shows.
                                mTaskDayList = data.getData();
                                taskDayAdapter.setData(mTaskDayList);
                            }
                        }
                    }


                });
    }


    /**
     * On success it reloads the tasks and refreshes the host even when the reply has no prize
     * data; with data, it shows the prize count as text, so a num of 50 appears as "50".
     */
    private void getTaskPrize(Integer trhead_id) {
        EasyHttp.post(this)
                .api(new TaskPrizeApi(trhead_id))
                .request(new HttpCallback<HttpData<TaskPrize>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaskPrize> data) {
                        if (data.isRequestSucceed()) {
                            getTaskDayList();
                            getAttachActivity().getIndex();
                            if (data.getData() != null) {
                                new AdSaoQianDialog.Builder(getContext(),HomeActivity.mNativeExpressADView)
                                        .setContent(data.getData().getNum()+"").create().show();
                            }
                        }
                    }


                });
    }


    /**
     * Chooses what onADCloseFragment does, with 0 meaning nothing. It keeps its value after the ad
     * closes; in this class it is set only by the two task dialogs in onChildClick.
     */
    private int currentAdType = 0; //0，无 1，签到 2，奖励 3，贡献



    //广告结束
    @Override
    public void onADCloseFragment() {
        // Each value maps to one server call, and any other value, including 0, does nothing.
        if (currentAdType == 1){
            participateClockInAndCollectMoney();
        } else if (currentAdType == 2){
            watchingVideos();
        } else if (currentAdType == 3){
            contribution();
        }
    }

    /**
     * 领取签到金币 /user/signDeductGold
     */
    private void participateClockInAndCollectMoney() {
        // On success it shows the species value from the reply in an AdSaoQianDialog, then asks
        // the host to refresh through getIndex.
        EasyHttp.post(this)
                .api("/user/signDeductGold")
                .request(new HttpCallback<HttpData<SignDeductGold>>(this) {

                    @Override
                    public void onSucceed(HttpData<SignDeductGold> data) {
                        if (data.isRequestSucceed()) {
                            new AdSaoQianDialog.Builder(getContext(),HomeActivity.mNativeExpressADView)
                                    .setContent(data.getData().getSpecies()+"").create().show();
                            getAttachActivity().getIndex();

                        }
                    }


                });
    }

    /**
     * 观看视频 /Index/watching_videos
     */
    private void watchingVideos() {
        // The reply body is not read; success only triggers a refresh of the host and of the task
        // list.
        EasyHttp.post(this)
                .api("/Index/watching_videos")
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isRequestSucceed()) {
                            getAttachActivity().getIndex();
                            getTaskDayList();

                        }
                    }


                });
    }


    /**
     * 贡献 Index/contribution
     */
    private void contribution() {
        // Same pattern as watchingVideos: the body is ignored, and on success both the host and
        // the task list are refreshed.
        EasyHttp.post(this)
                .api("Index/contribution")
                .request(new HttpCallback<HttpData<Object>>(this) {

                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        if (data.isRequestSucceed()) {
                            getAttachActivity().getIndex();
                            getTaskDayList();
                        }
                    }


                });
    }

    /**
     * 用户反馈 Index/add_message
     */
    private void addMessage(String content,BaseDialog dialog) {
        // Sent as a GET with the content URL-encoded into the query, so "a b" is sent as "a%20b".
        EasyHttp.get(this)
                .api("Index/add_message?content="+Uri.encode(content))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.isRequestSucceed()) {
                            // Dismissal is posted to the UI thread. When the request is not marked
                            // successful, the dialog stays open so the text can be sent again.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            toast("感谢你的反馈");
                        }
                    }


                });
    }

    /**
     * 用户兑换记录 Index/exchange_list
     */
    private void exchangeList() {
        // The list in the reply goes straight to the AdDjjlDialog builder, which shows it.
        EasyHttp.post(this)
                .api("Index/exchange_list")
                .request(new HttpCallback<HttpData<List<CashRecord>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<CashRecord>> data) {
                        if (data.isRequestSucceed()) {
                            new AdDjjlDialog.Builder(getContext(),HomeActivity.mNativeExpressADView,data.getData())
                                    .setCancelable(false)
                                    .setTitle(getString(R.string.dialog_djjl))
                                    .create().show();

                        }
                    }


                });
    }


    /**
     * Both builders are null until their dialog is first opened and are kept afterwards, so the
     * keyboard callbacks act on whichever builders were built last.
     */
    private AdWytcDialog.Builder mAdwytcBuilder;
    private AdNickNameDialog.Builder mAdNickNameBuilder;
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Each builder is checked on its own because either dialog may never have been opened.
        if (mAdwytcBuilder != null) {
            mAdwytcBuilder.setContainerVisible(View.GONE);
        }
        if (mAdNickNameBuilder != null) {
            mAdNickNameBuilder.setContainerVisible(View.GONE);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard undoes onSoftKeyboardOpened by making both containers visible
        // again.
        if (mAdwytcBuilder != null) {
            mAdwytcBuilder.setContainerVisible(View.VISIBLE);
        }
        if (mAdNickNameBuilder != null) {
            mAdNickNameBuilder.setContainerVisible(View.VISIBLE);
        }
    }
}
