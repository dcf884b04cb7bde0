/*
 * Shows a bottom-anchored comment box for a dynamic and sends the typed text as a custom P2P IM
 * message to receiverId. A send click builds the message, and checkRechargeAndSend asks
 * RechargeHelper to check it behind a progress dialog; only a result of 1 goes on to sendMessage.
 * After the IM send succeeds, the same RechargeHelper gets a new listener and is asked to report
 * the message. A result of 1 there builds a local DynamicComment and returns it with the dynamic
 * through setResult before the page finishes. receiverId, dynamic and rechargeHelper are set in
 * onCreate and read by every later step.
 */
package com.zenroro.club.sv.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.util.AppUtils2;
import image.loader.ImageLoader;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.zenroro.club.sv.base.ui.view.loading.DialogHelper;
import com.common.other.view.LoadingDialog;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.dynamic.DynamicComment;
import com.rentavan.melo.data.bean.http.RechargeSuccessResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.core.user.UserManager;
import com.rentavan.melo.component.common.ActivityTracker;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.my.view.BestFriendDialog;
import com.zenroro.club.sv.chat.message.MessageCategoryHelper;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.ref.WeakReference;

/**
 * 评论Activity类
 */

public class DynamicCommentActivity extends BaseActivity {

    private ImageView avatarView;
    private EditText inputView;
    private TextView sendButton;
    private Dynamic dynamic;

    /**
     * One instance serves both server steps; each step swaps in its own result listener before
     * calling it, so the listener set last decides how a response is handled.
     */
    private RechargeHelper rechargeHelper;
    private String receiverId;

    /**
     * The button shows only when the text, with blanks removed, is non-empty and the field has
     * focus. For example, "   " strips to "" and hides it, while " hi " strips to "hi" and shows
     * it.
     */
    private void updateSendButton(EditText editText) {
        boolean isEmpty = TextUtils.isEmpty(StringUtil.removeBlanks(editText.getText().toString()));
        if (!isEmpty && editText.hasFocus()) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * The check result decides the next step. Result 1 disables push and sends the IM message, -5
     * opens recharge, 12 opens the friend dialog for receiverId, and -10013 shows the server
     * message in a confirm dialog. Any other result only toasts the message. A null response
     * clears the typed text and reports a network problem.
     */
    private void checkRechargeAndSend(final IMMessage message) {
        LoadingDialog dialog = DialogHelper.showProgressDialog(this, "正在发送中", true);
        // The listener must be set before imCheck runs, because imCheck reports its outcome only
        // through this listener.
        rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
            @Override
            public void result(HttpBaseResponse response) {
                if (response == null) {
                    clearInput();
                    AppUtils2.showToast("您的网络不稳定哟");
                } else {
                    if (response.getResult() == 1) {
                        // Push is switched off on the message before it is sent, since the config
                        // is read when the message goes out.
                        disablePush(message);
                        sendMessage(message);
                    } else if (response.getResult() == -5) {
                        BannerRouter.openRecharge();
                    } else if (response.getResult() == 12) {
                        new BestFriendDialog(new WeakReference<>(DynamicCommentActivity.this), receiverId, 2, new BestFriendDialog.OnBindListener() {
                            @Override
                            public void onBind() {
                                AppUtils2.showToast("恭喜你成为Ta的密友");
                            }
                        }).show();
                    } else if (response.getResult() == -10013) {
                        final ConfirmDialog dialog = new ConfirmDialog(DynamicCommentActivity.this);
                        dialog.setMessage(response.getMsg());
                        dialog.setPositiveButton(AppUtils2.getString(R.string.iknow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        AppUtils2.showToast(response.getMsg());
                    }
                }
            }
        });

        rechargeHelper.imCheck(dialog, receiverId, null, message, "feed");
    }

    /**
     * Sends the message without resend; the false argument marks it as a first send. Every
     * callback path dismisses the progress dialog except a successful send, which leaves it up
     * until the follow-up report answers.
     */
    private void sendMessage(final IMMessage message) {
        loading();
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                AppUtils2.showToast(R.string.comment_posted);
                // Replacing the listener here, before sendMessageKF, sends the report's answer to
                // this handler instead of the check handler from checkRechargeAndSend.
                rechargeHelper.setRechargeResultListener(new RechargeHelper.RechargeResultListener() {
                    @Override
                    public void result(HttpBaseResponse response) {
                        DynamicCommentActivity.this.dismissProgressDialog();
                        if (response == null) {
                            AppUtils2.showToast(getString(R.string.fail_to_net));
                        } else {
                            if (response.getResult() == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("dynamic", dynamic);
                                // The result-1 branch casts to RechargeSuccessResponse to read the
                                // sender's levels from its data.
                                RechargeSuccessResponse rechargeSuccessResponse = (RechargeSuccessResponse) response;
                                DynamicComment comment = new DynamicComment();
                                comment.setType("comment");
                                // The comment text is taken from the message's push content, not
                                // from the input field.
                                comment.setContent(message.getPushContent());
                                comment.setAppface(UserManager.getInstance().getAppface());
                                comment.setUid("" + UserManager.getInstance().getUid());
                                comment.setUname(UserManager.getInstance().getUname());
                                comment.setCtime(AppUtils2.getString(R.string.just_now));
                                comment.setSex(UserManager.getInstance().getSex());
                                int sex = UserManager.getInstance().getSex();
                                RechargeSuccessResponse.Data bean = rechargeSuccessResponse.getData();
                                // A sex value of 1 takes the wealth level; every other value takes
                                // the charm level.
                                if (sex == 1) {
                                    comment.setLevel(bean.getWealthLevel());
                                } else {
                                    comment.setLevel(bean.getCharmLevel());
                                }
                                intent.putExtra("dynamicComment", comment);
                                // The caller receives both the unchanged dynamic and the new
                                // comment, so it can add the comment locally without reloading.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                AppUtils2.showToast(response.getMsg());
                            }
                        }
                    }
                });
                // The report carries the category derived from the message, the message uuid and
                // the dynamic's id. It therefore needs dynamic to be non-null at this point.
                rechargeHelper.sendMessageKF(receiverId, rechargeHelper.getCategory(MessageCategoryHelper.getMessageCategory(message).getCategory()), message.getUuid(), message, null, dynamic.getDynamic_id());
            }

            @Override
            public void onException(Throwable throwable) {
                DynamicCommentActivity.this.dismissProgressDialog();
                AppLogger.getInstance().error(throwable);
                AppUtils2.showToast("您的网络不稳定哟");
            }

            @Override
            public void onFailed(int code) {
                DynamicCommentActivity.this.dismissProgressDialog();
                AppLogger.getInstance().log("onFailed:" + code);
                // Code 7101 gets the blocked-by-the-other-side message; every other failure code
                // gets the generic network message.
                if (code == 7101) {
                    AppUtils2.showToast("你已被对方拉黑, 不能聊天");
                } else {
                    AppUtils2.showToast("您的网络不稳定哟");
                }
            }
        });
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.im_top_appface);
        inputView = (EditText) findViewById(R.id.editTextMessage);
        sendButton = (TextView) findViewById(R.id.buttonSendMessage);
        // The input type allows multi-line text while keeping the text class.
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is recomputed after every edit, so clearing the field hides the
                // button again.
                updateSendButton(inputView);

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks are dropped so that one tap does not start two checks and
                // two sends.
                if (!DoubleUtils.isFastDoubleClick()) {
                    // The message is built from the raw text, so blank-only padding stays in the
                    // sent content even though updateSendButton ignores it.
                    IMMessage message = MessageContentHelper.createCustomDynamicCommentMessage(receiverId, SessionTypeEnum.P2P, inputView.getText().toString(), dynamic);
                    checkRechargeAndSend(message);
                }
            }
        });
    }

    /**
     * Attaches a fresh CustomMessageConfig, replacing any config the message already had.
     */
    public void disablePush(IMMessage message) {
        CustomMessageConfig config = new CustomMessageConfig();
        // 自定义消息, 是否推送
        config.enablePush = false;
        message.setConfig(config);
    }

    @Override
    public void finish() {
        // Page-leave tracking and hiding the keyboard run on every path that finishes the page,
        // including back presses and the result returned after a successful send.
        super.finish();
        ActivityTracker.onPageLeave(this);
        AppUtils2.toggleKeyboard(false, DynamicCommentActivity.this, inputView); // 关闭输入框
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so that the tracking and keyboard steps also run here, and no
        // result is set.
        finish();
    }

    public void clearInput() {
        inputView.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set on the window, which is then stretched to full width, wrapped in
        // height and anchored to the bottom. A touch outside the box closes the page. If getWindow
        // returns null, none of the setup runs.
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.activity_dynamic_comment_layout);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            setFinishOnTouchOutside(true);

            // initViews must run after the content is set, because it looks up views from that
            // layout.
            initViews();

            rechargeHelper = new RechargeHelper();

            // These extras are read after initViews; the click handler reads them only later, when
            // the user taps send.
            receiverId = getIntent().getStringExtra("receiverId");
            dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");

            // Without a dynamic, the avatar is left unloaded.
            if (dynamic != null) {
                ImageLoader.load(avatarView, dynamic.getAppface());
            }

            AppUtils2.toggleKeyboard(true, DynamicCommentActivity.this, inputView); // 弹上键盘

        }
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected boolean isPortrait() {
        // Returning false here opts the page out of the portrait handling in BaseActivity.
        return false;
    }
}
