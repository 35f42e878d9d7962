/*
 * Walks a business owner through paying for a listing: "My businesses", then the package, promo
 * and terms screen, the payment options and each payment screen. It checks both what the screens
 * show and what the server's store records. Every test gets its own StandInServer built from the
 * seed and points the app at it, and afterwards points the app back at StandIn's shared server.
 * The helpers build on each other: myBusinesses() logs in and opens the list, packages() opens the
 * unpaid row's pay screen, paymentOptions() picks a package and accepts the terms, and proceed()
 * picks a way to pay. myBusinesses() also stores the starting home feed in the static field home,
 * from which freshRow() later reopens the list.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrovex.dainikaikya.paymentgateway.ActivityBankDeposit;
import com.calrovex.dainikaikya.paymentgateway.ActivityChequeDetails;
import com.calrovex.dainikaikya.paymentgateway.ActivityPackages;
import com.calrovex.dainikaikya.paymentgateway.ActivityPaymentGateway;
import com.calrovex.dainikaikya.paymentgateway.ActivityPaytm;
import com.calrovex.dainikaikya.paymentgateway.ActivityPaymentOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.StandInServer;
import standin.server.Store;

/** Paid listing: packages and promo code, terms, payment options, online and manual payment. */
@RunWith(RobolectricTestRunner.class)
public class PaidListingTest {
    /** Owner of business 7004 (unpaid) in the seed. */
    static final String OWNER = "9822000001";
    /**
     * Id of the business the flows pay for; rowOf() and lastReport() match on it.
     */
    static final String UNPAID = "7004";

    /** Each test's own server from the seed, so reports and payment choices don't carry over. */
    static StandInServer server;

    /**
     * Runs before each test, connecting through StandIn first and then starting a fresh server
     * whose address the app is pointed at.
     */
    @Before
    public void connect() throws Exception {
        StandIn.connect();
        serve(Store.load());
    }

    static void serve(Store store) throws Exception {
        // A server already running is stopped first, so a test can call serve() again with its own
        // store without leaving the first one listening.
        if (server != null) server.stop();
        // Port 0 lets the system choose a free port, and base() then gives the address the app is
        // pointed at.
        server = StandInServer.start(0, store);
        StandIn.pointAt(server.base());
    }

    @After
    public void disconnect() {
        server.stop();
        server = null;
        // Points the app back at the shared server held by StandIn once this test's server is
        // gone.
        StandIn.pointAt(StandIn.server.base());
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject row(String table, String key, String value) {
        // A linear scan that returns the first object whose field, read as a string, equals the
        // value, or null when none does. For example, row("packages", "MembershipPackageId", "2")
        // gives package 2, whose Amount and Description the tests compare with the screens.
        for (JsonObject o : server.store().table(table)) {
            if (o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Home feed -> menu "Explore" -> "My businesses": the list once the server's rows are in. */
    static Activity myBusinesses() {
        StandIn.logIn(OWNER);
        // Overwrites the static home on every call, so freshRow(home, ...) relies on this overload
        // having run earlier in the same test.
        home = StandIn.home();
        return myBusinesses(home);
    }

    /** The home feed the path started from, kept to come back to. */
    static Activity home;

    static Activity myBusinesses(Activity home) {
        // The menu item with this id opens the Explore list, as ExploreLocalTest also checks.
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        assertTrue(explore instanceof ActivityExploreLocal);
        ListView items = explore.findViewById(R.id.lv_explore_local);
        // Row position 1 of the Explore list is the one that starts ActivityMyBusiness, which the
        // next assertion confirms.
        shadowOf(items).performItemClick(1);
        Activity mine = StandIn.follow(explore);
        assertTrue(mine instanceof ActivityMyBusiness);
        ListView list = mine.findViewById(R.id.listbusiness);
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // The adapter only fills once the server's rows arrive; populateItems() then lays out the
        // child views that rowOf() walks.
        shadowOf(list).populateItems();
        return mine;
    }

    /** The row of the list whose title names the business. */
    static View rowOf(Activity mine, String businessId) {
        // Titles are shown as the business name followed by " - ". Matching that prefix avoids
        // picking a row whose name merely starts with this one. Returns null when no laid-out row
        // matches.
        String name = server.store().business(businessId).get("BusinessName").getAsString();
        ListView list = mine.findViewById(R.id.listbusiness);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtView_OrganizationName);
            if (title.getText().toString().startsWith(name + " - ")) return list.getChildAt(i);
        }
        return null;
    }

    /** "Pay now" on the unpaid business: the packages screen with the server's packages listed. */
    static ActivityPackages packages() {
        Activity mine = myBusinesses();
        View row = rowOf(mine, UNPAID);
        assertNotNull(row);
        // Pay now must show on the unpaid row; the later tests check it hidden once a report is
        // waiting or the business is paid.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_pay).getVisibility());
        row.findViewById(R.id.tv_pay).performClick();
        Activity next = StandIn.follow(mine);
        assertTrue(next instanceof ActivityPackages);
        RadioGroup rg = next.findViewById(R.id.rg);
        // Radio buttons are added when the packages response comes in, so a first child means the
        // list is filled.
        assertTrue(StandIn.await(() -> rg.getChildCount() > 0));
        return (ActivityPackages) next;
    }

    static RadioButton packageButton(Activity packages, String packageId) {
        // Buttons carry the package's Description as their text, so the id is first turned into a
        // description through the store. Returns null when no button shows it.
        String description = row("packages", "MembershipPackageId", packageId).get("Description").getAsString();
        RadioGroup rg = packages.findViewById(R.id.rg);
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton b = (RadioButton) rg.getChildAt(i);
            if (b.getText().toString().equals(description)) return b;
        }
        return null;
    }

    static void applyPromo(Activity packages, String code) {
        TextView promo = packages.findViewById(R.id.tvpromo);
        // Clearing the message first makes the wait below see only the answer to this code.
        // Otherwise, on a repeated call, the previous code's text would satisfy it at once.
        promo.setText("");
        ((EditText) packages.findViewById(R.id.ed_promo)).setText(code);
        packages.findViewById(R.id.bt_apply).performClick();
        assertTrue(StandIn.await(() -> promo.getVisibility() == View.VISIBLE && promo.getText().length() > 0));
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Status codes from 400 up are read from the error stream, so the body comes back whatever
        // the status.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }


    /** Packages -> package 2, no promo, terms accepted -> Continue: the payment options screen. */
    static ActivityPaymentOptions paymentOptions() {
        ActivityPackages packages = packages();
        packageButton(packages, "2").performClick();
        ((CheckBox) packages.findViewById(R.id.cb_terms)).setChecked(true);
        packages.findViewById(R.id.bt_continue).performClick();
        Activity options = StandIn.follow(packages);
        assertTrue(options instanceof ActivityPaymentOptions);
        return (ActivityPaymentOptions) options;
    }

    /** Picks a way to pay and proceeds to its screen. */
    static Activity proceed(ActivityPaymentOptions options, int option) {
        ((RadioButton) options.findViewById(option)).setChecked(true);
        options.findViewById(R.id.bt_proceed).performClick();
        return StandIn.follow(options);
    }

    static String latestAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown; otherwise the text of the latest dialog's message
        // view.
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The newest payment report the server holds for a business. */
    static JsonObject lastReport(String businessId) {
        JsonObject last = null;
        // Reports are scanned in store order and the last match is kept, so a later report wins;
        // null when the business has none.
        for (JsonObject r : server.store().paymentReports()) {
            if (r.get("BusinessId").getAsString().equals(businessId)) last = r;
        }
        return last;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Submits a filled manual payment form and waits for the confirmation in place of the form. */
    static void submit(Activity form) {
        // Counting before and after proves that one click sends exactly one report.
        int before = server.store().paymentReports().size();
        form.findViewById(R.id.btn_submit).performClick();
        // On success the form's scroll view is hidden and the message block is shown in its place.
        assertTrue(StandIn.await(() -> form.findViewById(R.id.ll_msg).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, form.findViewById(R.id.scrollview).getVisibility());
        assertEquals(before + 1, server.store().paymentReports().size());
    }

    /** The business's row in "My businesses" opened again from the home feed. */
    static View freshRow(Activity home, String businessId) {
        // Reopening from a home activity makes the row reflect the server's current state instead
        // of a list already rendered.
        return rowOf(myBusinesses(home), businessId);
    }

    // ------------------------------------------------------------------ user flows

    @Test
    public void choosingAPackageWithAPromoCodeCarriesTheServersDiscountToPaymentOptions() {
        ActivityPackages packages = packages();
        // Every active package the server offers is listed; the ended one is not.
        RadioGroup rg = packages.findViewById(R.id.rg);
        assertEquals(2, rg.getChildCount());
        assertNotNull(packageButton(packages, "1"));
        assertNotNull(packageButton(packages, "2"));

        packageButton(packages, "1").performClick();
        // Typed in lower case and still accepted, while the store row is keyed WELCOME10.
        applyPromo(packages, "welcome10");
        double amount = Double.parseDouble(row("packages", "MembershipPackageId", "1").get("Amount").getAsString());
        double percent = Double.parseDouble(row("promoCodes", "PromoCode", "WELCOME10").get("DiscountValue").getAsString());
        // The payable amount is the package amount less the percentage. For example, an amount of
        // 500 with a DiscountValue of 10 gives 500 - 500 * 10 / 100 = 450, shown as 450.00 through
        // %.2f.
        double due = amount - amount * percent / 100;
        TextView promo = packages.findViewById(R.id.tvpromo);
        assertTrue(promo.getText().toString(), promo.getText().toString().endsWith(String.format("Your Payable Amount Is Rs. %.2f", due)));

        ((CheckBox) packages.findViewById(R.id.cb_terms)).setChecked(true);
        packages.findViewById(R.id.bt_continue).performClick();
        Activity options = StandIn.follow(packages);
        assertTrue(options instanceof ActivityPaymentOptions);
        // The chosen package, the promo's id and the discounted amount reach the payment options
        // as intent extras; the amount is compared within 0.001 because it travels as a string.
        assertEquals("1", options.getIntent().getStringExtra("PackageId"));
        assertEquals(row("promoCodes", "PromoCode", "WELCOME10").get("PromoCodeId").getAsString(),
                options.getIntent().getStringExtra("PromoCodeId"));
        assertEquals(due, Double.parseDouble(options.getIntent().getStringExtra("Amount")), 0.001);
    }

    @Test
    public void termsLinkShowsTheServersTermsPage() throws Exception {
        ActivityPackages packages = packages();
        packages.findViewById(R.id.tv_terms).performClick();
        Activity terms = StandIn.follow(packages);
        assertTrue(terms instanceof AboutUsActivity);
        WebView web = terms.findViewById(R.id.aboutus_webView);
        // The page is fetched from the WebView's last loaded URL and must contain the terms HTML
        // held in the store's pages table.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        String page = fetch(url);
        JsonObject stored = row("pages", "PageName", "terms");
        assertTrue(page, page.contains(stored.get("Html").getAsString()));
    }

    @Test
    public void onlinePaymentEndsWithTheCheckoutPageAndTheListingStaysUnpaid() throws Exception {
        Activity gateway = proceed(paymentOptions(), R.id.rb_online);
        assertTrue(gateway instanceof ActivityPaymentGateway);
        WebView web = gateway.findViewById(R.id.payment_webView);
        String checkout = shadowOf(web).getLastLoadedUrl();
        // Online payment loads the server's checkout redirect, with query parameters built by the
        // app.
        assertTrue(checkout, checkout.startsWith(server.base() + "/CCARedirectMobile.aspx?"));

        // The WebView's part: the checkout page, its "Pay now" form, then the page it ends on.
        String page = fetch(checkout);
        String amount = row("packages", "MembershipPackageId", "2").get("Amount").getAsString();
        assertTrue(page, page.contains("INR " + amount));
        // Pulls the digits inside the order_id span out of the page; (?s) lets .* cross the page's
        // line breaks.
        String order = page.replaceAll("(?s).*<span id=\"order_id\">([0-9]+)</span>.*", "$1");
        // Resolving the path against the checkout URL keeps the test server's host and port.
        String end = new URL(new URL(checkout), "/CCAResponseMobile.aspx?order_id=" + order).toString();
        assertTrue(fetch(end).contains("Aborted"));
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the end URL; that call is what makes the gateway activity finish.
        shadowOf(web).getWebViewClient().onPageFinished(web, end);
        assertTrue(gateway.isFinishing());

        // An aborted checkout leaves the store unpaid, and the reopened list still offers Pay now
        // with no subscription date.
        assertFalse(server.store().isPaid(UNPAID));
        View row = freshRow(home, UNPAID);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_pay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txt_subscriptiondate).getVisibility());
    }

    @Test
    public void bankDepositReportIsRecordedAndTheListingWaitsForConfirmation() {
        Activity form = proceed(paymentOptions(), R.id.rb_bankdeposit);
        assertTrue(form instanceof ActivityBankDeposit);
        String amount = row("packages", "MembershipPackageId", "2").get("Amount").getAsString();
        // The amount field shows the package amount with an "Rs. " prefix.
        assertEquals("Rs. " + amount, ((TextView) form.findViewById(R.id.edtTxt_amount)).getText().toString());
        type(form, R.id.edtTxt_username, "Sanjay Patil");
        type(form, R.id.edtTxt_bankname, "State Bank");
        type(form, R.id.edtTxt_branch, "College Road");
        // The space and ampersand check that the transaction code reaches the store unaltered.
        type(form, R.id.edtTxt_transactionCode, "TXN 42&7");
        submit(form);

        JsonObject report = lastReport(UNPAID);
        // Bank deposit is recorded under payment option 2; the cheque and PayTM test checks
        // options 1 and 5.
        assertEquals("2", report.get("PaymentOption").getAsString());
        assertEquals("TXN 42&7", report.get("TransactionCode").getAsString());
        assertEquals(amount, report.get("AmountDue").getAsString());
        assertFalse(server.store().isPaid(UNPAID));
        // "Continue" goes back to the home feed, from where the user opens the list again.
        form.findViewById(R.id.bt_continue).performClick();
        Activity again = StandIn.follow(form);
        // Continue returns to the home feed activity, and the list is reopened from there.
        assertTrue(again instanceof NavigationDrawerActivity);
        View row = freshRow(again, UNPAID);
        assertEquals("Payment by Bank Deposit (Cash Deposit / NEFT / RTGS / IMPS). Waiting for payment confirmation.",
                ((TextView) row.findViewById(R.id.tv_payment_status)).getText().toString());
        // While a report is waiting, the row shows its status line and hides Pay now.
        assertEquals(View.GONE, row.findViewById(R.id.tv_pay).getVisibility());
    }

    // ------------------------------------------------------------------ rules the flows rest on

    @Test
    public void promoCodesTheServerDoesNotHoldAsValidAreRefused() {
        ActivityPackages packages = packages();
        packageButton(packages, "2").performClick();
        TextView promo = packages.findViewById(R.id.tvpromo);
        // Unknown, expired, paused, and valid only for another package.
        for (String code : new String[]{"NOSUCHCODE", "OLDCODE", "PAUSED", "FLAT100"}) {
            applyPromo(packages, code);
            // The code names the failed assertion, so a refused pass shows which code slipped
            // through.
            assertEquals(code, "Inavlid Promo Code", promo.getText().toString());
        }
        // Refused codes leave the package's own amount and no promo to pay with.
        ((CheckBox) packages.findViewById(R.id.cb_terms)).setChecked(true);
        packages.findViewById(R.id.bt_continue).performClick();
        Activity options = StandIn.follow(packages);
        // The amount falls back to the package's own amount, passed on unchanged as a string.
        assertEquals(row("packages", "MembershipPackageId", "2").get("Amount").getAsString(), options.getIntent().getStringExtra("Amount"));
        assertEquals("", options.getIntent().getStringExtra("PromoCodeId"));
    }

    @Test
    public void continuingWithoutAcceptingTheTermsOrChoosingAWayToPayIsRefused() {
        ActivityPackages packages = packages();
        packages.findViewById(R.id.bt_continue).performClick();
        assertEquals("Please accept terms and conditions", latestAlert());
        // No screen may start while the terms box is unchecked; the alert carries the reason.
        assertNull(shadowOf(packages).getNextStartedActivity());

        ((CheckBox) packages.findViewById(R.id.cb_terms)).setChecked(true);
        packages.findViewById(R.id.bt_continue).performClick();
        Activity options = StandIn.follow(packages);
        options.findViewById(R.id.bt_proceed).performClick();
        // Without a checked option, the options screen shows a toast instead of starting a screen.
        assertEquals("Please select payment option", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivity());
        // Cancel leaves the payment options.
        options.findViewById(R.id.bt_cancel).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void aPromoCodeAppliedToOnePackageIsNotPaidWithAnotherChosenAfterIt() {
        ActivityPackages packages = packages();
        packageButton(packages, "1").performClick();
        applyPromo(packages, "welcome10");
        // Choosing package 2 after the promo was applied to package 1 must drop the promo, so the
        // extras carry package 2's full amount and no promo id.
        packageButton(packages, "2").performClick();
        ((CheckBox) packages.findViewById(R.id.cb_terms)).setChecked(true);
        packages.findViewById(R.id.bt_continue).performClick();
        Activity options = StandIn.follow(packages);
        assertEquals("2", options.getIntent().getStringExtra("PackageId"));
        assertEquals(row("packages", "MembershipPackageId", "2").get("Amount").getAsString(), options.getIntent().getStringExtra("Amount"));
        assertEquals("", options.getIntent().getStringExtra("PromoCodeId"));
    }

    @Test
    public void manualPaymentFormsRefuseEmptyRequiredFields() {
        ActivityPaymentOptions options = paymentOptions();
        String[][] cases = {
                {"bank", "Please enter Your name,Bank name,Branch name,Transaction code."},
                {"cheque", "Please enter Your name,Bank name,Branch name,Cheque / DD Number code."},
                {"paytm", "Please enter Your name,Transaction code."}};
        // Same order as cases, so each option id opens the form whose message sits at the same
        // index.
        int[] option = {R.id.rb_bankdeposit, R.id.rb_cheque, R.id.rb_paytm};
        for (int i = 0; i < cases.length; i++) {
            // Each pass proceeds from the same options screen, so one package choice serves all
            // three forms.
            Activity form = proceed(options, option[i]);
            // Blanking the name alone is enough to trip each form's required-field check.
            type(form, R.id.edtTxt_username, "");
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(cases[i][0], cases[i][1], latestAlert());
            assertEquals(View.GONE, form.findViewById(R.id.ll_msg).getVisibility());
        }
        // Running the main looper's pending tasks lets any request a form might have queued reach
        // the server before the store is checked for emptiness.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.store().paymentReports().isEmpty());
    }

    @Test
    public void chequeAndPaytmReportsAreRecordedUnderTheirOwnOptions() {
        ActivityPaymentOptions options = paymentOptions();
        Activity cheque = proceed(options, R.id.rb_cheque);
        assertTrue(cheque instanceof ActivityChequeDetails);
        type(cheque, R.id.edtTxt_username, "Sanjay Patil");
        type(cheque, R.id.edtTxt_bankname, "State Bank");
        type(cheque, R.id.edtTxt_branch, "College Road");
        type(cheque, R.id.edtTxt_ChequeDDNo, "004512");
        submit(cheque);
        // Cheque is recorded under option 1 with its number as DDNumber, and PayTM under option 5
        // with its TransactionCode.
        assertEquals("1", lastReport(UNPAID).get("PaymentOption").getAsString());
        assertEquals("004512", lastReport(UNPAID).get("DDNumber").getAsString());

        Activity paytm = proceed(options, R.id.rb_paytm);
        assertTrue(paytm instanceof ActivityPaytm);
        type(paytm, R.id.edtTxt_username, "Sanjay Patil");
        type(paytm, R.id.edtTxt_transactionCode, "PTM998877");
        submit(paytm);
        assertEquals("5", lastReport(UNPAID).get("PaymentOption").getAsString());
        assertEquals("PTM998877", lastReport(UNPAID).get("TransactionCode").getAsString());

        assertFalse(server.store().isPaid(UNPAID));
        // home was set by paymentOptions() through myBusinesses().
        View row = freshRow(home, UNPAID);
        assertEquals("Payment by PayTM. Waiting for payment confirmation.",
                ((TextView) row.findViewById(R.id.tv_payment_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_pay).getVisibility());
    }

    @Test
    public void aBusinessThePaidRecordsHoldAsPaidShowsItsEndDateAndNoPayNow() throws Exception {
        // Only a test makes a business paid: here through the seed it builds.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement b : seed.getAsJsonArray("businesses")) {
            if (b.getAsJsonObject().get("BusinessId").getAsString().equals(UNPAID)) {
                // A PaidUntil value on the business's seed object is what this test gives the
                // server's paid records to go on.
                b.getAsJsonObject().addProperty("PaidUntil", "2098-03-05 10:00:00");
            }
        }
        // serve() stops the server connect() started and points the app at one built from the
        // edited seed.
        serve(Store.fromJson(seed.toString()));
        // myBusinesses() logs in again, so the list is loaded from the new server.
        View row = rowOf(myBusinesses(), UNPAID);
        // The row shows the PaidUntil timestamp as day, short month name and year, with the time
        // dropped.
        assertEquals("05 Mar 2098", ((TextView) row.findViewById(R.id.txt_subscriptiondate)).getText().toString());
        assertEquals("Subscription valid till", ((TextView) row.findViewById(R.id.txtView_OwnerName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_pay).getVisibility());
    }
}
