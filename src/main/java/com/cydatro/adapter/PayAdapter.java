/*
 * Runs Google Play purchases of consumable products and reports outcomes through Helper.notifyPay.
 * init connects billing; when setup succeeds, owned purchases are redelivered and product details
 * are loaded, which also fills payPrices. toPay buys productIds[pid-1], loading details first if
 * needed. Each purchase is posted with the order id to notifyUrl, and only a server reply of "0"
 * consumes it and reports success. The order id is kept in SharedPreferences so a purchase that
 * finishes after a restart can still be matched.
 */
package com.cydatro.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cydatro.tool.Helper;
import com.cydatro.tool.Pay;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PayAdapter extends Pay
{
    private BillingClient mBillingClient;
    /**
     * Set once billing setup reports OK; toPay refuses to start a purchase until then.
     */
    private boolean isInit = false;
    /**
     * Product ids in pid order, supplied by the subclass; pid n buys entry n-1.
     */
    protected List<String> productIds;
    /**
     * Details from the last product query; null until one completes, which tells toPay whether to
     * query first.
     */
    List<SkuDetails> consumableProducts;

    public FirebaseAnalytics mFirebaseAnalytics;
    protected String notifyUrl = "https://service.studio.example/passport/notify/google2.ashx";
    /**
     * SharedPreferences file that holds the pending order id under the key "orderId".
     */
    private String SavePayId = "pay_order_info_google";
    public String type;

    public void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Order: analytics, sign-in, then billing; the connection completes asynchronously, so
        // toPay can still be refused right after init.
        FtGooglePlayLogin.initLogin(activity);
        initBillingClient();
        startConnection();
    }

    public void toPay() {
        if(!isInit){
            Toast.makeText(activity,"Google服务连接失败，请确保网络畅通",Toast.LENGTH_LONG).show();
            return;
        }
        // With no details yet, the query runs and its callback calls toPay again while pid is
        // positive, so the purchase request is resumed rather than dropped.
        if(consumableProducts == null){
            queryProducts();
            return;
        }
        // For example, pid 2 looks up the second product id among the queried details.
        SkuDetails skuDetailsInfo = findProductInfo(productIds.get(pid - 1));

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetailsInfo)
            .build();
        mBillingClient.launchBillingFlow(activity, flowParams);
        // The order id is saved right after launching the flow, so a purchase completed later,
        // even after a restart, can be posted with it.
        writePayData("orderId", js_order);
    }

    public void loginGooglePlay()
    {
        FtGooglePlayLogin.doLoginGooglePlay(activity);
    }

    public void loginWX(){

    }

    public void toLogin(){

    }

    public void toExit(){

    }

    private void initBillingClient() {
        mBillingClient = BillingClient.newBuilder(activity)
            .setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
                    int responseCode = billingResult.getResponseCode();
                    Log.i("haxido","initBillingClient:"+responseCode);
                    // The response code selects the outcome: deliver the purchase, report a cancel
                    // (-2), requery owned items, or report a failure (-1).
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                        // Only the first purchase is delivered here
                        Iterator<Purchase> iterator = purchaseList.iterator();
                        if (iterator.hasNext()) {
                            Purchase purchase = iterator.next();
                            // Saves the current order before delivery, which reads it back from
                            // storage.
                            writePayData("orderId", js_order);
                            deliverProduct(purchase);
                        }
                    } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Helper.notifyPay(-2, pid, "");
                    } else if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                        // An earlier unconsumed purchase blocks buying the item again; querying
                        // owned purchases delivers it so it can be consumed.
                        queryPurchases();
                    } else {
                        Helper.notifyPay(-1, pid, "");
                    }
                }
            }).enablePendingPurchases().build();
    }

    private void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i("haxido","startConnection:"+billingResult.getResponseCode());
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    isInit = true;
                    // Redelivers purchases left unconsumed from earlier sessions, for example when
                    // the app closed before the server confirmed.
                    queryPurchases();
                    queryProducts();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("haxido","startConnection:onBillingServiceDisconnected");
            }
        });
    }

    private void queryPurchases() {
        // Billing calls need a ready connection; before setup completes this returns without
        // querying.
        if(mBillingClient == null || !mBillingClient.isReady()){
            return;
        }
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
            new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                        for (int i = 0; i < purchaseList.size(); i++) {
                            Purchase tx = purchaseList.get(i);
                            deliverProduct(tx);
                        }
                    }
                }
            }
        );
    }

    private SkuDetails findProductInfo(String productId) {
        // Empty ids never match, and the comparison is exact; consumableProducts must already be
        // set.
        if (productId.length() > 0) {
            for (int i = 0; i < consumableProducts.size(); i++) {
                SkuDetails sku = consumableProducts.get(i);
                if (sku.getSku().compareTo(productId) == 0) {
                    return sku;
                }
            }
        }

        return null;
    }

    private void queryProducts() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<> ();
        for(int i=0;i<productIds.size();i++){
            // Empty ids are left out of the query but keep their slot in productIds, so pid
            // indexing is unchanged.
            if(productIds.get(i).length() > 0) {
                skuList.add(productIds.get(i));
            }
        }

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Kept as returned; a later toPay uses it without querying again.
                        consumableProducts = skuDetailsList;
                        Log.i("haxido", "HmsApi.queryProducts onSuccess payPrices111:" + skuDetailsList.size());
                        if(skuDetailsList.size() > 0){
                            // Builds one price per product id joined by "|", for example
                            // "0.99|4.99" for two ids; a product without details leaves an empty
                            // slot between separators.
                            payPrices = "";
                            for(int i=0;i<productIds.size();i++){
                                SkuDetails productInfo = findProductInfo(productIds.get(i));

                                if(i > 0){
                                    payPrices += "|";
                                }

                                if(productInfo != null) {
                                    payPrices += productInfo.getPrice();
                                }else{
                                    payPrices = "" + payPrices;
                                }
                            }
                            Log.i("haxido", "HmsApi.queryProducts onSuccess payPrices:" + payPrices);
                            // A purchase request (pid above zero) that arrived before the details
                            // were loaded is resumed here.
                            if(pid > 0){
                                toPay();
                            }
                        }
                    }
                });
    }

    private void consume(final String purchaseToken){
        if(mBillingClient == null || !mBillingClient.isReady()){
            return;
        }

        // Consuming makes the product purchasable again; the response code is read but not acted
        // on.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                billingResult.getResponseCode();
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    private void deliverProduct(Purchase purchase) {
        try {
            // Pending purchases are skipped here; a later queryPurchases can deliver them once
            // they are completed.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                return;
            }

            String token = purchase.getPurchaseToken();
            String orderId = readPayData("orderId");

            String inAppPurchaseData = purchase.getOriginalJson();
            String inAppDataSignature = purchase.getSignature();
            Log.i("haxido","deliverProduct:"+inAppPurchaseData+","+inAppDataSignature);

            // With no stored order, fall back to the in-memory js_order and store it; if that is
            // null too, the purchase has no order to match and is only consumed.
            if(orderId.length() <= 0){
               if (js_order != null){
                   orderId = js_order;
                   writePayData("orderId", orderId);
               }else{
                   orderId = null;
               }
            }

            if(orderId != null){
                post(token, orderId, inAppPurchaseData, inAppDataSignature);
            }else{
                consume(token);
            }

        } catch (Exception e) {
            Log.e("haxido", "deliverProduct exception:"+e.getMessage());
            // Failure is reported only while a purchase request is active (pid above zero).
            if(pid > 0) {
                Helper.notifyPay(-1, pid, "");
            }
        }
    }

    public void end(){
        if(mBillingClient != null && mBillingClient.isReady()){
            mBillingClient.endConnection();
        }
    }

    /**
     * The HTTP callback runs on OkHttp's background thread, so consume and notifyPay are called
     * from there.
     */
    private void post(final String token, String orderId, String inAppPurchaseData, String inAppDataSignature) {
        FtHttp  http = new FtHttp();
        http.addParam("order",orderId);
        http.addParam("inAppPurchaseData",inAppPurchaseData);
        http.addParam("inAppDataSignature",inAppDataSignature);
        http.post(notifyUrl, new FtHttpCallback() {
            public void onData(String retString){
                Log.i("haxido","post result:"+retString);
                // The server accepts by replying "0"; any other text, or null after a network
                // failure, leaves the purchase unconsumed so a later purchase query can retry it.
                if(retString != null && retString.compareTo("0") == 0) {
                    consume(token);
                    Helper.notifyPay(1, pid, "");
                    // The stored order is removed and then written as empty, so readPayData
                    // returns "" and the next delivery falls back to js_order.
                    cleanPayData("orderId");
                    writePayData("orderId", "");
                }else {
                    if(pid > 0) {
                        Helper.notifyPay(-1, pid, "");
                    }
                }
            }

        });
    }

    private String readPayData(String key)
    {
        SharedPreferences preferences = activity.getSharedPreferences(SavePayId, Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored for the key.
        return preferences.getString(key, "");
    }

    private String writePayData(String key, String value)
    {
        SharedPreferences preferences = activity.getSharedPreferences(SavePayId, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk before the method returns.
        preferences.edit().putString(key, value).commit();
        return "";
    }

    private String cleanPayData(String key)
    {
        SharedPreferences preferences = activity.getSharedPreferences(SavePayId, Context.MODE_PRIVATE);
        preferences.edit().remove(key).commit();
        return "";
    }
}
