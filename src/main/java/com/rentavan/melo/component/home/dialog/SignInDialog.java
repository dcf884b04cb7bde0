/*
 * Shows a daily sign-in dialog: a four-column reward grid built from SignListBean, a claim button,
 * and a first-pay promotion section. The claim button passes today's reward id to an
 * OnSignInSelectedListener and leaves the dialog open. The host then calls showReward with the
 * server result, which replaces the grid with a result panel and sets up follow-up buttons keyed
 * on the reward status. Separately, construction starts an eligibility request that either hides
 * the first-pay section or fetches its package price from the store.
 */
package com.rentavan.melo.component.home.dialog;

import api.ApiUrls;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.home.dialog.adapter.SignInDialogAdapter;
import com.rentavan.melo.data.bean.http.NewRewardResponse;
import com.rentavan.melo.data.bean.http.sign.SignListBean;
import com.rentavan.melo.data.bean.http.sign.SignRewardOld;
import com.rentavan.melo.data.bean.pay.IsShowFirstPayResponse;
import com.rentavan.melo.data.bean.pay.PayFirstNewResponse;
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity;
import com.rentavan.melo.thirds.pay.PayProductQuery;
import com.rentavan.melo.thirds.pay.ProductDetailsCallback;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource;
import com.common.other.menu.HomeMenu;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.libpay.model.ProductDetails;

import com.zenroro.club.sv.common.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dialog.BaseDialog;

import params.ApiParams;

import imageloader.ImageLoaderHolder;

import util.CommonUtils;
import util.ImageHelper;

import thread.ThreadUtils;

import util.AppLog;

public class SignInDialog extends BaseDialog implements View.OnClickListener {

    private TextView signButton;
    private TextView signButton2;
    private TextView signButton3;
    private OnSignInSelectedListener listener;
    private Window window;
    private Context hostContext;
    private SignListBean signList;
    private TextView dayText;
    private RecyclerView signRecyclerView;
    private List<SignRewardOld> signRewards;
    private ConstraintLayout okLayout;
    private SignInDialogAdapter signAdapter;
    private ImageView okImage;
    private TextView okTextTop;
    private TextView okText;
    /**
     * Copied from signList's today value in initViews, or 0 when that is missing; showReward
     * displays it plus one.
     */
    private int todayIndex;
    private ImageView firstPayImage;
    private TextView firstPayContent;
    private LinearLayout firstPayButtonLayout;
    private LinearLayout firstPayLayout;
    private TextView firstPayPriceText;
    /**
     * Set only by showReward; it decides what the second button does when clicked.
     */
    private int rewardStatus;
    private FirstRechargeDialog tipDialog;


    /**
     * signList and hostContext are assigned before initViews because initViews reads both to fill
     * the day text, the grid and the button label.
     */
    public SignInDialog(Context context, SignListBean signList) {
        super(context, false, R.style.msDialogTheme);
        this.signList = signList;
        this.hostContext = context;
        initViews();
    }

    /**
     * Requests the package info, then queries the store for that product id. The price is set
     * through ThreadUtils.runOnUiThread because the query callback is a separate asynchronous
     * step. A null product shows "-". A network failure shows the generic network toast, and a
     * non-1 result shows the server's message.
     */
    private void loadFirstPayPrice() {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        HttpClient.post(ApiUrls.getUrl("/pay/getPackageInfo"), new RequestParams(params), new JSONHttpResponseHandler(PayFirstNewResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse data) {
                if (data.getResult() == 1) {
                    PayProductQuery.queryProductDetails(((PayFirstNewResponse) data).getData().getPay_cfg().getProduct_id(), new ProductDetailsCallback() {
                        @Override
                        public void onProductDetails(@Nullable ProductDetails product) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (product == null) {
                                        firstPayPriceText.setText("-");
                                        AppLog.e("Pay", "queryProductDetailsAsync 返回 null");
                                        return;
                                    }
                                    firstPayPriceText.setText(product.getFormattedPrice());
                                }
                            });
                        }
                    });

                } else {
                    CommonUtils.showToast(data.getMsg());
                }
            }
        });
    }

    /**
     * A can_buy value of 1 goes on to the price lookup, and any other value hides the whole
     * first-pay section. A network failure is ignored and leaves the section as the layout set it,
     * and a non-1 result shows the server message.
     */
    private void checkFirstPayEligibility() {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        HttpClient.get(ApiUrls.getUrl("/pay/checkFirstPayV2"), new RequestParams(params), new JSONHttpResponseHandler(IsShowFirstPayResponse.class) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseResponse data) {
                if (data.getResult() == 1) {
                    if (((IsShowFirstPayResponse) data).getData().getCan_buy() == 1) {
                        loadFirstPayPrice();
                    } else {
                        firstPayLayout.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(data.getMsg());
                }
            }
        });
    }

    private void initViews() {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_signin);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
        }
        dayText = findViewById(R.id.dialog_signin_day);
        signButton = findViewById(R.id.dialog_signin_btn);
        signButton2 = findViewById(R.id.dialog_signin_btn2);
        signButton3 = findViewById(R.id.dialog_signin_btn3);
        // Without a host context the claim button keeps the text from the layout.
        if (hostContext != null) {
            signButton.setText(hostContext.getResources().getString(R.string.get_reword));
        }
        signButton.setOnClickListener(this);
        signButton2.setOnClickListener(this);
        signButton3.setOnClickListener(this);
        firstPayImage = findViewById(R.id.dialog_signin_firstpay_img);
        firstPayContent = findViewById(R.id.dialog_signin_firstpay_content);
        firstPayPriceText = findViewById(R.id.dialog_signin_firstpay_bt_price);

        firstPayButtonLayout = findViewById(R.id.dialog_signin_firstpay_bt_layout);
        firstPayLayout = findViewById(R.id.dialog_signin_firstpay_layout);
        firstPayButtonLayout.setOnClickListener(this);

        signRecyclerView = findViewById(R.id.dialog_signin_rec);

        okLayout = findViewById(R.id.dialog_signin_ok_Layout);
        okImage = findViewById(R.id.dialog_signin_ok_img);
        okTextTop = findViewById(R.id.dialog_signin_ok_text_top);
        okText = findViewById(R.id.dialog_signin_ok_text);
        signRewards = new ArrayList<>();
        // When today is missing, todayIndex stays 0 and the day text keeps its layout default.
        if (signList != null && signList.getToday() != null) {
            todayIndex = signList.getToday();
            dayText.setText("" + signList.getToday());
        }
        // Initial state: grid shown, result panel hidden; showReward later reverses both.
        signRecyclerView.setVisibility(View.VISIBLE);
        okLayout.setVisibility(View.GONE);
        signRewards.clear();
        if (signList != null && signList.getReward_list() != null) {
            signRewards.addAll(signList.getReward_list());
            // Only the seventh entry (index 6) gets showType 1 on its first value, provided that
            // value list is non-empty. The span lookup below turns this into a double-width cell.
            // With four columns, entries 0 to 3 fill the first row and 4, 5 and the wide 6 fill
            // the second (1 + 1 + 2 = 4).
            if (signRewards.size() > 6) {
                SignRewardOld sri = signRewards.get(6);
                if (sri.getValue() != null && !sri.getValue().isEmpty()) {
                    sri.getValue().get(0).setShowType(1);
                }
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(hostContext, 4);
        signAdapter = new SignInDialogAdapter(0, signRewards);
        signRecyclerView.setAdapter(signAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns 2 spans only when the first value's showType is exactly 1, and 1 span
                // for null or empty value lists and any other showType.
                SignRewardOld rw = signRewards.get(position);
                return (rw.getValue() != null && !rw.getValue().isEmpty() && rw.getValue().get(0).getShowType() != null && rw.getValue().get(0).getShowType().intValue() == 1) ? 2 : 1;
            }
        });

        signRecyclerView.setLayoutManager(layoutManager);

        // Started during construction, so the first-pay section may be hidden or priced after the
        // dialog is already visible.
        checkFirstPayEligibility();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_signin_btn:
                // 签到
                String day = signList.getToday() != null ? signList.getToday() + "" : null;
                if (day != null) {
                    // The day is used as a zero-based index into signRewards. It is bounds-checked
                    // against the list size, so a day equal to or past the size skips the
                    // listener.
                    int dayno = Integer.parseInt(day);
                    if (dayno < signRewards.size()) {
                        Integer id = signRewards.get(dayno).getId();
                        if (id != null) {
                            if (listener != null) {
                                // Returns without dismissing so the dialog stays up for
                                // showReward. If the day, the id or the listener is missing, the
                                // dialog is dismissed instead.
                                listener.onSignInSelected(id);
                                return;
                            }
                        }
                    }
                }
                dismiss();
                break;
            case R.id.dialog_signin_btn2:
                // Status 1 switches HomeActivity to the message tab. Statuses 2 and 3 open video
                // matching with the sign-in source. Any other status only closes the dialog, since
                // every branch reaches dismiss.
                if(rewardStatus == 1){
                    if(hostContext instanceof HomeActivity){
                        ((HomeActivity)hostContext).toSelectTab(HomeMenu.HOME_IM_MSG);
                    }
                }else if(rewardStatus == 2 || rewardStatus == 3){
                    // 匹配补偿券
                    Intent intent = new Intent(hostContext, MissionMatchActivity.class);
                    // These extras pass the video chat type value, a "from" value of 2 and the
                    // MATCH_SIGN_IN source value to MissionMatchActivity.
                    intent.putExtra(ApiParams.KEY_CHAT_TYPE, AgoraAVChatType.VIDEO.getValue());
                    intent.putExtra("from", 2);
                    intent.putExtra("intent_chat_source", AvChatSource.MATCH_SIGN_IN.getValue());
                    hostContext.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.dialog_signin_btn3:
                // 去聊天，关闭弹框
                if(hostContext instanceof HomeActivity){
                    ((HomeActivity)hostContext).toSelectTab(HomeMenu.HOME_IM_MSG);
                }
                // As with the status-1 case, the tab switch happens only when the host is a
                // HomeActivity; the dialog is closed either way.
                dismiss();
                break;
            case R.id.dialog_signin_firstpay_bt_layout:
                // 首充领补偿券 的点击
                FirstRechargeDialog dialog = new FirstRechargeDialog(ActivityStack.getCurrentActivityRef(), "");
                // The recharge dialog is built on the activity returned by
                // ActivityStack.getCurrentActivityRef rather than on hostContext, gets an empty
                // success listener, and is shown before this dialog is dismissed.
                dialog.setSuccessListener(new FirstRechargeDialog.SuccessListener() {
                    @Override
                    public void onSuccess() {
                    }
                });
                dialog.show();
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * A null result changes nothing. Otherwise the day text advances by one (today 2 shows "3"),
     * the result panel replaces the grid, and the claim button is hidden, so this call should
     * follow the listener's claim.
     */
    public void showReward(NewRewardResponse.NewReward data) {
        if (data != null) {
            dayText.setText(String.valueOf(todayIndex + 1));
            ImageHelper.loadDefault(okImage, data.getIcon());
            okTextTop.setText(data.getReward_desc());
            if (TextUtils.isEmpty(data.getDesc())) {
                okText.setVisibility(View.GONE);
            } else {
                okText.setVisibility(View.VISIBLE);
                okText.setText(data.getDesc());
            }
            okLayout.setVisibility(View.VISIBLE);
            signRecyclerView.setVisibility(View.GONE);
            signButton.setVisibility(View.GONE);
            rewardStatus = data.getReward_status();
            // Status 1 shows one button worded for chat. Status 2 shows one button worded for
            // matching. Status 3 shows both, with matching on the second button and chat on the
            // third. Any other status shows a single "iknow" button whose click only closes the
            // dialog.
            if(rewardStatus == 1){
                signButton2.setVisibility(View.VISIBLE);
                signButton3.setVisibility(View.GONE);
                signButton2.setText(hostContext.getResources().getString(R.string.match_coupon_to_chat));
            }else if(rewardStatus == 2){
                signButton2.setVisibility(View.VISIBLE);
                signButton3.setVisibility(View.GONE);
                signButton2.setText(hostContext.getResources().getString(R.string.match_coupon_to_match));
            }else if(rewardStatus == 3){
                signButton2.setVisibility(View.VISIBLE);
                signButton3.setVisibility(View.VISIBLE);
                signButton2.setText(hostContext.getResources().getString(R.string.match_coupon_to_match));
                signButton3.setText(hostContext.getResources().getString(R.string.match_coupon_to_chat));
            }else{
                // 其他状态
                signButton2.setVisibility(View.VISIBLE);
                signButton3.setVisibility(View.GONE);
                signButton2.setText(hostContext.getResources().getString(R.string.iknow));
            }

            // The section is shown only when the recharge data exists and both the coupon icon and
            // the tips are non-empty. The tips are rendered as HTML, and this visibility replaces
            // whatever the eligibility request had set.
            if (data.getRecharge() == null || data.getRecharge().getMatch_coupon_tips() == null || TextUtils.isEmpty(data.getRecharge().getMatch_coupon_icon()) || TextUtils.isEmpty(data.getRecharge().getMatch_coupon_tips())) {
                firstPayLayout.setVisibility(View.GONE);
            } else {
                firstPayLayout.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadImage(firstPayImage, data.getRecharge().getMatch_coupon_icon());
                firstPayContent.setText(Html.fromHtml(data.getRecharge().getMatch_coupon_tips()));
            }
        }
    }

    /**
     * If no listener is set when the claim button is pressed, the click simply closes the dialog.
     */
    public void setListener(OnSignInSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the id of the reward entry found at today's index in signRewards.
     */
    public interface OnSignInSelectedListener {
        void onSignInSelected(int rewardId);
    }

}
