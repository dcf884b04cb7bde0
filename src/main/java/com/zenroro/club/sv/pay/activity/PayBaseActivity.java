/*
 * Runs an in-app purchase flow for an activity. After billing setup it loads the server price
 * list, then the package list, and keeps only the items for which the store returns SKU details,
 * with the store's prices. Choosing an item creates a server charge order, queries the store
 * inventory, then launches the purchase with the charge number as payload. A finished purchase is
 * sent to the server for verification and consumed only after the server accepts it. Unconsumed
 * older purchases are queued and replayed first, and isRecovering marks that replay. Subclasses
 * supply the package display and the end-of-flow hook.
 */
package com.zenroro.club.sv.pay.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.StringCrypto;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.util.stat.Analytics;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.pay.PayCreateResponse;
import com.zenroro.club.sv.bean.http.pay.PayListResponse;
import com.zenroro.club.sv.bean.http.pay.PayPkgResponse;
import com.zenroro.club.sv.bean.pay.Pay;
import com.zenroro.club.sv.bean.pay.PayBase;
import com.zenroro.club.sv.bean.pay.PayPkg;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.pay.utils.BillingHelper;
import com.zenroro.club.sv.pay.utils.BillingInventory;
import com.zenroro.club.sv.pay.utils.BillingPurchase;
import com.zenroro.club.sv.pay.utils.BillingResult;
import com.zenroro.club.sv.pay.utils.SkuDetails;
import com.zenroro.club.sv.session.account.AccountManager;
import com.zenroro.club.sv.payment.PayCallback;
import com.zenroro.club.sv.payment.adapter.PayListAdapter;
import com.zenroro.club.sv.payment.dialog.PayConfirmDialog;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses must set recyclerView and call initBilling before anything else here, because
 * billingHelper is created there and the inventory callback calls setAdapter on recyclerView. The
 * activity passes itself to PayListAdapter as the PayCallback, so item taps come back through
 * setCurrentPay.
 */
public abstract class PayBaseActivity extends BaseActivity implements PayCallback {
    protected RecyclerView recyclerView;
    /**
     * 当前选中的支付项
     */
    private PayBase currentPay = null;
    /**
     * pay里是否有tips
     */
    protected boolean hasTips = false;
    /**
     * Set only when the chosen item is a PayPkg. After a successful consume, showPkgDialogTask
     * reads it to show the confirm dialog and then clears it.
     */
    private PayPkg pendingPkg = null;
    /**
     * Holds only the packages that got SKU details. It is replaced on each successful loadPkgList,
     * just before showPkgList is called.
     */
    protected List<PayPkg> pkgList;
    private String logTag="googlePay";
    protected PayListAdapter adapter;
    /**
     * True while a queued older purchase, or one found in inventory for currentPay, is being
     * verified and consumed. On a verify or consume failure it decides between quietly moving to
     * the next queued purchase and showing an error. launchPurchase resets it to false.
     */
    private boolean isRecovering;
    /**
     * Set by initBilling so the first price-list load chains to loadPkgList, and that chains to a
     * single queryInventory. It is cleared after that, so later reloads do not query inventory
     * again.
     */
    private boolean needLoadPkgs;
    private BillingHelper billingHelper;
    /**
     * Server order from createPayOrder. Its charge number becomes the purchase payload, and its
     * meta product id must match currentPay before launching.
     */
    private PayCreateResponse.PayCreate payCreate;
    // 未消耗的历史订单，逐个补单
    private Deque<BillingPurchase> pendingPurchases;

    /**
     * Called at the end of a flow, after a consume that leaves no currentPay. It runs either when
     * the package confirm dialog is dismissed or directly if no package was chosen.
     */
    protected abstract void onPayFlowFinished();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The helper is nulled after dispose, so a late onActivityResult returns early. Any
        // exception from dispose is logged rather than rethrown. The delayed dialog task is
        // removed so it cannot run against a destroyed activity.
        super.onDestroy();
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            }catch (Exception e){
                AppLogger.getInstance().logThrowable(e);
            }
            billingHelper = null;
        }
        if (handler != null) {
            handler.removeCallbacks(showPkgDialogTask);
        }
        handler = null;
    }
    /**
     * Created lazily in onPurchaseConsumed. It stays null until the first delayed dialog task is
     * posted.
     */
    private Handler handler;
    /**
     * First step of the startup chain, reached from a successful billing setup. It fetches the
     * price list for the account's channel and asks billing for SKU details of every non-empty
     * product id. A response with result other than 1, or with no data, is not acted on here.
     */
    protected void loadPriceList(){
        HashMap<String,String> map= AppUtils2.getBaseParams();
        map.put("channel", AccountManager.getInstance().getChannel());
        HttpClient.request(ApiUrls.getUrl("/pay/price_list"), new RequestParams(map),new JsonResponseHandler(PayListResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                PayListResponse payList = (PayListResponse) response;
                if (payList.getResult() == 1 && payList.getData() != null && payList.getData().size() > 0) {
                    try {
                        final List<Pay> list = payList.getData();
                        List<String> ids = new ArrayList<>();
                        for (Pay item : list) {
                            if (!TextUtils.isEmpty(item.getProduct_id())) {
                                ids.add(item.getProduct_id());
                            }
                        }
                        // When no item carries a product id, no adapter is set and the chain goes
                        // straight on to packages.
                        if (ids.size() > 0) {
                            billingHelper.queryInventoryWithDetailsAsync(true, ids, null, new BillingHelper.QueryInventoryListener() {
                                @Override
                                public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                                    if (result == null || result.isFailure()) {
                                        dismissProgressDialog();
                                        AppLogger.getInstance().error(logTag, "Failed to query pay inventory: " + result);
                                        AppUtils2.showToastRes(R.string.connect_google_pay_fail);
                                        return;
                                    }
                                    AppLogger.getInstance().debug(logTag, "Successed to query pay inventory: " + result);
                                    List<Pay> pays = new ArrayList<>();
                                    // Only items the store knows are kept, and their store price
                                    // strings overwrite the server's. For example, if the server
                                    // returns three items and the store has details for two, the
                                    // list shows two.
                                    for (Pay item : list){
                                        SkuDetails sku = inventory.getSkuDetails(item.getProduct_id());
                                        if (sku != null){
                                            item.setPrice(sku.getPrice());
                                            item.setPriceAmountMicros(sku.getPriceAmountMicros());
                                            item.setPriceCurrencyCode(sku.getPriceCurrencyCode());
                                            pays.add(item);
                                        }
                                    }
                                    // The adapter gets this activity as its PayCallback, which
                                    // wires item selection to setCurrentPay.
                                    adapter = new PayListAdapter(PayBaseActivity.this,pays,PayBaseActivity.this);
                                    recyclerView.setAdapter(adapter);
                                    if (needLoadPkgs){
                                        loadPkgList();
                                    }
                                }
                            });
                        } else {
                            if (needLoadPkgs){
                                loadPkgList();
                            }
                        }
                    }catch (BillingHelper.BillingException e){
                        AppUtils2.showToastRes(R.string.connect_google_pay_fail);
                        dismissProgressDialog();
                        AppLogger.getInstance().logException(logTag, e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        });
    }
    /**
     * Second step of the startup chain. It does the same SKU-detail filtering as loadPriceList,
     * but for packages, and stores the result in pkgList instead of an adapter.
     */
    protected void loadPkgList(){
        HashMap<String,String> map= AppUtils2.getBaseParams();
        map.put("channel",""+AccountManager.getInstance().getChannel());
        HttpClient.request(ApiUrls.getUrl("/u/pb/getlist"), new RequestParams(map),new JsonResponseHandler(PayPkgResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                PayPkgResponse payList = (PayPkgResponse) response;
                if (payList.getResult() == 1 && payList.getData() != null && payList.getData().getList() != null && payList.getData().getList().size() > 0) {
                    try {
                        final List<PayPkg> list = payList.getData().getList();
                        List<String> ids = new ArrayList<>();
                        for (PayPkg item : list) {
                            if (!TextUtils.isEmpty(item.getProduct_id())) {
                                ids.add(item.getProduct_id());
                            }
                        }
                        if (list.size() > 0) {
                            billingHelper.queryInventoryWithDetailsAsync(true, ids, null, new BillingHelper.QueryInventoryListener() {
                                @Override
                                public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                                    if (result == null || result.isFailure()) {
                                        dismissProgressDialog();
                                        AppLogger.getInstance().error(logTag, "Failed to query pkg inventory: " + result);
                                        AppUtils2.showToastRes(R.string.connect_google_pay_fail);
                                        return;
                                    }
                                    AppLogger.getInstance().debug(logTag, "Successed to query pkg inventory: " + result);
                                    List<PayPkg> plist = new ArrayList<>();
                                    for (PayPkg item : list){
                                        SkuDetails sku = inventory.getSkuDetails(item.getProduct_id());
                                        if (sku != null){
                                            item.setPrice(sku.getPrice());
                                            item.setPriceAmountMicros(sku.getPriceAmountMicros());
                                            item.setPriceCurrencyCode(sku.getPriceCurrencyCode());
                                            plist.add(item);
                                        }
                                    }
                                    pkgList = plist;
                                    showPkgList();
                                    // The startup chain ends here with one inventory query.
                                    // Because the pending queue is still empty, it records every
                                    // unconsumed purchase for recovery. With nothing queued and
                                    // currentPay null, launchPurchase just closes the progress
                                    // dialog.
                                    if (needLoadPkgs){
                                        queryInventory();
                                        needLoadPkgs = false;
                                    }
                                }
                            });
                        } else {
                            if (needLoadPkgs){
                                queryInventory();
                                needLoadPkgs = false;
                            }
                        }
                    }catch (BillingHelper.BillingException e){
                        AppUtils2.showToastRes(R.string.connect_google_pay_fail);
                        dismissProgressDialog();
                        AppLogger.getInstance().logException(logTag, e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToast(getString(R.string.fail_to_net));
            }
        });
    }
    /**
     * Called after pkgList has been replaced with the filtered packages.
     */
    protected abstract void showPkgList();
    /**
     * Shows loading, marks the startup chain, builds the helper and starts setup. Only a
     * successful setup continues to loadPriceList; any other result shows a toast and ends
     * loading.
     */
    protected void initBilling(){
        loading();
        needLoadPkgs = true;
        boolean mDebugLog = false;
        // The key passed to BillingHelper is stored encrypted and decrypted at runtime with
        // StringCrypto.
        String decodedKey = StringCrypto.decrypt("7923C42AD3203B4A3162B1E2324596D4A12B519644F2E2A18D89168CA611B06AAFAC5666A6DD8A7C7CFDD86B4E743FEC45440F0A20593B5E584EA3B7ECC1E45E30AD0C3C096872AB09A91002BE9A456B960D82E45D77CB4097F3B1F0C6164CD5DB2F582A3BFD0C8B77E6EF8BB1FFD4FA278E16BC4E6611D33B488330CC818782438DC509D91E90682A51951CC9C9012B009423B78B29C13D30E84CF4E9E3FAD7BFC00877F39006BED5C79E9ECB5D34CF1152A7103F77BA8101FDA1FD9C72F17204D03726A746F04049DE81F9EA3AB350B156BE28163AA76A26B1C0590CBB6E9127AAF9C685D54AE4760CF9FF6902E8F5831F3473A53AFD11A8F4F87F04CD9352CFDF878D93A917FDBA622CD0437572C394447CEC9ACB1DC934A4F13E55F27562776B2A9FE84E61EE20A6196665CC5D87A56B632032258CFB737A306A5FD6BC1C73E148E6AE03025EFE68F561B1D26D2BCC328F99A021E82663A9DBD3ED44385A3DC0DABB274BECD0B7590038282B218917BB1121B52FD70320BA3BAE8BAA1752D12CF5345B138D703E3576463D874644");
        this.billingHelper = new BillingHelper(this, decodedKey);
        this.billingHelper.enableDebugLogging(mDebugLog);
        AppLogger.getInstance().debug(logTag, "Starting setup.");
        this.billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                AppLogger.getInstance().debug(logTag, "Setup finished.");
                if (result != null && result.isSuccess()) {
                    loadPriceList();
                    AppLogger.getInstance().debug(logTag, "Setup success.");
                }
                else{
                    AppLogger.getInstance().debug(logTag, "Setup fail:" + result.getResponse() + ",msg:" + result.getMessage());
                    AppUtils2.showToastRes(R.string.connect_google_pay_fail);
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.getInstance().debug(logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // After onDestroy the helper is null, and the method returns without calling super.
        if(billingHelper == null) return;
        if (this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            this.currentPay = null;
            AppLogger.getInstance().debug(logTag, "onActivityResult handled by IABUtil.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Starts an asynchronous query of owned purchases. queryInventoryListener handles the result.
     */
    private void queryInventory() {
			try {
                Analytics.onEvent("analy_gp_query");
				this.billingHelper.queryInventoryAsync(queryInventoryListener);
			} catch (BillingHelper.BillingException e) {
				e.printStackTrace();
			}
		}

    /**
     * When the recovery queue is empty, it fills the queue with every unconsumed purchase and
     * starts replaying. If one started, the launch waits until onPurchaseConsumed drains the
     * queue. Example: with purchases A and B held, A is polled and verified first, then B after
     * A's consume, and then launchPurchase runs if currentPay is still set. If the queue is not
     * empty and the inventory holds currentPay's product, that purchase is verified in recovery
     * mode.
     */
    private BillingHelper.QueryInventoryListener queryInventoryListener = new BillingHelper.QueryInventoryListener(){
        @Override
        public void onQueryInventoryFinished(BillingResult result,
                                             BillingInventory inventory) {
            AppLogger.getInstance().debug(logTag, "Query inventory finished.");

            if (result == null || result.isFailure()) {
                dismissProgressDialog();
                Analytics.onEvent("analy_gp_query_failed");
                AppUtils2.showToast("Failed to query inventory: " + result);
                AppLogger.getInstance().error(logTag, "Failed to query inventory: " + result);
                return;
            }
            Analytics.onEvent("analy_gp_query_sucess");
            if (inventory != null){
                if (pendingPurchases == null || pendingPurchases.size() == 0){
                    // 首次查询：记录所有未消耗的订单并开始补单
                    List<BillingPurchase> allPurchases = inventory.getAllPurchases();
                    pendingPurchases = new LinkedList<BillingPurchase>(allPurchases);
                    if (consumePendingPurchase()){
                        return;
                    }
                }else if (currentPay != null && inventory.hasPurchase(currentPay.getProduct_id())){
                    isRecovering = true;
                    verifyPurchase(inventory.getPurchase(currentPay.getProduct_id()));
                }
            }
            AppLogger.getInstance().debug(logTag, "hasPurchase no");
            launchPurchase();
        }
    };

    @Override
    public void setCurrentPay(PayBase pay) {
        this.currentPay = pay;
        pendingPkg = null;
        if (pay != null){
            if (pay instanceof Pay && !TextUtils.isEmpty(((Pay)currentPay).getTips())){
                hasTips = true;
            }else if (pay instanceof PayPkg){
                pendingPkg = (PayPkg) pay;
            }
            createPayOrder();
        }
    }
    /**
     * Needs currentPay and an order with a charge number. Otherwise it just ends loading, as
     * happens at startup when nothing is selected.
     */
    private void launchPurchase() {
        if (currentPay == null || payCreate == null || TextUtils.isEmpty(payCreate.getCharge_no())){
            dismissProgressDialog();
            return;
        }

        String product_id = "";
        if(payCreate.getMeta() != null){
            product_id = payCreate.getMeta().getProduct_id();
        }

        // The order's product id must match the selection, ignoring case. For example, "coin_100"
        // and "COIN_100" pass. A missing meta leaves "" and fails for any non-empty product id.
        if(!product_id.equalsIgnoreCase(currentPay.getProduct_id())){
            dismissProgressDialog();
            AppUtils2.showToast(getString(R.string.commit_fail));
            return;
        }
        // Cleared so that failures of this new purchase show errors instead of being skipped as
        // recovery.
        isRecovering = false;
        try {
            Analytics.onEvent("analy_pay_buy");
            Bundle bundle = new Bundle();
            // The account id sent with the purchase is a hash of the uid with a fixed prefix, not
            // the raw uid.
            bundle.putString("accountId", AppUtils2.hash("melo|" + UserManager.getInstance().getUid()));
            // Request code 100 must match what handleActivityResult expects. The payload carries
            // the server charge number, for example {"charge_no":"C1"}.
            this.billingHelper.launchPurchaseFlow(this, currentPay.getProduct_id(),
                    100, purchaseListener,"{\"charge_no\":\"" + payCreate.getCharge_no() + "\"}",bundle);
        } catch (BillingHelper.BillingException e) {
            AppLogger.getInstance().logException(logTag, e);
        }
    }
    private BillingHelper.PurchaseFinishedListener purchaseListener;
    {
        // Set up in an instance initializer so it exists before any purchase starts. A successful
        // purchase goes to server verification, and a failed one only ends loading.
        purchaseListener = new BillingHelper.PurchaseFinishedListener(){
            @Override
            public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
                AppLogger.getInstance().debug(logTag, "Purchase finished: " + result + ", purchase: " + purchase);
                if (result == null || result.isFailure()) {
                    Analytics.onEventValue("analy_pay_buy_failed", result.getMessage());
                    AppLogger.getInstance().error(logTag, "Error purchasing: " + result);
                    dismissProgressDialog();
                    return;
                }
                Analytics.onEvent("analy_pay_buy_sucess");
                AppLogger.getInstance().debug(logTag, "Purchase successful.");
                verifyPurchase(purchase);
            }
        };
    }
    /**
     * Posts the purchase JSON and its signature to the server callback. A null purchase returns
     * without touching the progress dialog. Result 1 leads to consume. Any other result, or a
     * network failure, either moves on to the next queued purchase (in recovery) or shows the
     * error to the user.
     */
    private void verifyPurchase(final BillingPurchase purchase){
        if (purchase == null)
            return;
        loading();
        HashMap<String,String> map = AppUtils2.getBaseParams();
        map.put("inapp_purchase_data",purchase.getOriginalJson());
        map.put("inapp_data_signature",purchase.getSignature());
        map.put("secret", "YOUR_IAP_CALLBACK_SECRET");
		HttpClient.request(ApiUrls.getUrl("/callback/google_iap"), new RequestParams(map), new JsonResponseHandler(HttpBaseResponse.class){
			@Override
			public void onSuccess(HttpBaseResponse response) {
				if(response.getResult() == 1){
                    try {
                        Analytics.onEvent("analy_pay_consume");
                        // Consuming only after the server accepts the purchase means an unrecorded
                        // purchase stays owned. A later inventory query can then queue it for
                        // recovery.
                        billingHelper.consumeAsync(purchase,consumeListener);
                        AppLogger.getInstance().error(logTag, "purchase.getDeveloperPayload():" +purchase.getDeveloperPayload());
                    }catch (BillingHelper.BillingException e){
                        dismissProgressDialog();
                        AppLogger.getInstance().logException(logTag, e);
                    }
				}
                else if (isRecovering){
                    if (!consumePendingPurchase()) {
                        dismissProgressDialog();
                    }
                }else {
                    dismissProgressDialog();
                    AppUtils2.showToast(response.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
                if (isRecovering){
                    if (!consumePendingPurchase()) {
                        dismissProgressDialog();
                    }
                }else {
                    dismissProgressDialog();
                    AppUtils2.showToastRes(R.string.fail_to_net);
                }
			}
		});
    }
    /**
     * Only a non-null failed result takes the error path, so a null result counts as success and
     * goes to onPurchaseConsumed.
     */
    private BillingHelper.ConsumeFinishedListener consumeListener;
    {
        consumeListener = new BillingHelper.ConsumeFinishedListener(){
            @Override
            public void onConsumeFinished(BillingPurchase purchase,
                                          BillingResult result) {
                AppLogger.getInstance().debug(logTag, "Consumption finished. Purchase: " + purchase
                        + ", result: " + result);
                if (result != null && !result.isSuccess()) {
                    // The flag is captured before the branch, because consumePendingPurchase sets
                    // isRecovering again when it starts the next item.
                    boolean isWasRecover = isRecovering;
                    Analytics.onEvent("analy_pay_consume_failed");
                    if (isWasRecover){
                        if (!consumePendingPurchase()) {
                            dismissProgressDialog();
                        }
                    }else {
                        dismissProgressDialog();
                        AppUtils2.showToast("Error while consuming: " + result);
                        AppLogger.getInstance().error(logTag, "Error while consuming: " + result);
                    }
                } else {
                    Analytics.onEvent("analy_pay_consume_sucess");
                    onPurchaseConsumed();
                    AppLogger.getInstance().debug(logTag, "Consumption successful. Provisioning.");
                }
            }
        };
    }
    /**
     * Takes the head of the queue, marks recovery, records its order id in analytics and starts
     * verification. It returns true when a verification was started, so callers skip closing the
     * progress dialog. A null or empty queue returns false.
     */
    private boolean consumePendingPurchase(){
        if (pendingPurchases != null && pendingPurchases.size() > 0){
            BillingPurchase purchase = pendingPurchases.poll();
            isRecovering = true;
            Analytics.onEventValue("lost_order",purchase.getOrderId());
            verifyPurchase(purchase);
            return true;
        }
        return false;
    }
    /**
     * Creates a server charge order for the selection using the store's currency code and price.
     * On success it stores payCreate and queries inventory, which leads to launchPurchase. The
     * failure event value is "1" for a network failure and "2" for a server rejection.
     */
    private void createPayOrder(){
        if (currentPay == null){
            return;
        }
        Analytics.onEventValue("analy_pay_create", currentPay.getProduct_id());
        loading();
        HashMap<String,String> map = AppUtils2.getBaseParams();
        map.put("product_id",currentPay.getProduct_id());
        map.put("channel","google_iap");
        map.put("currency",currentPay.getPriceCurrencyCode());
        // The amount is sent in micros, the price times 1,000,000. For example, a 1.99 price is
        // sent as "1990000".
        map.put("amount",""+currentPay.getPriceAmountMicros());
        map.put("is_sandbox", "0");
        HttpClient.request(ApiUrls.getUrl("/pay/create"), new RequestParams(map), new JsonResponseHandler(PayCreateResponse.class){
            @Override
            public void onSuccess(HttpBaseResponse response) {
                PayCreateResponse payCreateResponse = (PayCreateResponse) response;
                if(response.getResult() == 1 && payCreateResponse.getData() != null && !TextUtils.isEmpty(payCreateResponse.getData().getCharge_no())){
                    Analytics.onEvent("analy_pay_create_sucess");
                    payCreate = payCreateResponse.getData();
                    queryInventory();
                }else {
                    Analytics.onEventValue("analy_pay_create_failed", "2");
                    dismissProgressDialog();
                    AppUtils2.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Analytics.onEventValue("analy_pay_create_failed", "1");
                dismissProgressDialog();
                AppUtils2.showToastRes(R.string.fail_to_net);
            }
        });
    }
    /**
     * Runs about 3 s after a consume that leaves no currentPay. If a package was chosen, it shows
     * the confirm dialog and ends the flow when the dialog is dismissed, and clears pendingPkg so
     * a second run does not show it again. Otherwise it ends the flow at once.
     */
    private Runnable showPkgDialogTask = new Runnable() {
        @Override
        public void run() {
            if (pendingPkg != null){
                Dialog dialog = new PayConfirmDialog(PayBaseActivity.this,pendingPkg,null);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPayFlowFinished();
                    }
                });
                dialog.show();
                pendingPkg = null;
            }else{
                onPayFlowFinished();
            }
        }
    };
    /**
     * In recovery it first starts the next queued purchase, if any. Otherwise it restarts loading,
     * then launches the selected purchase if currentPay is still set, for example when recovery
     * ran before the user's purchase. If currentPay is null, because onActivityResult cleared it,
     * it schedules the dialog task.
     */
    private void onPurchaseConsumed() {
        Analytics.onPaySuccess();
        if (isRecovering){
            if (consumePendingPurchase())
                return;
        }
        dismissProgressDialog();
        PayBase tmp = currentPay;
        loading();
        if (tmp != null){
            launchPurchase();
        }else{
            if (handler == null){
                handler = new Handler();
            }
            // Removing before posting means several consumes within 3 s run the task only once.
            handler.removeCallbacks(showPkgDialogTask);
            handler.postDelayed(showPkgDialogTask,3000);
        }
    }
}
