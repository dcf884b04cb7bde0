package com.rentavan.melo.thirds.nim.business.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.R;
import com.rentavan.melo.thirds.nim.api.model.session.SessionCustomization;
import com.rentavan.melo.thirds.nim.bean.EnergyQMDBean;
import com.rentavan.melo.thirds.nim.business.session.actions.BaseAction;
import com.rentavan.melo.thirds.nim.business.session.actions.ImageAction;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;

import java.util.List;

import session.SessionContext;
import util.CommonUtils;

/**
 * The chat's input: the text box and Send, the actions row (the session's actions, the gift panel,
 * a video call) and the greeting tip. A text is sent through the session's callback; an empty or
 * blank text is refused with a notice. Send stays disabled while a message waits for the server's
 * check, until the send state is reset.
 */
public class InputPanel {

    /** The input actions a listener may stop (onInputEvent returns true). */
    public enum InputEventType {
        IMAGE_ACTION,
        ACTION_VOICE,
        ACTION_VIDEO
    }

    public interface InputEventListener {
        boolean onInputEvent(InputEventType type);
    }

    private SessionContext container;
    private final Activity activity;
    private final List<BaseAction> actions;
    private final EditText messageEdit;
    private final TextView sendButton;
    private final TextView moreButton;
    private final LinearLayout actionsLayout;
    private final TextView videoButton;
    private final TextView greetingTip;
    private InputEventListener inputEventListener;
    private boolean sending;
    private boolean freeChat;
    private int sweetLevel;
    private int canSendPic;
    private long coin = -1;
    private EnergyQMDBean topData;
    private final java.util.Map<Integer, Integer> bagGiftNums = new java.util.HashMap<>();

    public InputPanel(SessionContext container, View root, List<BaseAction> actions, Activity activity) {
        this.container = container;
        this.activity = activity;
        this.actions = actions;
        messageEdit = root.findViewById(R.id.editTextMessage);
        sendButton = root.findViewById(R.id.buttonSendMessage);
        moreButton = root.findViewById(R.id.buttonMoreActions);
        actionsLayout = root.findViewById(R.id.actionsLayout);
        videoButton = root.findViewById(R.id.buttonVideoCall);
        greetingTip = root.findViewById(R.id.greetingTip);
        sendButton.setOnClickListener(v -> onTextMessageSendButtonPressed());
        moreButton.setOnClickListener(v -> actionsLayout.setVisibility(
                actionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        videoButton.setOnClickListener(v -> {
            if (inputEventListener != null && inputEventListener.onInputEvent(InputEventType.ACTION_VIDEO)) {
                return;
            }
            this.container.proxy.startAvChatDefault(AgoraAVChatType.VIDEO);
        });
        greetingTip.setOnClickListener(v -> {
            messageEdit.setText(greetingTip.getText());
            messageEdit.setSelection(messageEdit.getText().length());
        });
        root.findViewById(R.id.buttonGift).setOnClickListener(v -> showGiftPanel());
        addActions();
    }

    private void addActions() {
        for (BaseAction action : actions) {
            action.setContainer(container);
            TextView button = new TextView(activity);
            button.setText(action.getTitleId());
            button.setPadding(16, 8, 16, 8);
            button.setOnClickListener(v -> {
                // A picture goes only where the session's listener lets it (IMAGE_ACTION).
                if (action instanceof ImageAction && inputEventListener != null
                        && inputEventListener.onInputEvent(InputEventType.IMAGE_ACTION)) {
                    return;
                }
                action.onClick();
            });
            actionsLayout.addView(button);
        }
    }

    public void setInputEventListener(InputEventListener listener) {
        this.inputEventListener = listener;
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEdit.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            CommonUtils.showToast(R.string.chat_send_empty);
            return;
        }
        sending = true;
        sendButton.setEnabled(false);
        IMMessage message = MessageBuilder.createTextMessage(container.sessionId, container.sessionType, text);
        if (container.proxy.sendMessage(message, null)) {
            messageEdit.setText("");
        } else {
            resetSendState();
        }
    }

    /** The message left the input (sent, or failed to reach the server): Send works again. */
    public void resetSendState() {
        sending = false;
        sendButton.setEnabled(true);
    }

    /** True while a message waits for the server's check. */
    public boolean isLocked() {
        return sending;
    }

    /** Hides the keyboard and the actions row; true when the actions row was open. */
    public boolean collapse(boolean immediately) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** The greeting tip shows until the user has sent a message in this chat. */
    public void showGreeting(boolean hasSentMessage) {
        greetingTip.setVisibility(hasSentMessage ? View.GONE : View.VISIBLE);
    }

    /** A charged message went through. */
    public void onMessageSent() {
        greetingTip.setVisibility(View.GONE);
    }

    public void reload(SessionContext container, SessionCustomization customization) {
        this.container = container;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    public void reset() {
        messageEdit.setText("");
        collapse(true);
        resetSendState();
    }

    public void onPause() {
        collapse(true);
        resetSendState();
    }

    public void release() {
        sendButton.setOnClickListener(null);
        inputEventListener = null;
    }

    public void setSweetLevel(int level) {
        this.sweetLevel = level;
    }

    /** Free chat: the text box says messages cost nothing. */
    public void setFreeChat(boolean free) {
        this.freeChat = free;
        messageEdit.setHint(free ? R.string.chat_input_hint_free : R.string.chat_input_hint);
    }

    /** 1 offers the call entry, 0 hides it. */
    public void setAvEntryState(int state) {
        videoButton.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public void setCanSendPic(int canSendPic) {
        this.canSendPic = canSendPic;
    }

    public void setTopData(EnergyQMDBean topData) {
        this.topData = topData;
    }

    /** The coins left after a gift. */
    public void updateCoin(long coin) {
        this.coin = coin;
        if (giftDialog != null) {
            giftDialog.setCoinNum(coin);
        }
    }

    /** How many of a bag gift are left after sending one. */
    public void updateBagGift(int giftId, int num) {
        bagGiftNums.put(giftId, num);
        if (giftDialog != null) {
            giftDialog.updateBagGiftNum(giftId, num);
        }
    }

    /** The chat's gift panel (type 3: the peer is the only receiver). */
    private com.rentavan.melo.common.gift.view.GiftDialogNew giftDialog;

    /** Opens the gift panel; a gift sent there goes to the peer through the session's gift sending. */
    private void showGiftPanel() {
        if (giftDialog == null) {
            giftDialog = new com.rentavan.melo.common.gift.view.GiftDialogNew(activity, 3, null, 0, false);
            giftDialog.setListener((gift, giftNum) -> container.proxy.sendGiftMessage(String.valueOf(gift.getGiftId()),
                    giftNum, giftNum, container.sessionId, gift.getIs_bag() == 1));
        }
        giftDialog.show();
    }
}
