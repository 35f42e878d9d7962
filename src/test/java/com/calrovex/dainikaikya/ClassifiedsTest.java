/*
 * Robolectric tests for the classifieds feature, run screen by screen from the home feed through
 * Explore into the public list, the posting form and the user's own list. They compare what the
 * screens render with records in the StandIn server's "classifieds" table, filtered and ordered
 * here by the same rules the app should use. The helpers drive the UI: opening screens, picking
 * autocomplete suggestions, dates and dialogs, and waiting through StandIn.await for asynchronous
 * results. StandIn.connect runs before each test, and tests that post first log in with
 * StandIn.logIn.
 */
package com.calrovex.dainikaikya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calrovex.dainikaikya.classes.URLDrawable;
import com.calrovex.dainikaikya.horizontallistview.HorizontalListView;
import com.calrovex.dainikaikya.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import eu.janmuller.android.simplecropimage.CropImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Calendar;
import javax.imageio.ImageIO;
import android.app.Dialog;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ClassifiedsTest {

    @Before
    public void connect() throws Exception {
        // Runs before every test, so each test starts from a state set up by StandIn.connect.
        StandIn.connect();
    }

    /** From the home feed: the menu's "Explore". */
    static Activity explore() {
        Activity home = StandIn.home();
        // Clicks the menu item with this id and follows the activity it starts, which the callers
        // then treat as the Explore screen.
        shadowOf(home).clickMenuItem(R.id.action_ChangeLanguage);
        return StandIn.follow(home);
    }

    /** On the Explore screen, the row with the given text. */
    static Activity open(Activity explore, String row) {
        ListView list = explore.findViewById(R.id.lv_explore_local);
        List<String> rows = Arrays.asList(explore.getResources().getStringArray(R.array.explore_local_items));
        // The click position is the row's index in the explore_local_items string array, so the
        // row text must match an entry exactly. Otherwise indexOf gives -1.
        shadowOf(list).performItemClick(rows.indexOf(row));
        return StandIn.follow(explore);
    }

    /** The texts of every row the list's adapter holds. */
    static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A null adapter yields an empty list rather than an exception. Each row view is built
        // fresh with a null convertView, so all rows are read, not only the visible ones.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.addAll(StandIn.texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** Types into an autocomplete box and picks the suggestion that contains the given text. */
    static void pick(AutoCompleteTextView box, String typed, String suggestion) {
        box.setText(typed);
        // One-element array because the lambda below can only write to an effectively final
        // variable. It keeps the index of the matching suggestion.
        int[] at = {-1};
        // Waits until the adapter's filtered items include one containing the suggestion text. If
        // none ever appears the assertion fails before any completion is attempted.
        assertTrue(StandIn.await(() -> {
            ListAdapter a = box.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (a.getItem(i).toString().contains(suggestion)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }));
        box.showDropDown();
        // Idling the main looper lets the drop-down post its pending work, so the list selection
        // below applies to a shown popup.
        shadowOf(Looper.getMainLooper()).idle();
        box.setListSelection(at[0]);
        // Completes with the selected item, as a user tap would, so the box and any listener see
        // the chosen suggestion.
        box.performCompletion();
    }

    /** The server's live classifieds (seeded and posted), newest first. */
    static List<JsonObject> classifieds(Predicate<JsonObject> which) {
        // Reads the whole table, with no live filter unless the predicate adds one. It orders by
        // LastUpdatedDate compared as strings, then reversed.
        return StandIn.server.store().table("classifieds").stream().filter(which)
                .sorted(Comparator.comparing((JsonObject c) -> c.get("LastUpdatedDate").getAsString()).reversed())
                .collect(Collectors.toList());
    }

    /** Not past its end date: the ads the public list shows. */
    static boolean live(JsonObject c) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // Formatting today and parsing it back drops the time of day. An ad ending today is
            // therefore still live, and one that ended yesterday is not. An empty EndDate counts
            // as open-ended.
            return s(c, "EndDate").isEmpty() || !f.parse(s(c, "EndDate")).before(f.parse(f.format(new java.util.Date())));
        } catch (java.text.ParseException e) {
            // An unparseable EndDate is treated as live, so such an ad is expected in the list.
            return true;
        }
    }

    static String s(JsonObject o, String key) {
        // Missing keys read as "" so the predicates and comparisons below never meet null.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The search rule: the word in an ad's tags, categories, text or city. */
    static Predicate<JsonObject> mentions(String word) {
        // The four fields are joined with spaces and compared case-insensitively. "RENT" therefore
        // matches an ad whose City field holds "Trent", since this is a substring test, not a
        // whole-word test.
        return c -> (s(c, "Tags") + " " + s(c, "CategoryList") + " " + s(c, "ClassifiedText") + " " + s(c, "City"))
                .toLowerCase().contains(word.toLowerCase());
    }

    /** The ads' texts as a row shows them (HTML rendered). */
    static List<String> texts(List<JsonObject> ads) {
        // Html.fromHtml with null image getter and tag handler turns stored markup into plain
        // text, which matches the text a row's txt_first shows.
        return ads.stream().map(c -> Html.fromHtml(s(c, "ClassifiedText"), null, null).toString()).collect(Collectors.toList());
    }

    /** The texts of one view of each list row, as the adapter builds them. */
    static List<String> rowTexts(ListView list, int viewId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Reads only the view with the given id in each freshly built row. The cast assumes
            // that view is a TextView in every row.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(viewId)).getText().toString());
        }
        return out;
    }

    @Test
    public void browseSearchByTagAndCityAndFilterByAnAdsTag() {
        ActivityClassfields screen = (ActivityClassfields) open(explore(), "Classifieds");
        ListView list = screen.findViewById(R.id.listview_Classified);

        // The first page: the newest ads, one more than a page to tell that more exist.
        List<String> newest = texts(classifieds(ClassifiedsTest::live)).subList(0, 11);
        // subList throws if fewer than 11 live ads are stored, so the seeded data must hold at
        // least that many.
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_first).equals(newest)));

        // A tag of one ad, picked from its tag dialog, lists every ad that mentions it.
        int row = rowTexts(list, R.id.txt_first).indexOf("Accountant needed for a small firm, part time");
        // Scrolling makes the row a laid-out child. getChildAt indexes visible children only,
        // hence the offset by the first visible position.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        rowView.findViewById(R.id.txt_tagstwo).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView tagList = tags.findViewById(R.id.listView_TagList);
        assertEquals(Arrays.asList("accounts", "part time"), shown(tagList));
        // Position 1 is "part time", as the assertion above fixes the dialog's order.
        shadowOf(tagList).performItemClick(1);
        List<String> partTime = texts(classifieds(mentions("part time").and(ClassifiedsTest::live)));
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_first).equals(partTime)));

        // A tag typed in and a city picked from the suggestions.
        pick(screen.findViewById(R.id.edt_CityName), "Nas", "Nashik");
        ((EditText) screen.findViewById(R.id.edt_EnterTagSearch)).setText("rent");
        // The city is picked before the search icon is clicked, so the screen's CityId field holds
        // the chosen city's id when the query runs.
        screen.findViewById(R.id.imgView_SearchImg).performClick();
        List<String> rentInNashik = texts(classifieds(mentions("rent").and(ClassifiedsTest::live).and(c -> s(c, "CityId").equals(screen.CityId))));
        // Guards against an empty expectation, which would also match an empty list and prove
        // nothing.
        assertFalse(rentInNashik.isEmpty());
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_first).equals(rentInNashik)));
    }

    /** A JPEG file of the given size, as a camera or the gallery would hand over. */
    static File jpeg(int width, int height) throws Exception {
        // A 640×480 call gives an orange frame with a blue oval centred at (160,120) of size
        // 320×240.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.setColor(java.awt.Color.BLUE);
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        // Written to the app's cache directory, so the app can read it through a file Uri.
        File file = File.createTempFile("gallery", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        assertTrue(StandIn.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The assignment inside the condition stores the dialog only when all earlier checks
            // pass. The non-null comparison after it keeps the result true.
            return d != null && d.isShowing() && d.findViewById(id) != null && (found[0] = d) != null;
        }));
        return found[0];
    }

    static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the month passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's date listener, which writes the date into the
        // field. Idling then runs anything that listener posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown. Otherwise it reads the tv_Toast view of a
        // custom toast layout, not a plain toast text.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.tv_Toast)).getText().toString();
    }

    @Test
    public void postAClassifiedWithACroppedPhotoFromTheGallery() throws Exception {
        StandIn.logIn("9822000003");
        Activity explore = explore();
        ActivityClassfields classifieds = (ActivityClassfields) open(explore, "Classifieds");
        shadowOf(classifieds).clickMenuItem(R.id.action_AddBlogers);
        ActivitySubmitClassified form = (ActivitySubmitClassified) StandIn.follow(classifieds);
        Spinner language = form.findViewById(R.id.asc_spinner_LanguageSelection);
        // The form is used only once both its language spinner has an adapter and its
        // UniqueIdNumber is set. That id is later the key for finding the stored ad.
        assertTrue(StandIn.await(() -> language.getAdapter() != null && form.UniqueIdNumber != null));

        // "Classified for": two categories from the server's list.
        form.findViewById(R.id.asc_btn_SelectClassifiedFor).performClick();
        // Waits for a showing dialog holding the category list before the cast to the AppCompat
        // AlertDialog.
        AlertDialog categories = (AlertDialog) dialogWith(R.id.dialogListView);
        ListView names = categories.findViewById(R.id.dialogListView);
        List<String> shownNames = shown(names);
        // Items are checked by the positions of their names, so the test does not depend on the
        // server's category order.
        names.setItemChecked(shownNames.indexOf("Vehicles"), true);
        names.setItemChecked(shownNames.indexOf("Bikes"), true);
        categories.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Vehicles, Bikes", ((TextView) form.findViewById(R.id.asc_tvClassifiedTags)).getText().toString());

        // A photo from the gallery, cropped to a square.
        File photo = jpeg(640, 480);
        // A 640×480 source, so a square crop can be at most 480 on a side.
        form.findViewById(R.id.asc_tvUploadPhoto).performClick();
        dialogWith(R.id.btn_TakePickViaGallery).findViewById(R.id.btn_TakePickViaGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Hands the picked file back as the gallery result. The form should then start a crop
        // activity, taken as the next started activity below.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        // The crop screen is built from the form's own intent, so it sees the same extras. Its
        // Save button is found by its label.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        for (View v : cropper.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("Save")) v.performClick();
        }
        // Feeds the cropper's real result code and data back to the form, which adds the cropped
        // image to the strip.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        HorizontalListView strip = form.findViewById(R.id.asc_horizontalListView);
        assertEquals(1, strip.getAdapter().getCount());

        // The dates, the city and the text.
        Calendar start = Calendar.getInstance();
        // Start is tomorrow and end is 30 days after start. The ad is therefore live, and the
        // stored EndDate must equal end in dd/MM/yyyy.
        start.add(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 30);
        pickDate(form.findViewById(R.id.asc_ed_StartDate), start);
        pickDate(form.findViewById(R.id.asc_ed_EndDate), end);
        pick(form.findViewById(R.id.asc_ed_CityAutoCmplt), "Pun", "Pune");
        ((EditText) form.findViewById(R.id.asc_ed_ClassifiedDetail)).setText("Bicycle for sale, 21 gears, barely used");
        ((EditText) form.findViewById(R.id.asc_ed_Tags)).setText("bicycle, sale");
        form.findViewById(R.id.asc_btn_Submit).performClick();
        // Submission is asynchronous. The form finishing signals that the server accepted the
        // post.
        assertTrue(StandIn.await(form::isFinishing));
        assertEquals("Successfuly Added", toast());

        JsonObject ad = StandIn.server.store().table("classifieds").stream()
                .filter(c -> s(c, "ClassifiedId").equals(form.UniqueIdNumber)).findFirst().get();
        assertEquals("Vehicles, Bikes", s(ad, "CategoryList"));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(end.getTime()), s(ad, "EndDate"));

        // Listed for everyone: found by its tag in its city.
        pick(classifieds.findViewById(R.id.edt_CityName), "Pun", "Pune");
        ((EditText) classifieds.findViewById(R.id.edt_EnterTagSearch)).setText("bicycle");
        // The search must return exactly one row whose text begins with the posted detail. The
        // city and tag together narrow the results to it.
        classifieds.findViewById(R.id.imgView_SearchImg).performClick();
        ListView list = classifieds.findViewById(R.id.listview_Classified);
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_first).size() == 1 && rowTexts(list, R.id.txt_first).get(0).startsWith("Bicycle for sale, 21 gears, barely used")));

        // The photo went up cropped to a square and comes back from the server among the poster's
        // own classifieds.
        String photoUrl = Constant.ClassifiedImagePath + s(ad, "ClassifiedId") + "/" + s(ad, "ThumbImage");
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(
                StandIn.server.store().upload(photoUrl.substring(StandIn.server.base().length()))));
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // Square and under 480 wide, so the image was cropped and scaled, not passed through at
        // its 640×480 size.
        assertTrue(uploaded.getWidth() < 480);
        // The public list shows it in the ad's text, fetched from the server.
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_first);
        // The ad text carries its photo as an ImageSpan. Its source must be the exact upload URL.
        ImageSpan[] inText = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(photoUrl, inText[0].getSource());
        // The URLDrawable's inner drawable becomes a BitmapDrawable once the image arrives. A
        // matching width shows the uploaded file was fetched.
        assertTrue(StandIn.await(() -> ((URLDrawable) inText[0].getDrawable()).drawable instanceof BitmapDrawable
                && ((BitmapDrawable) ((URLDrawable) inText[0].getDrawable()).drawable).getBitmap().getWidth() == uploaded.getWidth()));
        ActivityMyClassfields mine = (ActivityMyClassfields) open(explore, "My classifieds");
        ListView myList = mine.findViewById(R.id.list_MyClassifieds);
        assertTrue(StandIn.await(() -> myList.getChildCount() > 0));
        ImageView thumb = myList.getChildAt(0).findViewById(R.id.img_MyClassifieds);
        // The thumbnail's bitmap must be one the image loader cached for that URL, so the My
        // classifieds row loaded it through that loader.
        assertTrue(StandIn.await(() -> thumb.getDrawable() instanceof BitmapDrawable
                && MemoryCacheUtils.findCachedBitmapsForImageUri(photoUrl, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) thumb.getDrawable()).getBitmap())));
    }

    @Test
    public void myClassifiedsListsTheUsersOwnAndDeletesOne() {
        StandIn.logIn("9822000004");
        // Read after logIn, since ownership is matched on the device id the stored ads carry.
        String device = Constant.device_id;
        ActivityMyClassfields mine = (ActivityMyClassfields) open(explore(), "My classifieds");
        ListView list = mine.findViewById(R.id.list_MyClassifieds);
        // No live filter here, so expired ads of this device are expected in this list too.
        List<JsonObject> own = classifieds(c -> s(c, "DeviceId").equals(device));
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_MyClassifiedText).equals(texts(own))));

        // Deletes the top row, which is own.get(0), the newest of this device's ads.
        list.getChildAt(0).findViewById(R.id.image_DeleteClassified).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.await(() -> "Classified successfully deleted".equals(ShadowToast.getTextOfLatestToast())));
        String gone = s(own.get(0), "ClassifiedId");
        assertTrue(classifieds(c -> s(c, "ClassifiedId").equals(gone)).isEmpty());
        // The rest keep their order, and the list is updated without reopening the screen.
        assertEquals(texts(own.subList(1, own.size())), rowTexts(list, R.id.txt_MyClassifiedText));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAfterTheLastAd() {
        ActivityClassfields screen = (ActivityClassfields) open(explore(), "Classifieds");
        ListView list = screen.findViewById(R.id.listview_Classified);
        List<String> all = texts(classifieds(ClassifiedsTest::live));
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_first).equals(all.subList(0, 11))));
        // Scrolling to position 10, the last of the 11 loaded rows, triggers the next fetch.
        list.setSelection(10);
        // Expects up to 22 rows, capped by the live total. With 15 live ads all 15 are expected.
        assertTrue(StandIn.await(() -> rowTexts(list, R.id.txt_first).equals(all.subList(0, Math.min(all.size(), 22)))));
    }

    @Test
    public void postingNeedsALoginAndTheDetailsAndKeepsThePickedLanguage() {
        ActivityClassfields classifieds = (ActivityClassfields) open(explore(), "Classifieds");
        shadowOf(classifieds).clickMenuItem(R.id.action_AddBlogers);
        // Without a login the add action leads to mobile-number verification instead of the form.
        assertTrue(StandIn.follow(classifieds) instanceof ActivityVerifyMobileNumber);

        StandIn.logIn("9822000001");
        shadowOf(classifieds).clickMenuItem(R.id.action_AddBlogers);
        ActivitySubmitClassified form = (ActivitySubmitClassified) StandIn.follow(classifieds);
        assertTrue(StandIn.await(() -> form.UniqueIdNumber != null));
        ((EditText) form.findViewById(R.id.asc_ed_Tags)).setText("bicycle");
        EditText details = form.findViewById(R.id.asc_ed_ClassifiedDetail);
        // Whitespace only must count as empty: the field shows "Required", the form stays open and
        // nothing is stored.
        details.setText("   ");
        form.findViewById(R.id.asc_btn_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Required", String.valueOf(details.getError()));
        assertFalse(form.isFinishing());
        assertTrue(classifieds(c -> s(c, "ClassifiedId").equals(form.UniqueIdNumber)).isEmpty());

        // With the details, it is stored under the language picked in the form (English), not the app's.
        assertEquals("2", Constant.LangaugeId);
        Spinner language = form.findViewById(R.id.asc_spinner_LanguageSelection);
        assertTrue(StandIn.await(() -> language.getAdapter() != null));
        language.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        details.setText("Tabla lessons at home");
        form.findViewById(R.id.asc_btn_Submit).performClick();
        assertTrue(StandIn.await(form::isFinishing));
        assertEquals("1", s(classifieds(c -> s(c, "ClassifiedId").equals(form.UniqueIdNumber)).get(0), "LanguageId"));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedIntoTheStrip() throws Exception {
        StandIn.logIn("9822000001");
        ActivityClassfields classifieds = (ActivityClassfields) open(explore(), "Classifieds");
        shadowOf(classifieds).clickMenuItem(R.id.action_AddBlogers);
        ActivitySubmitClassified form = (ActivitySubmitClassified) StandIn.follow(classifieds);
        form.findViewById(R.id.asc_tvUploadPhoto).performClick();
        dialogWith(R.id.btn_TakePickViaCamera).findViewById(R.id.btn_TakePickViaCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its photo where it was told to.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the JPEG bytes through the content resolver to the EXTRA_OUTPUT Uri the form
        // supplied. The result intent below is then empty, so the form must read the photo from
        // that Uri.
        try (OutputStream o = form.getContentResolver().openOutputStream(out)) {
            o.write(Files.readAllBytes(jpeg(800, 600).toPath()));
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        for (View v : cropper.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("Save")) v.performClick();
        }
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        HorizontalListView strip = form.findViewById(R.id.asc_horizontalListView);
        // The strip must be visible as well as hold exactly one cropped image.
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getCount());
    }
}
