/*
 * Robolectric tests for what a business owner does: register and edit a business, pay, manage
 * admins by number or from contacts, add and delete products, step down, delete, and have bad
 * forms refused. `connect` starts a server of this class's own from `stubs/server/seed.json` and
 * points the app at it; the `@After` method stops it and points the app back at `StandIn.server`,
 * so changes made here never reach the shared server. Helpers open whatever activity a screen
 * started, pick spinner items, tap adapter rows and run the photo crop screen. Assertions read the
 * server's `Store` directly, and `PhoneBook` supplies two contacts to the add-from-contacts
 * screen.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.calrovex.dainikaikya.maps.TestDragMarker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;


@RunWith(RobolectricTestRunner.class)
public class BusinessOwnerTest {

    /** A server of this test's own, fresh from the seed, so the businesses changed here are not the ones other tests read. */
    static StandInServer own;

    static Store store() {
        return own.store();
    }

    @Before
    public void connect() throws Exception {
        // Done first, before the app is pointed away from the shared server below.
        StandIn.connect();
        ActivityBusinessName.BUSINESS_DELETED = false; // as at a fresh start of the app
        // Seeded from the same file on every test, so each test sees the businesses as the seed
        // has them.
        own = StandInServer.start(0, Store.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)));
        // From here on the app talks to this class's server.
        StandIn.pointAt(own.base());
        // A spinner reports a selection once, after layout, as on a device (Robolectric's default
        // also reports it at once from setSelection, which twice resets the form's place chain).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @org.junit.After
    public void realSpinnersOff() {
        // Cleared so tests outside this class keep Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        own.stop();
        // Points the app back at the shared server that other tests expect.
        StandIn.pointAt(StandIn.server.base());
    }

    /** The next activity the screen starts, built and shown, with its controller (to pause/resume it). */
    static ActivityController<? extends Activity> open(Activity from) {
        Intent[] next = new Intent[1];
        // The intent is peeked inside the wait and only consumed after the assertion.
        StandIn.await(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        // If nothing was started, the wait returned false and this fails with the source screen's
        // name.
        assertNotNull("nothing started from " + from, next[0]);
        // Consumes the intent so the next call sees the activity started after it.
        shadowOf(from).getNextStartedActivity();
        try {
            // The activity class is resolved from the intent's component name, so the caller needs
            // no class of its own.
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home feed → menu "Explore". */
    static Activity explore() {
        Activity home = StandIn.home();
        // The menu item with this id is the one that starts Explore.
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        return StandIn.follow(home);
    }

    /** Explore → "My businesses". */
    static ActivityMyBusiness myBusinesses(Activity explore) {
        ListView rows = explore.findViewById(R.id.lv_explore_local);
        // Position 1 of the Explore list is taken to be "My businesses".
        shadowOf(rows).performItemClick(1);
        ActivityMyBusiness mine = (ActivityMyBusiness) StandIn.follow(explore);
        ListView list = mine.findViewById(R.id.listbusiness);
        // The businesses load from the server, so the list's adapter is waited for before
        // returning.
        assertTrue(StandIn.await(() -> list.getAdapter() != null));
        return mine;
    }

    /** Lets delayed work on the main thread run (the business page loads 500 ms after it opens), then waits for the condition. */
    static boolean later(java.util.function.BooleanSupplier condition) {
        // Advances the main looper by a second, enough to pass the 500 ms delay before the page
        // starts loading.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return StandIn.await(condition);
    }

    static void grant(String... permissions) {
        // Granted on the application, so every activity in the test sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void pick(Spinner spinner, String item) {
        // Spinners fill from the server, so the item is waited for before selecting it.
        assertTrue(StandIn.await(() -> indexOf(spinner, item) >= 0));
        // Because of the real spinner selection property set in `connect`, the selection is
        // reported once, after layout.
        spinner.setSelection(indexOf(spinner, item));
        StandIn.await(() -> true);
    }

    static int indexOf(Spinner spinner, String item) {
        // -1 when the spinner has no adapter yet or no item matches; otherwise the first match.
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        return -1;
    }

    /** Taps the row of an adapter-backed list whose text is given (rows handle their own clicks). */
    static void tapRow(ListView list, String text) {
        // Waits for at least one row before scanning.
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and not taken from the visible children, so
            // rows that are off screen can be tapped too.
            View row = list.getAdapter().getView(i, null, list);
            // Matches a row holding a text exactly equal to the given one.
            if (StandIn.texts(row).contains(text)) {
                row.performClick();
                StandIn.await(() -> true);
                return;
            }
        }
        // Reached when no row holds the text.
        throw new AssertionError("no row " + text);
    }

    /** A photo picked in the crop screen and cropped. */
    static void addPhoto(ActivityController<? extends Activity> form, int color) throws Exception {
        // The add-photo button starts the crop screen for a result.
        form.get().findViewById(R.id.image_addpics).performClick();
        // The for-result request is kept, because the crop screen's result must be handed back for
        // this same request.
        ShadowActivity.IntentForResult cropStart = shadowOf(form.get()).peekNextStartedActivityForResult();
        ActivityController<? extends Activity> crop = open(form.get());
        // Named by colour so the two photos in one test go to different files.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".png");
        // A small 60 by 40 bitmap filled with one colour, so each photo is real image data.
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen's own request for an image is answered with the file's URI, as a gallery
        // pick would be.
        Intent chooser = shadowOf(crop.get()).getNextStartedActivityForResult().intent;
        shadowOf(crop.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The crop button is found by its caption rather than by id.
        clickText(crop.get().getWindow().getDecorView(), "Crop");
        assertTrue(crop.get().isFinishing());
        // The crop screen's result code and data are passed to the form as the answer to its
        // original request.
        shadowOf(form.get()).receiveResult(cropStart.intent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
    }

    static void clickText(View root, String text) {
        // Every TextView in the tree whose text equals the given one is clicked, depth-first; a
        // match's own children are not searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
    }

    static JsonObject businessNamed(String name) {
        // Returns the first business with the name, or null when none has it.
        for (JsonObject b : store().businesses()) if (s(b, "BusinessName").equals(name)) return b;
        return null;
    }

    static String s(JsonObject o, String key) {
        // Returns "" for a null object, a missing key or a JSON null, so callers can call equals
        // on the result without a null check; `s(null, "BusinessName")` gives "".
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    @Test
    public void registerANewBusinessFromMyBusinesses() throws Exception {
        StandIn.logIn("9822000004");
        // Granted up front so the camera, storage and location steps below go ahead without
        // permission prompts.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity explore = explore();
        ActivityMyBusiness mine = myBusinesses(explore);
        // The register menu item starts the registration form.
        shadowOf(mine).clickMenuItem(R.id.item_register);
        ActivityController<? extends Activity> ctl = open(mine);
        ActivityRegisterBusiness form = (ActivityRegisterBusiness) ctl.get();

        ((EditText) form.findViewById(R.id.edtTxt_BusinessName)).setText("Neha Tiffin Service");
        pick(form.findViewById(R.id.spinner_SelectBusinessNature), "Services");
        // category picker: main category, sub-category, tag
        form.findViewById(R.id.bt_selectcat).performClick();
        // A one-element array so the wait's lambda can hand back the dialog it found.
        DialogFragment[] picker = new DialogFragment[1];
        // The category picker is a dialog fragment found by its tag; its view is created after it
        // is shown, so both are waited for.
        assertTrue(StandIn.await(() -> (picker[0] = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("dialog_notes")) != null
                && picker[0].getView() != null));
        View sheet = picker[0].getView();
        tapRow(sheet.findViewById(R.id.list), "Food");
        tapRow(sheet.findViewById(R.id.list_subcat), "Restaurants");
        ListView tags = sheet.findViewById(R.id.list_tags);
        // The first tag of the subcategory is ticked; its value is checked later through the saved
        // Tags.
        View tagRow = tags.getAdapter().getView(0, null, tags);
        ((CheckBox) tagRow.findViewById(R.id.chbContent)).performClick();
        // Closing the sheet keeps the choices made in it.
        sheet.findViewById(R.id.iv_cancel).performClick();
        // a typed tag
        EditText tag = form.findViewById(R.id.edtTxt_Tags);
        tag.setText("Tiff");
        // Appended after setText, so the field's text changes twice before the tag is added.
        tag.append("in");
        form.findViewById(R.id.btn_addtags).performClick();
        // location chain
        pick(form.findViewById(R.id.spinner_SelectState), "Maharashtra");
        // The label over each spinner is clicked before picking from it, as a user would open it.
        form.findViewById(R.id.tv_spinner_SelectDistrict).performClick();
        pick(form.findViewById(R.id.spinner_SelectDistrict), "Pune");
        form.findViewById(R.id.tv_spinner_SelectTaluka).performClick();
        pick(form.findViewById(R.id.spinner_SelectTaluka), "Haveli");
        form.findViewById(R.id.tv_spinner_SelectCity).performClick();
        pick(form.findViewById(R.id.spinner_SelectCity), "Pune");
        form.findViewById(R.id.tv_spinner_SelectArea).performClick();
        pick(form.findViewById(R.id.spinner_SelectArea), "Kothrud");
        // coordinates from the map picker
        form.findViewById(R.id.btn_GetLatLong).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog starts the map picker.
        shadowOf(choose).clickOnItem(1);
        ActivityController<? extends Activity> mapCtl = open(form);
        TestDragMarker map = (TestDragMarker) mapCtl.get();
        GoogleMap[] gm = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> gm[0] = m);
        assertTrue(StandIn.await(() -> gm[0] != null));
        // Taps a point on the map, which the picker uses as the business's position.
        gm[0].standInClick(new LatLng(18.5074, 73.8077));
        // the tapped point shows its marker even where no address is found for it
        assertEquals(1, gm[0].standInMarkers().size());
        assertEquals(new LatLng(18.5074, 73.8077), gm[0].standInMarkers().get(0).getPosition());
        // Setting the location closes the map screen.
        map.findViewById(R.id.bt_setlocation).performClick();
        assertTrue(map.isFinishing());
        // The form is paused and resumed as it would be when the map screen closes over it.
        ctl.pause().resume();
        // two photos
        addPhoto(ctl, Color.RED);
        addPhoto(ctl, Color.BLUE);
        ((CheckBox) form.findViewById(R.id.checkbox_)).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        // The form closes only after the server has accepted the business.
        assertTrue(StandIn.await(form::isFinishing));

        JsonObject saved = businessNamed("Neha Tiffin Service");
        assertNotNull(saved);
        // The picked nature, category, typed tag, area and tapped latitude all reach the stored
        // business.
        assertEquals("4", s(saved, "NatureOfBusinessId"));
        assertEquals("[\"8\"]", saved.get("Categories").toString());
        // The subcategory, the ticked tag and the typed tag are stored in this order.
        assertEquals("[\"Restaurants\",\"Restaurant\",\"Tiffin\"]", saved.get("Tags").toString());
        assertEquals("9001", s(saved, "AreaId"));
        // Stored as the string of the tapped latitude.
        assertEquals("18.5074", s(saved, "Latitude"));
        // Both cropped photos were uploaded.
        assertEquals(2, images(saved).size());
        // Closes the first list, so a fresh one is opened from the same Explore screen and loads
        // the new business.
        mine.finish();
        ActivityMyBusiness again = myBusinesses(explore);
        ListView list = again.findViewById(R.id.listbusiness);
        // The list shows each business as its name, " - " and its serial number.
        row(list, "Neha Tiffin Service - " + s(saved, "BusinessSerialNumber")).findViewById(R.id.txtView_OrganizationName).performClick();
        Activity page = StandIn.follow(again);
        assertTrue(page instanceof ActivityBusinessName);
        // `later` lets the page's delayed load run before its texts are checked.
        assertTrue(later(() -> StandIn.texts(page.getWindow().getDecorView()).containsAll(
                List.of("Neha Tiffin Service", "Kothrud Pune, Maharashtra, India", "Restaurant", "Tiffin", "1/2"))));
    }

    /** The row of the list whose texts contain the text, as the list's adapter draws it. */
    static View row(android.widget.AdapterView<?> list, String text) {
        // Waits for at least one row before scanning.
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matched against the row texts joined into one string, so the text can be part of a
            // larger one: "Bright Tutorials" matches a row showing "Bright Tutorials - B7004".
            if (StandIn.texts(row).toString().contains(text)) return row;
        }
        // Reached when no row holds the text.
        throw new AssertionError("no row with " + text + " in " + list);
    }

    static List<JsonObject> images(JsonObject business) {
        // Reads the business's "images" array.
        return images(business, "images");
    }

    static List<JsonObject> images(JsonObject business, String table) {
        List<JsonObject> out = new java.util.ArrayList<>();
        // Gson returns the array's own objects, so changes the server makes to them later show
        // through the list.
        business.getAsJsonArray(table).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    @Test
    public void editMyBusinessPhotosLogoAndSaveAgain() {
        StandIn.logIn("9822000001");
        ActivityMyBusiness mine = myBusinesses(explore());
        // The edit icon on the business's row opens the registration form filled in.
        row(mine.findViewById(R.id.listbusiness), "Shree Plumbing Works").findViewById(R.id.image_editbusiness).performClick();
        ActivityController<? extends Activity> ctl = open(mine);
        ActivityRegisterBusiness form = (ActivityRegisterBusiness) ctl.get();
        android.widget.AdapterView<?> strip = form.findViewById(R.id.listviewimages);
        // The form is filled from the server, so its two photos are waited for.
        assertTrue(StandIn.await(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 2));
        assertEquals("Shree Plumbing Works", ((EditText) form.findViewById(R.id.edtTxt_BusinessName)).getText().toString());
        assertTrue(StandIn.texts(form.findViewById(R.id.lltags)).containsAll(List.of("Plumber", "Pipe fitting", "Bathroom repair")));
        Spinner nature = form.findViewById(R.id.spinner_SelectBusinessNature);
        // The nature spinner is set from the stored business once its items have loaded.
        assertTrue(StandIn.await(() -> "Services".equals(String.valueOf(nature.getSelectedItem()))));
        // The waits below read fields of this same object, so they rely on the server changing it
        // in place.
        JsonObject stored = store().business("7001");

        // the second photo becomes the default; the strip reloads from the server
        strip.getAdapter().getView(1, null, strip).findViewById(R.id.chkBox_SetDefaultImg).performClick();
        // Photo 700102 becomes the default and the strip, reloaded from the server, shows its box
        // ticked.
        assertTrue(StandIn.await(() -> s(stored, "DefaultImageId").equals("700102") && strip.getAdapter().getCount() == 2
                && ((CheckBox) strip.getAdapter().getView(1, null, strip).findViewById(R.id.chkBox_SetDefaultImg)).isChecked()));
        // the first (no longer default) photo is deleted
        View first = strip.getAdapter().getView(0, null, strip);
        // Once it is no longer the default, the first photo shows its delete icon.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_delete).getVisibility());
        first.findViewById(R.id.iv_delete).performClick();
        // Deleting leaves one photo on the server and one in the strip.
        assertTrue(StandIn.await(() -> images(stored).size() == 1 && strip.getAdapter().getCount() == 1));
        // the logo goes
        form.findViewById(R.id.txtView_deleteLogo).performClick();
        // The logo is deleted only once the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(() -> "Business logo deleted successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, form.findViewById(R.id.ll_logo).getVisibility());
        // After the logo's deletion the stored images array is empty.
        assertTrue(images(stored).isEmpty());

        ((EditText) form.findViewById(R.id.edtTxt_BusinessName)).setText("Shree Plumbing and Sanitary Works");
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(StandIn.await(form::isFinishing));
        // A save writes the new name and keeps the nature and tags the form was filled with.
        assertEquals("Shree Plumbing and Sanitary Works", s(stored, "BusinessName"));
        assertEquals("4", s(stored, "NatureOfBusinessId"));
        assertTrue(stored.get("Tags").toString().contains("Pipe fitting"));
    }

    /** Explore → My businesses → the named business's page, loaded. */
    static ActivityBusinessName page(ActivityMyBusiness mine, String name) {
        // Clicking the row's name opens the business page.
        row(mine.findViewById(R.id.listbusiness), name).findViewById(R.id.txtView_OrganizationName).performClick();
        ActivityBusinessName page = (ActivityBusinessName) StandIn.follow(mine);
        // `later` lets the page's delayed load run before its name is looked for.
        assertTrue(later(() -> StandIn.texts(page.getWindow().getDecorView()).contains(name)));
        return page;
    }

    /** A caption in the app's chosen language. */
    static String label(String key) {
        // Read through `LabelText`, so expected captions follow the app's chosen language and are
        // never fixed strings.
        return new com.calrovex.dainikaikya.caption.LabelText(RuntimeEnvironment.getApplication()).getLabel(key);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void myBusinessesListsOpensAndPays() {
        StandIn.logIn("9822000001");
        ActivityMyBusiness mine = myBusinesses(explore());
        ListView list = mine.findViewById(R.id.listbusiness);
        // This owner has two businesses.
        assertEquals(2, list.getAdapter().getCount());
        View unpaid = row(list, "Bright Tutorials - B7004");
        // The pay link shows on the unpaid business's row.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_pay).getVisibility());
        unpaid.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(mine).getNextStartedActivity();
        assertEquals(com.calrovex.dainikaikya.paymentgateway.ActivityPackages.class.getName(), pay.getComponent().getClassName());
        // The packages screen is started for business 7004.
        assertEquals("7004", pay.getStringExtra("BusinessId"));
        // Opening the other business's page checks that its row leads to its page.
        page(mine, "Shree Plumbing Works");
    }

    @Test
    public void manageAdminsAddByNumberRemoveAndTransfer() {
        StandIn.logIn("9822000001");
        ActivityBusinessName page = page(myBusinesses(explore()), "Shree Plumbing Works");
        // On the business page this menu item opens the admin list.
        shadowOf(page).clickMenuItem(R.id.manageadmin);
        Activity admins = StandIn.follow(page);
        ListView members = admins.findViewById(R.id.listmembers);
        // The member list loads from the server, so its two rows are waited for.
        assertTrue(StandIn.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2));
        assertTrue(StandIn.texts(row(members, "9822000002")).contains(label("#Admin#")));

        // add one by name and number
        shadowOf(admins).clickMenuItem(R.id.manageadmin);
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btAddAdmin).performClick();
        Activity add = StandIn.follow(admins);
        Spinner country = add.findViewById(R.id.spinnerCountry);
        assertTrue(StandIn.await(() -> country.getAdapter() != null && country.getAdapter().getCount() > 0));
        ((EditText) add.findViewById(R.id.etname)).setText("Ravi Kulkarni");
        ((EditText) add.findViewById(R.id.edt_VerifyMoNo)).setText("9822000099");
        add.findViewById(R.id.btn_VerifyNext).performClick();
        // Verifying the number returns to a fresh admin list.
        Activity again = StandIn.follow(add);
        assertEquals("Admin added", toast());
        ListView list = again.findViewById(R.id.listmembers);
        // The new admin makes three members.
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        assertTrue(StandIn.texts(row(list, "9822000099")).contains("Ravi Kulkarni"));

        // remove him
        row(list, "9822000099").findViewById(R.id.ivdelete).performClick();
        // Removal only happens once the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the stored members and the list drop back to two.
        assertTrue(StandIn.await(() -> store().business("7001").getAsJsonArray("members").size() == 2 && list.getAdapter().getCount() == 2));

        // hand the business to Priya
        row(list, "9822000002").findViewById(R.id.txtView_transferownership).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the transfer the screen starts the home screen, which is waited for.
        assertTrue(StandIn.await(() -> shadowOf(again).peekNextStartedActivity() != null));
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Ownership transferred successfully", toast());
        for (JsonObject m : images(store().business("7001"), "members"))
            assertEquals(s(m, "ProfileId").equals("502"), s(m, "isOwner").equals("true"));
    }

    @Test
    public void addAdminFromThePhonesContacts() {
        StandIn.logIn("9822000001");
        grant(Manifest.permission.READ_CONTACTS);
        // Registers `PhoneBook` under the contacts authority, so the contacts screen reads its two
        // rows.
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        ActivityBusinessName page = page(myBusinesses(explore()), "Bright Tutorials");
        shadowOf(page).clickMenuItem(R.id.manageadmin);
        Activity admins = StandIn.follow(page);
        shadowOf(admins).clickMenuItem(R.id.manageadmin);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btaddfromcontact).performClick();
        Activity contacts = StandIn.follow(admins);
        ListView lv = contacts.findViewById(R.id.lv_Contacts);
        // Both contacts from `PhoneBook` are listed.
        assertTrue(StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        // Selects the first contact.
        shadowOf(lv).performItemClick(0);
        contacts.findViewById(R.id.btn_AddSelectedAdmins).performClick();
        Activity back = StandIn.follow(contacts);
        assertTrue(back instanceof ActivityManageAdmins);
        ListView list = back.findViewById(R.id.listmembers);
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // The contact's number "98220 00004" shows as "9822000004", without the space, with the
        // admin label.
        assertTrue(StandIn.texts(row(list, "9822000004")).contains(label("#Admin#")));
    }

    @Test
    public void productsAddEditSeeAndDelete() {
        StandIn.logIn("9822000001");
        Activity explore = explore();
        ActivityMyBusiness mine = myBusinesses(explore);
        ActivityBusinessName page = page(mine, "Bright Tutorials");
        page.findViewById(R.id.tv_add_product).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.ed_date)).setText("Class 12 physics batch");
        sheet.findViewById(R.id.bt_submit).performClick();
        ListView offer = page.findViewById(R.id.listView_WeOffer);
        // Business 7004 has one product to start with, so the new one makes two.
        assertTrue(StandIn.await(() -> offer.getAdapter() != null && offer.getAdapter().getCount() == 2));
        assertEquals("Product added successfully", toast());

        // see it, then edit it
        shadowOf(offer).performItemClick(indexOfRow(offer, "Class 12 physics batch"));
        Activity details = StandIn.follow(page);
        assertTrue(details instanceof ActivityProductDetails);
        // The edit link on the details screen opens the product form.
        details.findViewById(R.id.tv_editproduct).performClick();
        Activity edit = StandIn.follow(details);
        assertTrue(edit instanceof ActivityAddProduct);
        ((EditText) edit.findViewById(R.id.edt_ProductDescription)).setText("Evening batch, 20 seats");
        ((EditText) edit.findViewById(R.id.edt_ProductTags)).setText("Physics, Class 12");
        edit.findViewById(R.id.btn_SaveProduct).performClick();
        // Saving closes the form once the server answers.
        assertTrue(StandIn.await(edit::isFinishing));

        // the page reloads the product, whose details show the server's tags
        ActivityBusinessName reloaded = page(mine, "Bright Tutorials");
        ListView offer2 = reloaded.findViewById(R.id.listView_WeOffer);
        assertTrue(StandIn.await(() -> offer2.getAdapter() != null && offer2.getAdapter().getCount() == 2));
        shadowOf(offer2).performItemClick(indexOfRow(offer2, "Class 12 physics batch"));
        Activity shown = StandIn.follow(reloaded);
        // The tags typed as "Physics, Class 12" come back from the server as separate texts.
        assertTrue(StandIn.texts(shown.getWindow().getDecorView()).containsAll(List.of("Class 12 physics batch", "Physics", "Class 12")));
        shown.findViewById(R.id.tv_delete_product).performClick();
        // Deleting only happens once the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity after = StandIn.follow(shown);
        // Deleting returns to the business page.
        assertTrue(after instanceof ActivityBusinessName);
        // One product is left, the one the business started with.
        assertEquals(1, images(store().business("7004"), "products").size());
    }

    static int indexOfRow(ListView list, String text) {
        // Unlike `row`, a row matches only if one of its texts equals the text exactly.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (StandIn.texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        // Reached when no row holds the text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void ownerDeletesBusinessAndAnAdminStepsDown() {
        // This user is an admin of business 7001, not its owner.
        StandIn.logIn("9822000002");
        ActivityMyBusiness mine = myBusinesses(explore());
        ActivityBusinessName page = page(mine, "Shree Plumbing Works");
        shadowOf(page).clickMenuItem(R.id.exit_as_a_admin);
        // Stepping down happens once the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(page::isFinishing));
        assertEquals(label("#Done#"), toast());
        // Called directly so the list reloads from the server without the activity being
        // restarted.
        mine.onResume();
        ListView list = mine.findViewById(R.id.listbusiness);
        // The business leaves the list, which drops to two rows.
        assertTrue(StandIn.await(() -> !StandIn.texts(list).toString().contains("Shree Plumbing Works") && list.getAdapter().getCount() == 2));

        // the owner cannot step down: the spinner closes with a message
        ActivityBusinessName owned = page(mine, "Annapurna Bakery");
        shadowOf(owned).clickMenuItem(R.id.exit_as_a_admin);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // For the owner the page still closes, but with an error toast.
        assertTrue(StandIn.await(owned::isFinishing));
        assertEquals(label("#SomethingWentWrong#"), toast());
        // The progress dialog must not be left showing after the refusal.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        ActivityBusinessName bakery = page(mine, "Annapurna Bakery");
        // a delete that cannot reach the server closes the spinner with a message
        StandIn.pointAt("http://127.0.0.1:1");
        // The current toast is kept so the wait below notices a new toast by identity, even if its
        // text repeats an earlier one.
        Toast shown = ShadowToast.getLatestToast();
        shadowOf(bakery).clickMenuItem(R.id.deletebusiness);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(() -> ShadowToast.getLatestToast() != shown));
        assertEquals(label("#SomethingWentWrong#"), toast());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The failed request leaves business 7002 stored.
        assertNotNull(store().business("7002"));
        // Points the app back at this class's server before trying again.
        StandIn.pointAt(own.base());
        shadowOf(bakery).clickMenuItem(R.id.deletebusiness);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.await(bakery::isFinishing));
        // With the server reachable, business 7002 is removed from the store.
        assertEquals(null, store().business("7002"));
        mine.onResume();
        // After reloading, the list has a single business left.
        assertTrue(StandIn.await(() -> !StandIn.texts(list).toString().contains("Annapurna Bakery") && list.getAdapter().getCount() == 1));
    }

    @Test
    public void emptyRequiredFieldsAreRefused() {
        StandIn.logIn("9822000003");
        ActivityMyBusiness mine = myBusinesses(explore());
        // Business count before submitting, to prove nothing was added.
        int before = store().businesses().size();
        shadowOf(mine).clickMenuItem(R.id.item_register);
        ActivityRegisterBusiness form = (ActivityRegisterBusiness) StandIn.follow(mine);
        Spinner nature = form.findViewById(R.id.spinner_SelectBusinessNature);
        // More than one entry means the natures have loaded from the server.
        assertTrue(StandIn.await(() -> nature.getAdapter() != null && nature.getAdapter().getCount() > 1));
        ((EditText) form.findViewById(R.id.edtTxt_ContactNumber1)).setText("");
        ((EditText) form.findViewById(R.id.edtTxt_EmailAddress)).setText("not-an-address");
        form.findViewById(R.id.btn_submit).performClick();
        String message = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
        // All missing or invalid fields are listed in one message: the "please enter" caption, two
        // spaces, the field captions joined by ", " in form order, and a final full stop.
        assertEquals(label("#PleaseEnter#") + "  " + label("#NatureOfBusiness#") + ", " + label("#BusinessName#") + ", "
                + label("#ContactNumber1#") + ", " + label("#ValidEmailAddress#") + ", " + label("#State#") + ", "
                + label("#District#") + ", " + label("#Taluka#") + ", " + label("#City#") + ".", message);
        StandIn.await(() -> true);
        // Nothing is stored and the form stays open.
        assertEquals(before, store().businesses().size());
        assertTrue(!form.isFinishing());

        // an admin needs a name and a number
        ActivityBusinessName page = page(mine, "Care Dental Clinic");
        shadowOf(page).clickMenuItem(R.id.manageadmin);
        Activity admins = StandIn.follow(page);
        shadowOf(admins).clickMenuItem(R.id.manageadmin);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btAddAdmin).performClick();
        Activity add = StandIn.follow(admins);
        Spinner country = add.findViewById(R.id.spinnerCountry);
        assertTrue(StandIn.await(() -> country.getAdapter() != null && country.getAdapter().getCount() > 0));
        ((EditText) add.findViewById(R.id.edt_VerifyMoNo)).setText("9822000077");
        // Only a number is given, with no name.
        add.findViewById(R.id.btn_VerifyNext).performClick();
        assertEquals(label("#PleseEnterAllDetails#"), toast());
        // The refused admin is not stored; business 7003 keeps its one member.
        assertEquals(1, store().business("7003").getAsJsonArray("members").size());
    }

    @Test
    public void businessExamplesReopenedListEachSampleOnce() {
        StandIn.logIn("9822000003");
        ActivityMyBusiness mine = myBusinesses(explore());
        shadowOf(mine).clickMenuItem(R.id.item_register);
        ActivityRegisterBusiness form = (ActivityRegisterBusiness) StandIn.follow(mine);
        pick(form.findViewById(R.id.spinner_SelectBusinessNature), "Services");
        // opened, closed and opened again until the samples for Services (the last is Catering) have come
        List<String> shown = new java.util.ArrayList<>();
        // The samples load after the nature is picked, so each try opens the examples dialog,
        // reads its items and dismisses it, until the list ends with "Catering".
        assertTrue(StandIn.await(() -> {
            form.findViewById(R.id.iv_info_tags).performClick();
            AlertDialog examples = ShadowAlertDialog.getLatestAlertDialog();
            shown.clear();
            for (int i = 0; i < examples.getListView().getAdapter().getCount(); i++)
                shown.add(String.valueOf(examples.getListView().getAdapter().getItem(i)));
            examples.dismiss();
            return !shown.isEmpty() && shown.get(shown.size() - 1).equals("Catering");
        }));
        // The samples appear once each and in this order, with no copies from earlier opens.
        assertEquals(List.of("Plumbing", "Electrician", "Catering"), shown);
    }

    /** The phone's contacts for the add-from-contacts test: two people, rows as the Phone table gives them. */
    public static class PhoneBook extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no projection, the name and number columns are used.
            String[] cols = projection != null ? projection : new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER};
            android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
            Object[][] people = {{"Neha Joshi", "98220 00004"}, {"Plumber Raju", "9000011111"}};
            for (Object[] p : people) {
                // Each requested column gets the name, the number, or null, so the cursor fits
                // whatever projection the screen asks for.
                Object[] rowv = new Object[cols.length];
                for (int k = 0; k < cols.length; k++)
                    rowv[k] = cols[k].equals(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? p[0]
                            : cols[k].equals(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER) ? p[1] : null;
                c.addRow(rowv);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations store nothing: inserts return null and updates or deletes
            // report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
