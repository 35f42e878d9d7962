/*
 * Robolectric tests that walk the account screens as a user would: the drawer's Login row, the
 * mobile number and country form, the SMS code screen, sign-up of an unknown number and the
 * profile editor. Each test starts from StandIn.home(). Each helper drives one step and uses
 * StandIn.follow to move on to the screen the step opened. Every check compares the app's saved
 * "verification" preferences and screens with the records in StandIn.server.store(), so the
 * expected codes, device ids and names always come from that store and never from literals.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Login by mobile number, sign-up of a new number and the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static final String SANJAY = "9822000001";

    @Before
    public void connect() throws Exception {
        StandIn.connect();
        // Clears dialogs left over from earlier tests, so the assertNull checks on the latest
        // dialog only see dialogs from the current test.
        ShadowAlertDialog.reset();
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a drawer row and lets the drawer's 230 ms delay pass. */
    static void tapDrawer(Activity home, int position) {
        ListView list = home.findViewById(R.id.list_slidermenu);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // The 300 ms idle is longer than the drawer's delay, so the row's screen has already been
        // started when follow runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Feed menu "Explore", then the row that starts the screen. */
    static Activity explore(Activity home, Class<?> screen) {
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        Activity list = StandIn.follow(home);
        ListView rows = list.findViewById(R.id.lv_explore_local);
        // The row is found by the screen's index in ActivityExploreLocal.SCREENS, so the test
        // keeps working if that list is reordered. The index also serves as the row id.
        int position = Arrays.asList(ActivityExploreLocal.SCREENS).indexOf(screen);
        rows.performItemClick(null, position, position);
        return StandIn.follow(list);
    }

    /** The text of the latest toast, plain or CustomToast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        if (t == null) {
            return null;
        }
        // CustomToast shows its text in tv_Toast on its own view. Any other toast falls through to
        // the plain toast text.
        if (t.getView() != null) {
            TextView tv = t.getView().findViewById(R.id.tv_Toast);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static SharedPreferences verification() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("verification", Context.MODE_PRIVATE);
    }

    /** Picks the country by name once the server's list is in the spinner. */
    static void chooseCountry(Activity screen, String name) {
        Spinner spinner = screen.findViewById(R.id.spinner_CountryVerifyMoNo);
        // Waits until the spinner holds every row of the server's countries table, so a
        // half-loaded list cannot be picked from.
        assertTrue(StandIn.await(() -> spinner.getAdapter() != null
                && spinner.getCount() == StandIn.server.store().table("countries").size()));
        // The loop does not stop at the first match: if a name appears twice, the last match is
        // the one selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(name)) {
                spinner.setSelection(i);
            }
        }
        // Lets the main looper run work posted by the selection before the caller types the
        // number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types the number, taps Next and confirms "Yes"; returns the screen opened next. */
    static Activity submitNumber(Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.edt_VerifyMoNo)).setText(mobile);
        screen.findViewById(R.id.btn_Next).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The "Yes" choice of the confirm dialog is reached through its negative button.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return StandIn.follow(screen);
    }

    /** An SMS-DELIVER PDU (GSM 7-bit) of the text, as the radio hands it to SMS_RECEIVED. */
    static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        // The address length byte counts digits, not bytes, so it is the raw length of from.
        out.write(from.length());
        out.write(0x81);
        // Each pair of digits is written with its two digits swapped, and an odd count is padded
        // with F. Example: "5550100" becomes "5550100F", which is written as 0x55, 0x05, 0x01,
        // 0xF0.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // PID
        out.write(0x00); // 7-bit default alphabet
        for (int b : new int[]{0x42, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00}) {
            out.write(b);
        }
        // The user-data length is the number of characters (septets), not the number of packed
        // bytes.
        out.write(text.length());
        int acc = 0;
        int bits = 0;
        // Packs 7 bits per character into acc from its low end and writes each full byte as it
        // fills. Example: 8 characters make 56 bits, so exactly 7 bytes are written and nothing is
        // left over.
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Writes any leftover bits as a final, zero-padded byte. Example: 3 characters make 21
        // bits, written as 2 full bytes and then 5 bits in a third byte.
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }

    static void receiveSms(String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{smsPdu("5550100", text)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Runs the broadcast's receivers on the main looper before the caller checks the code
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ user flows

    @Test
    public void loginWithMobileNumberAndSmsCodeLandsOnHomeLoggedIn() {
        Activity home = StandIn.home();
        tapDrawer(home, 10); // "Login", shown while logged out
        Activity number = StandIn.follow(home);
        assertTrue(number instanceof ActivityVerifyMobileNumber);
        chooseCountry(number, "India");
        Activity code = submitNumber(number, SANJAY);
        assertTrue(code instanceof ActivityVerification);
        // The code screen must name the number that was submitted.
        assertTrue(StandIn.texts(code.getWindow().getDecorView()).contains("Please enter your verification code received on " + SANJAY));

        // The code the server made for the number arrives by SMS and fills the field.
        String expected = StandIn.server.store().codeFor(SANJAY);
        receiveSms("Your verification code is " + expected + ". Do not share it.");
        EditText field = code.findViewById(R.id.edt_verificationCode);
        // The field holds exactly the store's code, so the code was taken out of the message text
        // around it.
        assertEquals(expected, field.getText().toString());

        code.findViewById(R.id.btn_sendVerification).performClick();
        Activity main = StandIn.follow(code);
        assertTrue(main instanceof NavigationDrawerActivity);
        assertEquals("Yes", verification().getString("Login", ""));
        // The device id and profile name saved on the phone must match the server's records for
        // the number.
        assertEquals(StandIn.server.store().deviceIdFor(SANJAY), verification().getString("device_id", ""));
        JsonObject profile = StandIn.server.store().profileByMobile(SANJAY);
        assertEquals(profile.get("FirstName").getAsString() + " " + profile.get("LastName").getAsString(),
                verification().getString("profileName", ""));
        // Logged in, the drawer no longer offers "Login".
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        assertEquals(11, drawer.getAdapter().getCount());
    }

    @Test
    public void newNumberSignsUpThenVerifies() {
        String mobile = "9811122233";
        Activity home = StandIn.home();
        tapDrawer(home, 10);
        Activity number = StandIn.follow(home);
        chooseCountry(number, "India");
        Activity register = submitNumber(number, mobile);
        assertTrue(register instanceof ActivityRegister);

        ((EditText) register.findViewById(R.id.edt_RegisterFirstName)).setText("Meera");
        ((EditText) register.findViewById(R.id.edt_RegisterLastName)).setText("Joshi");
        ((EditText) register.findViewById(R.id.edt_RegisterEmail)).setText("meera@example.com");
        register.findViewById(R.id.btn_Register).performClick();
        Activity code = StandIn.follow(register);
        assertTrue(code instanceof ActivityVerification);
        assertEquals(mobile, verification().getString("mobile_number", ""));
        assertEquals(StandIn.server.store().deviceIdFor(mobile), verification().getString("device_id", ""));
        // The registration reached the server before the code screen opened.
        assertEquals("Meera", StandIn.server.store().profileByMobile(mobile).get("FirstName").getAsString());

        ((EditText) code.findViewById(R.id.edt_verificationCode)).setText(StandIn.server.store().codeFor(mobile));
        code.findViewById(R.id.btn_sendVerification).performClick();
        assertTrue(StandIn.follow(code) instanceof NavigationDrawerActivity);
        assertEquals("Yes", verification().getString("Login", ""));
        assertEquals("Meera Joshi", verification().getString("profileName", ""));
    }

    @Test
    public void myProfileShowsAndSavesTheServerProfile() {
        StandIn.logIn(SANJAY);
        Activity home = StandIn.home();
        tapDrawer(home, 8); // "My profile"
        Activity profile = StandIn.follow(home);
        assertTrue(profile instanceof ActivityProfileUpdate);
        EditText first = profile.findViewById(R.id.edt_ProfileFirstName);
        EditText last = profile.findViewById(R.id.edt_ProfileLastName);
        View save = profile.findViewById(R.id.btn_SaveProfile);
        // The save button becoming enabled marks that the server profile has been loaded into the
        // form. Only after that is the first-name check meaningful.
        assertTrue(StandIn.await(save::isEnabled));
        assertEquals(StandIn.server.store().profileByMobile(SANJAY).get("FirstName").getAsString(), first.getText().toString());

        last.setText("Patil-Deshmukh");
        save.performClick();
        // The screen finishes only after saving. The new last name must then be both on the server
        // and in the local preferences.
        assertTrue(StandIn.await(profile::isFinishing));
        assertEquals("Patil-Deshmukh", StandIn.server.store().profileByMobile(SANJAY).get("LastName").getAsString());
        assertEquals("Patil-Deshmukh", verification().getString("LastName", ""));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void numberOfWrongLengthOrEmptyIsRefusedAndWrongCodeIsNotAccepted() {
        Activity home = StandIn.home();
        tapDrawer(home, 10);
        Activity number = StandIn.follow(home);
        chooseCountry(number, "India");
        EditText field = number.findViewById(R.id.edt_VerifyMoNo);

        field.setText("");
        number.findViewById(R.id.btn_Next).performClick();
        // An empty number only marks the field with an error and opens no confirm dialog.
        assertTrue(field.getError() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        field.setText("98220");
        number.findViewById(R.id.btn_Next).performClick();
        // A number of the wrong length gets a toast instead, and still no dialog.
        assertEquals("Please enter valid mobile number", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity code = submitNumber(number, SANJAY);
        String right = StandIn.server.store().codeFor(SANJAY);
        ((EditText) code.findViewById(R.id.edt_verificationCode)).setText(right.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.btn_sendVerification).performClick();
        assertTrue(StandIn.await(() -> "Verification code does not match".equals(toast())));
        // A rejected code empties the field and leaves the user logged out.
        assertEquals("", ((EditText) code.findViewById(R.id.edt_verificationCode)).getText().toString());
        assertFalse("Yes".equals(verification().getString("Login", "")));

        // Resend keeps the number's code and says so.
        code.findViewById(R.id.txt_resendVerification).performClick();
        assertTrue(StandIn.await(() -> "Verification code sent successfully".equals(toast())));
        // Resending must not replace the number's code on the server.
        assertEquals(right, StandIn.server.store().codeFor(SANJAY));
    }
}
