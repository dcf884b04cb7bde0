/*
 * Shows one dynamic as a header item followed by its comment and gift entries, lets the viewer
 * send a gift or open the comment page, and returns the updated header to the caller. The dynamic
 * comes from the intent or is fetched by id, and loadDetail refreshes the header's counters and
 * rebuilds the list. Gift sends and comment results both change the header at index 0 in place and
 * append a new entry. Those counters are what returnResult hands back with the caller's position.
 */
package com.zenroro.club.sv.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import analytics.Analytics;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.dynamic.DynamicComment;
import com.rentavan.melo.data.bean.http.CoinResponse;
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.dynamic.adapter.DynamicListAdapter;
import com.zenroro.club.sv.avchat.call.model.CallType;
import com.zenroro.club.sv.core.user.UserManager;
import api.ApiUrls;
import com.rentavan.melo.component.common.ActivityTracker;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.im.chat.ChatLauncher;
import com.rentavan.melo.thirds.nim.bean.IMSendGiftNewBean;
import com.rentavan.melo.thirds.nim.bean.IMSendGiftNewResponse;
import com.common.other.gift.GiftDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态详情页的页面
 */

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private DynamicListAdapter adapter;
    /**
     * Index 0 holds the Dynamic header; the remaining entries are DynamicComment items shown by
     * DynamicListAdapter in detail mode.
     */
    private List<MultiItemEntity> dataList = new ArrayList<>();
    private Dynamic dynamic; // 动态信息
    /**
     * The caller's list position, returned unchanged so the caller can update its own row.
     */
    private int position; // 当前position
    /**
     * Used by loadDetail only when no dynamic extra was passed.
     */
    private String dynamicId; // 动态id
    private GiftDialog giftDialog; // 礼物Dialog

    /**
     * Posts the gift with the dynamic id, the gift id and the count, adding from=bag only for
     * gifts taken from the bag. On result 1, the header's gift and comment counters each grow by
     * one and a gift entry is appended. On -5 it opens recharge, and any other result only toasts
     * the server message.
     */
    private void sendGiftToDynamic(final Dynamic dynamic, String giftid, int num, final String giftName, boolean fromBag) {
        Map<String, String> params = AppUtils2.getBaseParams();
        params.put("dynamic_id", dynamic.getDynamic_id());
        params.put("giftid", giftid);
        params.put("giftnum", num + "");
        if (fromBag) {
            params.put("from", "bag");
        }
        HttpClient.post(ApiUrls.getUrl("/feed/social/sendgift"), new RequestParams(params), new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(AppUtils2.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    AppUtils2.showToast(R.string.gift_posted);
                    IMSendGiftNewResponse sendGiftResponse = (IMSendGiftNewResponse) response;
                    Analytics.reportEvent(5);
                    // The header is read back from the adapter rather than from the passed
                    // dynamic, so the counters change on the object that is displayed and
                    // returned.
                    Dynamic item = (Dynamic) adapter.getItem(0);
                    if (item != null) {
                        item.setGiftnum(item.getGiftnum() + 1);
                        item.setCommentnum(item.getCommentnum() + 1);
                        adapter.notifyItemChanged(0);
                    }

                    DynamicComment comment = new DynamicComment();
                    comment.setType("gift");
                    comment.setAppface(UserManager.getInstance().getAppface());
                    comment.setUid("" + UserManager.getInstance().getUid());
                    comment.setUname(UserManager.getInstance().getUname());

                    comment.setGiftid(sendGiftResponse.getData().getGiftID());
                    comment.setGiftname(giftName);
                    // The entry records the count that was sent, for example "3" for three gifts,
                    // and takes the gift id from the response.
                    comment.setGiftnum("" + num);
                    comment.setCtime(AppUtils2.getString(R.string.just_now));
                    comment.setSex(UserManager.getInstance().getSex());
                    int sex = UserManager.getInstance().getSex();
                    IMSendGiftNewBean bean = sendGiftResponse.getData();
                    // As with comments, a sex value of 1 shows the wealth level and every other
                    // value the charm level.
                    if (sex == 1) {
                        comment.setLevel(bean.getWealthLevel());
                    } else {
                        comment.setLevel(bean.getCharmLevel());
                    }
                    adapter.addData(comment);
                } else if (response.getResult() == -5) {
                    BannerRouter.openRecharge();
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Returns type 0, the original position and the header object at index 0, which carries any
     * counter changes made on this page. Both back paths use it.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("position", position);
        intent.putExtra("dynamic", (Dynamic) adapter.getItem(0));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The id comes from the passed dynamic first and from the dynamic_id extra second. When both
     * are missing, no request is made and the list stays as initViews built it.
     */
    private void loadDetail() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        String id;
        if (dynamic != null) {
            id = dynamic.getDynamic_id();
        } else if (!TextUtils.isEmpty(dynamicId)) {
            id = dynamicId;
        } else {
            return;
        }
        params.put("dynamic_id", id);
        HttpClient.post(ApiUrls.getUrl("/feed/dynamic/detail"), new RequestParams(params), new JsonResponseHandler(DynamicDetailResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A null data object is ignored, which leaves the current list as it is.
                Dynamic fetched = ((DynamicDetailResponse) response).getData();
                if (fetched != null) {
                    // The fresh counts and profile fields are copied onto the current header
                    // object before the list is rebuilt around the fetched one.
                    Dynamic item = (Dynamic) adapter.getItem(0);
                    if (item != null) {
                        item.setZannum(fetched.getZannum());
                        item.setGiftnum(fetched.getGiftnum());
                        item.setCommentnum(fetched.getCommentnum());
                        item.setAppface(fetched.getAppface());
                        item.setUname(fetched.getUname());
                        item.setContent(fetched.getContent());
                        item.setSex(fetched.getSex());
                        item.setLevel(fetched.getLevel());
                        item.setAge(fetched.getAge());
                        adapter.notifyItemChanged(0);
                    }
                    // After this step the page's dynamic is the fetched object, so later gift
                    // sends, comments and gift dialogs use it.
                    dynamic = fetched;
                    // The list is rebuilt as header, then one blank entry, then the comments. For
                    // example, three comments give five items. When comments is null, only the
                    // header remains and no blank entry is added.
                    dataList.clear();
                    dataList.add(dynamic);
                    List<DynamicComment> comments = fetched.getComments();
                    if (comments != null) {
                        comments.add(0, new DynamicComment()); // empty entry placed ahead of the comments
                        dataList.addAll(comments);
                    }
                    adapter.replaceData(dataList);
                }
            }
        });
    }

    private void initViews() {
        View topBack = findViewById(R.id.top_back);
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText(AppUtils2.getString(R.string.moment_details));
        topBack.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The header is shown at once when it was passed in; otherwise the list starts empty until
        // loadDetail fills it.
        if (dynamic != null) {
            dataList.add(dynamic);
        }
        adapter = new DynamicListAdapter(this, dataList, DynamicListAdapter.ListMode.Detail, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Child clicks do nothing until a dynamic is known, either passed in or loaded.
                if (dynamic == null) {
                    return;
                }
                if (view.getId() == R.id.dynamic_list_item_gift_parent) {
                    // Gifting and commenting are both refused when the dynamic belongs to the
                    // current user.
                    if (!UserManager.getInstance().isSelf(dynamic.getUid())) {
                        showGiftDialog();
                    } else {
                        AppUtils2.showToast(R.string.do_not_support_gifting_to_yourself);
                    }
                } else if (view.getId() == R.id.dynamic_list_item_msg_parent) {
                    if (!UserManager.getInstance().isSelf(dynamic.getUid())) {
                        openCommentPage();
                    } else {
                        AppUtils2.showToast(R.string.do_not_support_commenting_to_yourself);
                    }
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Request code 101 is what onActivityResult matches to take the new comment.
     */
    private void openCommentPage() {
        Intent intent = new Intent(this, DynamicCommentActivity.class);
        intent.putExtra("receiverId", dynamic.getUid());
        intent.putExtra("dynamic", dynamic);
        startActivityForResult(intent, 101); // 打开评论页
        // Page-enter tracking pairs with the page-leave call in DynamicCommentActivity.finish.
        ActivityTracker.onPageEnter(DynamicDetailActivity.this);
    }

    private void showGiftDialog() {
        if (dynamic == null) {
            return;
        }
        // The dialog is built once and reused, but its listener is replaced on each opening so
        // that it uses the current dynamic.
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this, true);
        }

        giftDialog.setListener(new GiftDialog.GiftItemClickListener() {
            @Override
            public void sendGift(String giftId, int count, int price, final String giftName, final boolean fromBag) {
                if (giftDialog != null) {
                    // The dialog is dismissed before the request, so a send does not wait on the
                    // network.
                    giftDialog.dismiss();
                }
                sendGiftToDynamic(dynamic, giftId, count, giftName, fromBag);
            }

            @Override
            public void sendAVChatVideo() {
                // 视频连接
                ChatLauncher.launch(DynamicDetailActivity.this, dynamic.getUid(), null, null, CallType.VIDEO);
            }
        });
        // The dialog is shown first and then the wallet request fills in coin and gold when it
        // answers. The balances are updated only on result 1 with non-null data, and only while
        // the dialog still exists.
        giftDialog.showTop(dynamic.getUid(), dynamic.getAppface());
        giftDialog.show();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        HttpClient.post(ApiUrls.getUrl("/user/wallet"), new RequestParams(params), new JsonResponseHandler(CoinResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    CoinResponse coinResponse = (CoinResponse) response;
                    if (coinResponse.getData() != null) {
                        if (giftDialog != null) {
                            giftDialog.updateCoin(coinResponse.getData().getCoin(), coinResponse.getData().getGold());
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data counts; a cancelled comment page changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 101) {
                Dynamic returned = (Dynamic) data.getSerializableExtra("dynamic");
                DynamicComment comment = null;
                // The instanceof check lets a missing or differently typed extra leave comment
                // null.
                if (data.getSerializableExtra("dynamicComment") instanceof DynamicComment) {
                    comment = (DynamicComment) data.getSerializableExtra("dynamicComment");
                }
                // A returned dynamic and an existing header are both needed. Then the comment
                // count grows by one, and the comment is appended only when one came back.
                if (returned != null) {
                    Dynamic item = (Dynamic) adapter.getItem(0);
                    if (item != null) {
                        item.setCommentnum(item.getCommentnum() + 1);
                        adapter.notifyItemChanged(0);
                        if (comment != null) {
                            adapter.addData(comment);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        // The extras are read before initViews, because initViews seeds the list from dynamic.
        dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        position = getIntent().getIntExtra("position", 0);
        dynamicId = getIntent().getStringExtra("dynamic_id");
        // Type 1 opens the gift dialog, type 2 opens the comment page, and 0 only shows the
        // detail.
        int type = getIntent().getIntExtra("type", 0); // 0 普通的进入 1 需要显示赠送礼物 2 需要进入写评论
        initViews();
        // loadDetail runs after initViews because its callback uses the adapter that initViews
        // creates.
        loadDetail();
        // The auto actions need a passed dynamic that belongs to someone else. A page opened only
        // by id skips them, since the fetch has not returned yet.
        if (dynamic != null && !UserManager.getInstance().isSelf(dynamic.getUid())) {
            if (type == 1) {
                showGiftDialog();
            } else if (type == 2) {
                openCommentPage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the result instead of just closing the page, so the caller always receives
        // the updated header.
        returnResult();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            returnResult();
        }
    }
}
