/*
 * Base for live room screens; it holds a LiveRoomStreamControl and forwards RTC actions to it and
 * to the RtcCallController singleton. onCreate creates the control before the base setup and keeps
 * the screen on. onResume registers the PARTY call type, and onDestroy resets it unless
 * LiveRoomManager reports a live in progress, then drops the control. checkPermissions gates the
 * initRoom hook on camera and microphone access. Leaving by back or finishActivity stops the push
 * and leaves the channel, and every finish turns the audio route off.
 */
package com.rentavan.melo.component.vlive.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.LiveRoomStreamControl;
import com.rentavan.melo.data.bean.http.chatroom.LiveCtr;
import com.rentavan.melo.data.bean.http.chatroom.RtcConfig;
import com.rentavan.melo.thirds.rtc.RtcType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.CallStateListener;
import com.rentavan.melo.thirds.rtc.avchat.helper.RtcCallController;
import com.mt.sdk.core.utils.permission.PermissionResult;
import com.mt.sdk.core.utils.permission.PermissionUtils;
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import util.AppLog;

public class LiveBaseActivity extends BaseActivity{

    protected long inRoomTime;
    protected long outRoomTime;
    protected String stayRoomId;//停留的房间房号

    protected LiveRoomStreamControl liveRoomStreamControl;

    /**
     * All of these must be granted before initRoom runs; hasAllPermissions checks them one by one
     * and stops at the first one that is missing.
     */
    protected static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,

    };




    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasAllPermissions() {
        for (String permission : PERMISSIONS) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When both permissions are already granted, initRoom runs at once. Otherwise it runs only
     * from onGranted after the request, and a denial leaves the room uninitialised without any
     * message.
     */
    protected void checkPermissions() {
        if (hasAllPermissions()) {

            initRoomWithPermissions();
        } else {
            PermissionUtils permissionUtils = new PermissionUtils();
            permissionUtils.requestPermission(this, PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO, new PermissionResult() {
                @Override
                public void onDenied(@Nullable List<String> list) {
                }

                @Override
                public void onGranted(@Nullable List<String> list) {
                    initRoomWithPermissions();
                }
            });
        }
    }


    /**有权限后在做初始化*/
    private void initRoomWithPermissions() {
        initRoom();
    }

    /**
     * Empty hook for subclasses to set up the room once the permissions are in place.
     */
    protected void initRoom() {

    }

    @Override
    public void onBackPressed() {
        // Back goes through finishActivity, so the push and the RTC channel are shut down along
        // with the screen.
        finishActivity();
    }

    protected boolean isClearAgoResource(){
        return true;
    }

    protected LoveClubApplication application() {
        return (LoveClubApplication) getApplication();
    }

    public void finishActivity() {
        if (liveRoomStreamControl != null) {
            liveRoomStreamControl.stopPush();
        }
        // Leaves the channel whether or not a stream control exists.
        RtcCallController.getInstance().leaveChannel();
        finish();
    }

    /**
     * Both capture methods only switch the RtcCallController audio route: off here, and on in
     * startCameraCapture.
     */
    protected void stopCameraCapture(){
        RtcCallController.getInstance().onAudioRouteChanged(false);

    }

    protected void startCameraCapture(){
        RtcCallController.getInstance().onAudioRouteChanged(true);
    }

    protected void switchCamera(){
        RtcCallController.getInstance().switchCamera();
    }



    public void initRtcEngine(RtcType agoraType , AgoraManager.CallMediaType callMediaType, RtcConfig config){
        getLiveRoomStreamControl().startRtc(agoraType, callMediaType,config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RtcCallController.getInstance().notifyCallType(getCallType());
    }

    public void setClientRole(int role) {
        getLiveRoomStreamControl().setRole(role);
    }

    public void toggleCamera(boolean select){
        if (select){
            startCameraCapture();
        }else {
            AppLog.getInstance().debug("toggleCamera","观众状态");
            stopCameraCapture();
        }
    }

    /**切换角色*/
    public void toggleAgoRole(boolean isAnchor, boolean isAdd, boolean isRemove, int target){
        getLiveRoomStreamControl().toggleLiveRole(isAnchor,isAdd,isRemove,target);

    }

    public AgoraManager.CallType getCallType(){
     return AgoraManager.CallType.PARTY;
    }

    /**
     * Creates the control lazily, so the delegating methods still get an instance after onDestroy
     * has set the field to null.
     */
    public LiveRoomStreamControl getLiveRoomStreamControl() {
        if (liveRoomStreamControl == null) {
            liveRoomStreamControl = new LiveRoomStreamControl();
        }
        return liveRoomStreamControl;
    }

    public int getMyRtcRole(){
        return getLiveRoomStreamControl().getRole();
    }

    public void registerCallBack(CallStateListener listener){
        getLiveRoomStreamControl().setCallback(listener);

    }

    public void sendLocalAudioStream(boolean isAudioEnable) {
        getLiveRoomStreamControl().sendLocalAudioStream(isAudioEnable);
    }

    public void sendLocalVideoStream(boolean isVideoAudioEnable) {
        getLiveRoomStreamControl().sendLocalVideoStream(isVideoAudioEnable);
    }

    public LiveCtr getLiveCtr(){
        return getLiveRoomStreamControl().getLiveCtr();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that anything the base onCreate triggers already finds
        // a control.
        liveRoomStreamControl = new LiveRoomStreamControl();
        super.onCreate(savedInstanceState);

        keepScreenOn(getWindow());



    }

    protected void keepScreenOn(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**状态栏*/
    protected void hideStatusBar(Window window, boolean dark) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // When dark is true the light-status-bar flag is used, which asks for dark icons. In both
        // cases LAYOUT_FULLSCREEN lets content draw under the now transparent status bar.
        int option = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared call type is reset only when no live is running, so closing one screen does
        // not clear it while a live continues.
        if (!LiveRoomManager.getInstance().isLiving()){
            RtcCallController.getInstance().resetCallType(getCallType());

        }
        liveRoomStreamControl=null;
    }

    @Override
    public void finish() {
        // Runs after super.finish on every finish path, including finishActivity, to turn the
        // audio route off.
        super.finish();
        RtcCallController.getInstance().onAudioRouteChanged(false);
    }



}
