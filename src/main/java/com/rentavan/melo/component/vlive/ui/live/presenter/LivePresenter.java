/*
 * Listens to incoming IM messages for the live page and acts on system-tip attachments from
 * session "911". registerObserver and release switch the observer on and off with the NIM SDK, and
 * release also drops the activity and RoomView references. A tip that carries a room id must pass
 * LiveRoomManager.isRoomValid. Its tip type then picks one action: a function dialog, a coin
 * update, a sex update, an apply request, a confirm dialog, a toast, leaving the broadcast, or
 * forwarding to the RoomView. The DialogManager and RoomView come from the Builder setters and
 * must be set before tips that use them arrive.
 */
package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.ui.dialogs.lianmai.LianMaiState;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import room.view.RoomMenuView;
import room.view.RoomView;

import app.dialog.FunctionDialog;

import app.ui.dialog.ConfirmDialog2;

import apply.ApplyRequest;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import utils.AppLog;
import util.CommonUtils;

public class LivePresenter {
  LiveOnActivity liveActivity;
  /**
   * Receives tip types 40, 41 and 44 through handleRoomNotice and handleTipsMessage; it is null
   * after release.
   */
  RoomView roomPresenter;
  DialogManager dialogManager;
  private RoomMenuView listener;

  public LivePresenter(LiveOnActivity callback) {
    this.liveActivity = callback;
  }

  /**
   * Acts only for tip 209, when the cached login sex value is 2 and the attachment carries a
   * function; the dialog is shown through dialogManager, so it is closed together with the
   * activity.
   */
  public void showFunctionDialog(SystemTipsAttachment attachment) {

    if (attachment.getTipsType() == 209) {
      if (UserLoginInfo.getInstance().getSex() == 2) {

        if (attachment.get_function() == null) {
          return;
        }

        if (ActivityUtils.isActivityValid(liveActivity)) {
          // While an earlier function dialog is still showing, a second 209 tip is dropped instead
          // of stacking another dialog.
          if (functionDialog == null || !functionDialog.isShowing()) {
            functionDialog = new FunctionDialog(liveActivity);
            functionDialog.setCancelable(true);
            functionDialog.setCanceledOnTouchOutside(true);
            functionDialog.setData(attachment.getLevel(), attachment.get_function(), attachment.getUrl());
            dialogManager.show(functionDialog);
          }
        }
      }

    }

  }

  /**
   * The last function dialog created, kept only to test whether one is still on screen.
   */
  private FunctionDialog functionDialog;


  public void setDialogManager(DialogManager dialogManager) {
    this.dialogManager = dialogManager;
  }

  /**
   * 当前用户是否正在直播
   */
  boolean isLiving() {
    // Reads the global live flag; the 210 confirm callback uses it to choose between
    // onMasterLiveEnd and downBroadCast.
    return LiveRoomManager.getInstance().isLive();
  }

  final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
    @Override
    public void onEvent(List<IMMessage> messages) {
      // The SDK may deliver a null or empty batch; such a batch is ignored.
      if (messages == null || messages.isEmpty()) {
        return;
      }

      for (IMMessage message : messages) {
        // Only messages from session "911" are examined; all others in the batch are skipped.
        if (message.getSessionId() != null && message.getSessionId().equals("911")){
          ClubMsgTypeEnum type = ClubMsgTypeEnum.getClubMsgTypeEnum(message);
          if (type == ClubMsgTypeEnum.custom_system_tips) {
           // The cast relies on a custom_system_tips message carrying a SystemTipsAttachment.
           SystemTipsAttachment attachment = (SystemTipsAttachment) message.getAttachment();
           // An empty room id skips the validity check, so such tips are handled in any room; a
           // rejected room id skips just this message through continue, not the rest of the batch.
           if(!TextUtils.isEmpty(attachment.getRoomid())){
             if (!LiveRoomManager.getInstance().isRoomValid(attachment.getRoomid())){
               AppLog.getInstance().debug("p2pMessage", " not valid roomid:"+attachment.getRoomid());
               continue;
             }
           }

            // Tip types are compared as plain ints, and any type not listed below falls through
            // with no action.
            if (attachment.getTipsType() == 209) {
              showFunctionDialog(attachment);
            } else if (attachment.getTipsType() == 198) {
              // A zero coin value leaves the cached balance untouched, even when luck_coin is
              // non-zero.
              if (attachment.getCoin() != 0) {
                AppConfigManager.getInstance().updateCoin(attachment.getCoin(), attachment.getLuck_coin());
              }
            } else if (attachment.getTipsType() == 201) {
              // The sex is written only when the tip's value differs from the cached login info.
              if (UserLoginInfo.getInstance().getSex() != attachment.get_mysex()) {
                LoginHelper.getInstance().setSex(attachment.get_mysex());
              }
            } else if (attachment.getTipsType() == 224) {
              // The apply request goes through dialogManager, so it is dismissed with the
              // activity.
              ApplyRequest request = new ApplyRequest(liveActivity, LianMaiState.Refuse, RoomConstants.ApplyType.FREE, 0);
              dialogManager.show(request);
            } else if (attachment.getTipsType() == 210) {
              try {
                // Uses whichever activity is currently on top of the stack, which need not be
                // liveActivity.
                final Activity activity = ActivityStack.getCurrentActivityRef();
                if (activity != null) {
                  ConfirmDialog2 dialog = new ConfirmDialog2(activity,
                      CommonUtils.getString(R.string.inspect_title), attachment.getMsg(),
                      new ConfirmDialog2.ConfirmCallback() {
                        @Override
                        public void onConfirm(boolean confirmed) {
                          // release may have cleared liveActivity before the user confirms, so the
                          // callback does nothing in that case.
                          if (liveActivity == null) {
                            return;
                          }
                          if (isLiving()) {
                            liveActivity.onMasterLiveEnd(null);

                          } else {
                            liveActivity.downBroadCast();
                          }
                        }
                      });
                  // Not cancelable, so the dialog can only be closed through its button and the
                  // confirm callback always runs.
                  dialog.setCancelable(false);
                  dialog.setCanceledOnTouchOutside(false);
                  dialog.show();
                  // Live is stopped as soon as the dialog appears; confirming then finishes either
                  // as the live master or through downBroadCast.
                  liveActivity.onStopLive();
                }
              } catch (Exception e) {
                AppLog.getInstance().logException(e);
              }
            } else if (attachment.getTipsType() == 281) {
              try {
                final Activity activity = ActivityStack.getCurrentActivityRef();
                if (activity != null) {
                  // Title and message both come from the attachment, and confirming only closes
                  // the dialog.
                  ConfirmDialog2 dialog = new ConfirmDialog2(activity,
                      attachment.getTitle(), attachment.getMsg(),
                      new ConfirmDialog2.ConfirmCallback() {
                        @Override
                        public void onConfirm(boolean confirmed) {

                        }
                      });
                  dialog.setCancelable(false);
                  dialog.setCanceledOnTouchOutside(false);
                  dialog.show();
                }
              } catch (Exception e) {
                AppLog.getInstance().logException(e);
              }
            } else if (attachment.getTipsType() == 226) {
              // The toast is shown before the live page is left, so the message stays visible
              // after the page goes.
              CommonUtils.showToast(attachment.getMsg());
              // 退出直播页面
              liveActivity.downBroadCast();
            } else if (16 == attachment.getTipsType()) {
              // 显示提示
              if (!TextUtils.isEmpty(attachment.getMsg())) {
                // An empty message produces no toast.
                CommonUtils.showToast(attachment.getMsg());
              }
            } else if (attachment.getTipsType() == 40) {
              // Tip types 40 and 44 both go to handleRoomNotice, while 41 goes to
              // handleTipsMessage.
              handleRoomNotice(attachment);
            } else if (attachment.getTipsType() == 41) {
              handleTipsMessage(attachment);
            } else if (attachment.getTipsType() == 44) {
              handleRoomNotice(attachment);
            }
          }
        }
      }
    }
  };

  public void registerObserver() {
    // Must be balanced by release, which unregisters the same observer instance.
    observeIncomingMessages(true);
  }

  public void release() {
    // Unregistering comes before the references are cleared, so no new batch can arrive after they
    // are null.
    observeIncomingMessages(false);
    liveActivity = null;
    roomPresenter = null;
  }

  public void handleRoomNotice(@Nullable SystemTipsAttachment attachment) {
    // roomPresenter must have been supplied through setRoomPresenter, and it is null after
    // release.
    roomPresenter.showSystemTipsAttachment(attachment);
  }

  public void handleTipsMessage(SystemTipsAttachment attachment) {
    roomPresenter.showTipsMessage(attachment);
  }

  /**
   * 注册消息监听
   */
  public void observeIncomingMessages(boolean observe) {
    // The same observer field is passed for both registering and unregistering, so the two calls
    // refer to one instance.
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, observe);
  }

  /**
   * The presenter is created up front and each setter writes straight into it; build returns that
   * same instance every time it is called.
   */
  public static class Builder {
    private LivePresenter presenter;

    public Builder(LiveOnActivity activity) {
      this.presenter = new LivePresenter(activity);
    }


    public LivePresenter build() {
      return presenter;
    }

    public Builder setDialogManager(DialogManager dialogManager) {
      presenter.setDialogManager(dialogManager);
      return this;
    }

    public Builder setRoomListener(RoomMenuView roomListener) {
      presenter.setRoomListener(roomListener);
      return this;
    }

    public Builder setRoomPresenter(RoomView roomPresenter) {
      presenter.setRoomPresenter(roomPresenter);
      return this;
    }
  }

  public void setRoomListener(RoomMenuView listener) {
    this.listener = listener;
  }

  public void setRoomPresenter(RoomView roomPresenter) {
    this.roomPresenter = roomPresenter;
  }
}
