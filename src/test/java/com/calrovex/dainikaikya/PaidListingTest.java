package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.calrovex.dainikaikya.paymentgateway.ActivityPackages;
import com.calrovex.dainikaikya.paymentgateway.ActivityPaymentOptions;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Paid listing: packages and promo code, terms, payment options, online and manual payment. */
@RunWith(RobolectricTestRunner.class)
public class PaidListingTest {
    /** Owner of business 7004 (unpaid) in the seed. */
    static final String OWNER = "9822000001";
    static final String UNPAID = "7004";

    @Before
    public void connect() throws Exception {
        StandIn.connect();
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject row(String table, String key, String value) {
        for (JsonObject o : StandIn.server.store().table(table)) {
            if (o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static String shown(Activity a) {
        return String.join("\n", StandIn.texts(a.getWindow().getDecorView()));
    }

    /** Home feed -> menu "Explore" -> "My businesses": the list once the server's rows are in. */
    static Activity myBusinesses() {
        StandIn.logIn(OWNER);
        Activity home = StandIn.home();
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity explore = StandIn.follow(home);
        assertTrue(explore instanceof ActivityExploreLocal);
        ListView items = explore.findViewById(R.id.lv_explore_local);
        shadowOf(items).performItemClick(1);
        Activity mine = StandIn.follow(explore);
        assertTrue(mine instanceof ActivityMyBusiness);
        ListView list = mine.findViewById(R.id.listbusiness);
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        shadowOf(list).populateItems();
        return mine;
    }

    /** The row of the list whose title names the business. */
    static View rowOf(Activity mine, String businessId) {
        String name = StandIn.server.store().business(businessId).get("BusinessName").getAsString();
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
        row.findViewById(R.id.tv_pay).performClick();
        Activity next = StandIn.follow(mine);
        assertTrue(next instanceof ActivityPackages);
        RadioGroup rg = next.findViewById(R.id.rg);
        assertTrue(StandIn.await(() -> rg.getChildCount() > 0));
        return (ActivityPackages) next;
    }

    static RadioButton packageButton(Activity packages, String packageId) {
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
        promo.setText("");
        ((EditText) packages.findViewById(R.id.ed_promo)).setText(code);
        packages.findViewById(R.id.bt_apply).performClick();
        assertTrue(StandIn.await(() -> promo.getVisibility() == View.VISIBLE && promo.getText().length() > 0));
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void choosingAPackageWithAPromoCodeCarriesTheServersDiscountToPaymentOptions() {
        ActivityPackages packages = packages();
        // Every active package the server offers is listed; the ended one is not.
        RadioGroup rg = packages.findViewById(R.id.rg);
        assertEquals(2, rg.getChildCount());
        assertNotNull(packageButton(packages, "1"));
        assertNotNull(packageButton(packages, "2"));

        packageButton(packages, "1").performClick();
        applyPromo(packages, "welcome10");
        double amount = Double.parseDouble(row("packages", "MembershipPackageId", "1").get("Amount").getAsString());
        double percent = Double.parseDouble(row("promoCodes", "PromoCode", "WELCOME10").get("DiscountValue").getAsString());
        double due = amount - amount * percent / 100;
        TextView promo = packages.findViewById(R.id.tvpromo);
        assertTrue(promo.getText().toString(), promo.getText().toString().endsWith(String.format("Your Payable Amount Is Rs. %.2f", due)));

        ((CheckBox) packages.findViewById(R.id.cb_terms)).setChecked(true);
        packages.findViewById(R.id.bt_continue).performClick();
        Activity options = StandIn.follow(packages);
        assertTrue(options instanceof ActivityPaymentOptions);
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
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        String page = fetch(url);
        JsonObject stored = row("pages", "PageName", "terms");
        assertTrue(page, page.contains(stored.get("Html").getAsString()));
    }
}
