/*
 * Shows the user's account screen and sends taps on its rows to the matching screens. The view
 * fields stay null until onViewsReady calls bindViews, so initListeners and refreshLoginState rely
 * on that having run first. Each tap goes through a lambda set in initListeners to a jump method,
 * which starts an activity or opens a dialog; the collected and history entries first pass
 * DialogUtils.checkLogin. onResume rebuilds the logged-in or logged-out layout from
 * PreferenceUtils. Between onStart and onStop the fragment is subscribed to socket messages under
 * its class name, and a feedback message is passed to FeedbackPresenter, whose outcome comes back
 * through the FeedbackView callback.
 */
package com.belnelia.news.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.log.util.LogUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.FeedbackPresenter;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.ImageLoader;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.ui.activity.BaseLoginActivityNew;
import com.belnelia.news.ui.activity.ChangePwdActivity;
import com.belnelia.news.ui.activity.CollectedActivity;
import com.belnelia.news.ui.activity.SettingActivity;
import com.belnelia.news.ui.activity.TypefaceSettingActivity;
import com.belnelia.news.ui.activity.UserInfoActivity;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.view.FeedbackView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment<FeedbackPresenter>
        implements FeedbackView {

    @Bind(R.id.user_item)
    LinearLayout userItem;
    RelativeLayout settingItem;
    TextView collectedText;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.login_info)
    LinearLayout loginInfo;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.user_pic)
    CircleImageView photoView;
    TextView historyText;
    RelativeLayout userInfoItem;
    LinearLayout userInfoLayout;
    RelativeLayout passwordItem;
    RelativeLayout feedbackItem;
    RelativeLayout fontSettingItem;

    /**
     * Holds the login flag as read by the last refreshLoginState call.
     */
    boolean loggedIn;

    /**
     * Looks up every row in the inflated root. userInfoLayout and loginInfo both resolve
     * R.id.login_info, so both refer to the same header view.
     */
    private void bindViews(View view) {
        userItem = view.findViewById(R.id.user_item);
        loginInfo = view.findViewById(R.id.login_info);
        loginBtn = view.findViewById(R.id.login_btn);
        username = view.findViewById(R.id.username);
        photoView = view.findViewById(R.id.user_pic);
        settingItem = view.findViewById(R.id.setting_item);
        collectedText = view.findViewById(R.id.collected_text);
        historyText = view.findViewById(R.id.history_text);
        userInfoItem = view.findViewById(R.id.userInfo_item);
        userInfoLayout = view.findViewById(R.id.login_info);
        passwordItem = view.findViewById(R.id.password_item);
        feedbackItem = view.findViewById(R.id.feedback_item);
        fontSettingItem = view.findViewById(R.id.fontSetting_item);
    }

    /**
     * 登录状态通用控制方法
     */
    private void refreshLoginState() {
        loggedIn = PreferenceUtils.isLoggedIn();
        userItem.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loginBtn.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        loginInfo.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // The name and icon are read even when logged out, and "" is used when no value is stored.
        String user = PreferenceUtils.getString("username", "");
        username.setText(user);
        String iconUrl = PreferenceUtils.getString("icon", "");
        ImageLoader.loadPlaceholderImage(activity, iconUrl, photoView);
    }

    /**
     * These wrappers fit the View.OnClickListener lambdas to the jump methods, which take no
     * arguments.
     */
    private void onFeedbackClicked(View v) {
        jumpToFeedback();
    }

    private void onFontSettingClicked(View view) {
        fontSetting();
    }

    private void onUserInfoClicked(View v) {
        jumpToUserInfo();
    }

    private void onUserInfoLayoutClicked(View v) {
        jumpToUserInfo();
    }

    private void onPasswordClicked(View v) {
        jumpToUpdatePassword();
    }

    private void onSettingClicked(View v) {
        jumpToSetting();
    }

    private void onLoginClicked(View v) {
        login();
    }

    private void onCollectedClicked(View v) {
        jumpToCollected();
    }

    private void onHistoryClicked(View view) {
        jumpToHistory();
    }

    @Override
    public void showFeedbackSent() {
        // The to_be_continue message, shown as a toast, thanks the user for the feedback.
        Toast.makeText(getContext(), R.string.to_be_continue, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initData() {
        LogUtils.info("initData");
    }

    @Override
    public void initListeners() {
        LogUtils.info("initListener");
        // Listeners are set on every field from bindViews, so a layout missing any of these ids
        // would fail here with a null view.
        settingItem.setOnClickListener(v -> onSettingClicked(v));
        loginBtn.setOnClickListener(v -> onLoginClicked(v));
        collectedText.setOnClickListener(v -> onCollectedClicked(v));
        historyText.setOnClickListener(v -> onHistoryClicked(v));
        userInfoItem.setOnClickListener(v -> onUserInfoClicked(v));
        // Both the user info row and the login header open UserInfoActivity.
        userInfoLayout.setOnClickListener(v -> onUserInfoLayoutClicked(v));
        passwordItem.setOnClickListener(v -> onPasswordClicked(v));
        feedbackItem.setOnClickListener(v -> onFeedbackClicked(v));
        fontSettingItem.setOnClickListener(v -> onFontSettingClicked(v));
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @OnClick(R.id.fontSetting_item)
    public void fontSetting(){
        startActivity(new Intent(activity, TypefaceSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewsReady(View root) {
        bindViews(root);
    }

    @Override
    public void loadData() {
        LogUtils.info("loadData");
    }

    @OnClick(R.id.collected_text)
    public void jumpToCollected() {
        // Collected and history open the same CollectedActivity, told apart by the "type" extra
        // ("collected" or "history"), and only when checkLogin returns true.
        if (DialogUtils.checkLogin(activity)) {
            Intent intent = new Intent(activity, CollectedActivity.class);
            intent.putExtra("type", "collected");
            startActivity(intent);
        }
    }

    @OnClick(R.id.feedback_item)
    public void jumpToFeedback() {
            // Feedback has no login check. The dialog is added to the child fragment manager under
            // the tag "feedback".
            FeedBackDialogFragment feedBackDialogFragment = FeedBackDialogFragment.newInstance();
            feedBackDialogFragment.show(getChildFragmentManager(), "feedback");
    }

    @OnClick(R.id.history_text)
    public void jumpToHistory() {
        if (DialogUtils.checkLogin(activity)) {
            Intent intent = new Intent(activity, CollectedActivity.class);
            intent.putExtra("type", "history");
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_item)
    public void jumpToSetting() {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    @OnClick(R.id.password_item)
    public void jumpToUpdatePassword() {
        // The stored phone number, or "" if none, is formatted into the change_pwd_alert text.
        // ChangePwdActivity is started only from the listener passed to the dialog, not directly.
        String phone = PreferenceUtils.getString("phone", "");
        DialogUtils.showConfirmDialog(getActivity(), null, getString(R.string.change_pwd_alert, phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(activity, ChangePwdActivity.class));
            }
        });
    }

    @OnClick({R.id.userInfo_item, R.id.login_info})
    public void jumpToUserInfo() {
        startActivity(new Intent(activity, UserInfoActivity.class));
    }

    @OnClick(R.id.login_btn)
    public void login() {
        startActivity(new Intent(activity, BaseLoginActivityNew.class));
    }

    @Override
    public void onSocketMessage(MessageSocket messageSocket) {
        // Only message id 6 is handled: its content1 is passed to the presenter's submitFeedback, and all
        // other ids are ignored.
        if (messageSocket.id == MessageSocket.SUBMIT_FEEDBACK) {
            presenter.submitFeedback(messageSocket.content1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("onResume");
        // Refreshing on every resume means that coming back from the login or user info screens
        // shows the current state.
        refreshLoginState();
    }

    @Override
    public void onStart() {
        // The subscription key is the class's simple name, and onStop removes the same key, so
        // socket messages reach this fragment only while it is started.
        subscribeSocket(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        unsubscribeSocket(getClass().getSimpleName());
    }
}
