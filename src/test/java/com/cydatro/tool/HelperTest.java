/*
 * Drives Helper's statics through a real AppActivity built by Robolectric, with the BillingClient
 * from stubs acting as the store and a local HTTP server acting as the endpoint that receives
 * purchases. setUp resets the static store state and the pending pay result, then starts the
 * server and publishes its URL in the notifyUrl property. Each test fills offered and starts the
 * activity. Because store answers are posted to the main looper, the tests wait with await or
 * payResult before checking results, owned purchases, the recorded posts or the stored order.
 */
package com.cydatro.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.cydatro.adapter.AppActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The game's calls on Helper (buying, prices, sign-in, share, avatar), each through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Receives the purchase posts. Port 0 lets the system choose a free port, so tests cannot
     * clash on one.
     */
    private HttpServer server;
    /**
     * Filled from the server's handler thread, which is why a thread-safe list is used.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * The body the server answers with. The tests show that "0" accepts a purchase and anything
     * else, such as "-1" or "no", refuses it. It is volatile because the server thread reads it.
     */
    private volatile String answer = "0";

    @Before
    public void setUp() throws IOException {
        // These statics outlive a single test, so they are cleared before each one. The call to
        // getPayResult throws away any result left unread.
        BillingClient.offered.clear();
        BillingClient.owned.clear();
        BillingClient.nextFlowPaid = false;
        Pay.thirdName2 = "";
        Helper.getPayResult();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notify", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The posts this test reads arrive at this URL, on the local port chosen above.
        System.setProperty("notifyUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/notify");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static AppActivity start() {
        // setup() runs create, start and resume. Each call makes a fresh activity and so registers
        // the SDKs again, which is how a second start is simulated.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static String product(int pid) {
        // pid is 1-based, so product(1) is the first product.
        return "com.cydatro.metaltime.googletw." + pid;
    }

    /** Runs the main thread's messages until done, for five seconds at most. */
    static void await(BooleanSupplier done) {
        // At most 200 passes of 25 ms each, about five seconds. idle() runs posted main-thread
        // work such as the store's purchase answer, and the sleep gives the server thread time to
        // answer.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next pay result the game reads, "" when none comes. */
    static String payResult() {
        String[] result = {""};
        // Each check reads and clears the result. The first non-empty one is returned, or "" once
        // the wait runs out.
        await(() -> !(result[0] = Helper.getPayResult()).isEmpty());
        return result[0];
    }

    @Test
    public void pricesFollowTheProductOrderWithEmptySlots() {
        BillingClient.offered.put(product(1), "$0.99");
        BillingClient.offered.put(product(3), "$2.99");
        start();
        // There are six product slots. Only the first and third are offered, so the prices
        // "$0.99", "", "$2.99", "", "", "" join to "$0.99||$2.99|||".
        assertEquals("$0.99||$2.99|||", Helper.getPayPrices());
    }

    @Test
    public void paidBuyIsPostedThenConsumedWhenTheServerAnswersZero() {
        BillingClient.offered.put(product(1), "$0.99");
        AppActivity activity = start();
        // Set after start, so only this buy's flow is paid.
        BillingClient.nextFlowPaid = true;
        Helper.toPay(1, "order-1");

        // Code 1 (delivered), pid 1 and an empty message. An empty owned list shows that the
        // purchase was consumed.
        assertEquals("1|1|", payResult());
        assertTrue(BillingClient.owned.isEmpty());
        String post = posts.get(0);
        // The form body carries the order first, then the URL-encoded purchase JSON starting with
        // {"productId":", then the signature.
        assertTrue(post, post.startsWith("order=order-1&inAppPurchaseData=%7B%22productId%22%3A%22" + product(1)));
        assertTrue(post, post.contains("&inAppDataSignature="));
        SharedPreferences orders = activity.getSharedPreferences("pay_order_info_google", 0);
        // The stored order is cleared after delivery, possibly after the result arrives, so the
        // test waits for it.
        await(() -> orders.getString("orderId", "").isEmpty());
        assertEquals("", orders.getString("orderId", ""));
    }

    @Test
    public void refusedBuyStaysOwnedAndIsDeliveredAgainOnTheNextBuy() {
        BillingClient.offered.put(product(1), "$0.99");
        start();
        BillingClient.nextFlowPaid = true;
        answer = "-1";
        Helper.toPay(1, "order-1");
        assertEquals("-1|1|", payResult());
        // A refused purchase is not consumed and stays owned in the store.
        assertEquals(1, BillingClient.owned.size());

        answer = "0";
        // The product is still owned, so the next buy delivers that purchase with pid 1 and
        // consumes it.
        Helper.toPay(1, "order-2");
        assertEquals("1|1|", payResult());
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void purchaseLeftOwnedIsDeliveredWithTheStoredOrderOnTheNextStart() {
        BillingClient.offered.put(product(2), "$1.99");
        start();
        BillingClient.nextFlowPaid = true;
        answer = "no";
        Helper.toPay(2, "order-7");
        assertEquals("-1|2|", payResult());

        answer = "0";
        // A second start posts the purchase that is still owned, with the stored order-7 as the
        // second post, and reports it with pid 0.
        start();
        assertEquals("1|0|", payResult());
        assertTrue(posts.get(1), posts.get(1).startsWith("order=order-7&"));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void payIdIsTheProductOfTheOneBasedPidAndAnUnofferedProductFails() {
        start();
        // Nothing is offered in this test, so both buys fail. Only the later result is left to
        // read, while getPayId follows the pid at once.
        Helper.toPay(1, "order-1");
        assertEquals(product(1), Helper.getPayId());
        Helper.toPay(6, "order-6");
        assertEquals(product(6), Helper.getPayId());
        assertEquals("-1|6|", payResult());
    }

    @Test
    public void googleSignInGivesTheAccountIdOrOneWhenCancelled() {
        AppActivity activity = start();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Installing the Play services package is what makes Google sign-in go through; the next
        // test runs without it.
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        ShadowActivity shadow = shadowOf(activity);

        Helper.loginGooglePlay();
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42"));
        assertEquals("g-42", Helper.getThirdName2());

        Helper.loginGooglePlay();
        // A cancelled sign-in sets the name to "1".
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("1", Helper.getThirdName2());
    }

    @Test
    public void googleSignInWithoutPlayServicesFailsAndShowsTheDialog() {
        AppActivity activity = start();
        Helper.loginGooglePlay();
        ShadowActivity shadow = shadowOf(activity);
        // Without Play services even an OK result gives "1", and a dialog is shown.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-42"));
        assertEquals("1", Helper.getThirdName2());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookSignInGivesTheUserIdOrOneWhenCancelled() {
        AppActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        Helper.loginFacebook();
        Intent login = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-7"));
        assertEquals("fb-7", Helper.getThirdName2());

        Helper.loginFacebook();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("1", Helper.getThirdName2());
    }

    @Test
    public void shareOpensTheShareSheetWithTheUrlAndAppId() {
        AppActivity activity = start();
        Helper.toShare();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share URL gets "?appid=" plus APPID, which is "10" in these tests.
        assertEquals("http://cdn.studio.example/share/zhanche/index.html?appid=10", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void avatarWithoutThePermissionExplainsAndRequestsIt() {
        AppActivity activity = start();
        // With the rationale flag set, a toast is shown before the request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        Helper.pickImage();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(new String[]{READ}, shadow.getLastRequestedPermission().requestedPermissions);
        assertNotNull(ShadowToast.getLatestToast());
        // The permission request is all that starts: no picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // No gallery intent follows the permission request.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void avatarPickedImageIsCopiedToTheCacheFolder() throws IOException {
        AppActivity activity = start();
        // With the permission granted, pickImage starts the gallery right away.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        Helper.pickImage();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
        // The result goes through AppActivity to the picker, which copies the registered bytes one
        // by one into the cache folder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(Helper.getImagePath().startsWith(activity.getCacheDir().getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(Helper.getImagePath())));
    }
}
