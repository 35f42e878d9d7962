/*
 * Search screen that lets the user pick a search term in one of three ways: a grid of featured
 * tags, an expandable list of categories with their subcategories and tags, or a search box whose
 * dropdown is filled from the server as the user types. The chosen term is then handed on and the
 * screen closes. onCreate wires the views and starts the background loads: GetTopCat fills the
 * grid, and GetBusinessExamples fills the static category lists unless an earlier instance already
 * filled them. AutocompleteGETMyBusiness refills the dropdown on each qualifying keystroke. Every
 * selection path writes the term into Constant.SearchText, sets
 * ActivityServices.resume_without_changes, and starts a fresh ActivityServices carrying the term
 * only when the activity was opened with a "from" extra, before calling finish. The three request
 * tasks share one pattern: a form-encoded POST to Constant.BASE_URL, a JSON reply whose "status"
 * must equal "true", and view updates made in onPostExecute on the main thread.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.CustomAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.classes.TopCategories;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and the state shared by the listeners and the inner tasks; the adapters and
 * tasks are non-static inner classes, so they read these fields and call finish and startActivity
 * on the enclosing activity directly.
 */
public class ActivityCategoryExpandableOptionMenu extends
        AppCompatActivity {

    /**
     * progressDialog covers the category load; progressDialog1 covers the featured-tag load only
     * when the categories come from the static cache, so each onCreate shows only one of them.
     */
    ProgressDialog progressDialog, progressDialog1;
    ImageView iv_search, cancel;
    /**
     * Search box whose dropdown is fed by AutocompleteGETMyBusiness; its text becomes the search
     * term when iv_search is tapped or a suggestion is picked.
     */
    CustomAutoCompleteTextView filter;
    LabelText labelText;

    /**
     * Backing list of the dropdown adapter, holding the deduplicated tag names from the latest
     * autocomplete reply; it is cleared at the start of each request and again after a term is
     * chosen.
     */
    ArrayList<String> arr_autocompletebusinessname = new ArrayList<>();
    ExpandableListView listView;
    /**
     * Static, so the category headers outlive this activity and are reused by the next instance in
     * the same process; onCreate skips the category request when _listDataChild is non-empty.
     * GetBusinessExamples appends to these lists, and _listDataHeader_icons_path must stay
     * index-aligned with _listDataHeader because the adapter reads both by group position.
     */
    static ArrayList<String> _listDataHeader = new ArrayList<String>();
    static ArrayList<String> _listDataHeader_icons_path = new ArrayList<String>();
    /**
     * Maps each header name to its flattened children: every subcategory name followed by the tag
     * names parsed from that subcategory's tags string.
     */
    static HashMap<String, ArrayList<String>> _listDataChild = new HashMap<String, ArrayList<String>>();
    ArrayAdapter<String> dataAdapter;
    /**
     * True when the launching intent carries a "from" extra; at every selection point it chooses
     * between starting a new ActivityServices with the term and simply finishing back to the
     * caller.
     */
    boolean createNewActivityServices = false;

    /**
     * The autocomplete request last started, kept so the next keystroke can cancel it before
     * starting another.
     */
    AutocompleteGETMyBusiness autocompleteGETMyBusiness;
    LinearLayout ll_searchtext;
    /**
     * Featured tags for the grid; cleared in GetTopCat.onPreExecute and refilled in its
     * onPostExecute.
     */
    ArrayList<TopCategories> arr_top_cat = new ArrayList<>();
    GridView grid;
    NetworkManager networkManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_expandable);
        networkManager = new NetworkManager(ActivityCategoryExpandableOptionMenu.this);
        labelText = new LabelText(ActivityCategoryExpandableOptionMenu.this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        // The title is wrapped in an HTML font tag so it renders white over the red bar; labelText
        // supplies the localized string for each #Key# lookup.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#Search#") + "</font>"));
        // Both dialogs are non-cancelable, so the user cannot dismiss them and waits until the
        // task that showed them cancels them.
        progressDialog = new ProgressDialog(ActivityCategoryExpandableOptionMenu.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));

        progressDialog1 = new ProgressDialog(ActivityCategoryExpandableOptionMenu.this);
        progressDialog1.setCancelable(false);
        progressDialog1.setMessage(labelText.getLabel("#PleaseWait#"));

        // Only the presence of the "from" key matters; its value is not read here.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("from")) {
                createNewActivityServices = true;
            }
        }
        System.out.println("createNewActivityServices=" + createNewActivityServices);
        listView = (ExpandableListView) findViewById(R.id.listView);
        grid = (GridView) findViewById(R.id.grid);
        // Keeps the keyboard closed when the screen opens, even though the search box is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        filter = (CustomAutoCompleteTextView) findViewById(R.id.filter);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        cancel = (ImageView) findViewById(R.id.cancel);
        ll_searchtext = findViewById(R.id.ll_searchtext);
        filter.setHint(labelText.getLabel("#SearchProductService#"));
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
                // beforeTextChanged runs before each edit and receives the text as it stood before
                // that edit, so a query goes out once the box already holds at least two
                // characters; typing "u" after "pl" sends "pl". The previous task is cancelled
                // first, and since a cancelled AsyncTask skips onPostExecute, an older reply
                // cannot replace the dropdown.
                if (charSequence.length() > 1) {
                    // send query to the server
                    if (networkManager.isConnectedToInternet()) {
                        if (autocompleteGETMyBusiness != null) {
                            autocompleteGETMyBusiness.cancel(true);
                        }

                        autocompleteGETMyBusiness = new AutocompleteGETMyBusiness(charSequence.toString());
                        autocompleteGETMyBusiness.execute();

                    } else {
                        Toast.makeText(ActivityCategoryExpandableOptionMenu.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the cancel icon only while the box holds text, and hides it again once the
                // text is emptied.
                if (s.toString().equalsIgnoreCase("") || filter.getText().equals("")) {
                    cancel.setVisibility(View.GONE);
                } else
                    cancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide virtual keyboard
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the text check, so it goes away even when the box
                // is empty and the screen stays open.
                inputManager.hideSoftInputFromWindow(
                        iv_search.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // A non-empty term is stored globally, the suggestion list is emptied and the
                // screen closes. With createNewActivityServices set, the term also travels as the
                // "SearchText" extra, next to "FromMyBusiness"="SearchBusiness", to a new
                // ActivityServices, and resume_without_changes is set false. Otherwise the flag is
                // set true and finish returns to the screen underneath.
                if (!filter.getText().toString().equals("")) {
                    Constant.SearchText = filter.getText().toString();
                    filter.clearFocus();

                    if (arr_autocompletebusinessname.size() > 0 && arr_autocompletebusinessname != null) {
                        arr_autocompletebusinessname.clear();
                    }
                    if (createNewActivityServices) {
                        ActivityServices.resume_without_changes = false;
                        Intent i2 = new Intent(ActivityCategoryExpandableOptionMenu.this, ActivityServices.class);
                        i2.putExtra("FromMyBusiness", "SearchBusiness");
                        i2.putExtra("SearchText", Constant.SearchText);
                        startActivity(i2);
                    } else {
                        ActivityServices.resume_without_changes = true;

                    }
                    // Runs on both branches, so once a term is chosen this screen is removed
                    // whether or not a new ActivityServices was started.
                    finish();

                }
            }
        });
        filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // hide virtual keyboard
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        filter.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // AutoCompleteTextView writes the picked suggestion into the box before calling
                // this listener, so the box text here is the selected tag name.
                Constant.SearchText = filter.getText().toString();
                // dismiss dropdown menu
                filter.dismissDropDown();
                filter.clearFocus();

                if (arr_autocompletebusinessname.size() > 0 && arr_autocompletebusinessname != null) {
                    arr_autocompletebusinessname.clear();
                }
                if (createNewActivityServices) {
                    ActivityServices.resume_without_changes = false;
                    Intent i2 = new Intent(ActivityCategoryExpandableOptionMenu.this, ActivityServices.class);
                    i2.putExtra("FromMyBusiness", "SearchBusiness");
                    i2.putExtra("SearchText", Constant.SearchText);
                    startActivity(i2);
                } else {
                    ActivityServices.resume_without_changes = true;
                }
                finish();


            }
        });

        // The featured grid is requested whenever the device is online, whether or not the
        // categories are cached.
        if (networkManager.isConnectedToInternet()) {
            new GetTopCat().execute();
        } else {
            Toast.makeText(ActivityCategoryExpandableOptionMenu.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
        }
        // A non-empty static map means an earlier instance already parsed the categories, so the
        // list is bound straight from the cache with no category request.
        if (_listDataChild.size() > 0) {
            ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(ActivityCategoryExpandableOptionMenu.this, _listDataHeader, _listDataChild, _listDataHeader_icons_path);
            listView.setAdapter(expandableListAdapter);
        } else {
            if (networkManager.isConnectedToInternet()) {
                new GetBusinessExamples().execute();
            } else {
                Toast.makeText(ActivityCategoryExpandableOptionMenu.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
            }
        }


        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Resolves the tapped row through the same header-name lookup the adapter uses;
                // the child can be a subcategory name or one of its tag names, and either becomes
                // the search term.
                Constant.SearchText = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                Constant.SearchText = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                if (createNewActivityServices) {
                    ActivityServices.resume_without_changes = false;
                    Intent i2 = new Intent(ActivityCategoryExpandableOptionMenu.this, ActivityServices.class);
                    i2.putExtra("FromMyBusiness", "SearchBusiness");
                    i2.putExtra("SearchText", _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition));
                    startActivity(i2);
                } else {
                    ActivityServices.resume_without_changes = true;
                }

                finish();
                // Returning false leaves the click unconsumed; by this point the activity is
                // already finishing.
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only finishes; unlike onBackPressed it leaves
            // ActivityServices.resume_without_changes as it was.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a tag cloud into parent for a list of subcategories: one PredicateLayout per
     * subcategory, headed by a bold gray subcategory chip and then one chip per tag, with a spacer
     * row between subcategories but not after the last. Every chip is clickable and leads through
     * the search-and-finish path, using the chip's view tag, which equals its text, as the term.
     */
    public void addTagsLayout(Context context,
                              LinearLayout parent, ArrayList<SubCat> subCatArrayList) {

        for (int i = 0; i < subCatArrayList.size(); i++) {
            ArrayList<InfoRowdata> arr_new = new ArrayList<>();

            // Tags arrive as comma-separated prefix:name pieces; only pieces that split into
            // exactly two parts on ':' are kept, using the trimmed second part. "3:Plumber,
            // 9:Electrician" gives chips "Plumber" and "Electrician", while a piece like
            // "Carpenter" or "1:a:b" is dropped. A string without a comma is handled as one piece.
            if (subCatArrayList.get(i).getTags().contains(",")) {
                String[] multipleobj = subCatArrayList.get(i).getTags().toString().split(",");
                for (int j = 0; j < multipleobj.length; j++) {
                    String[] singleobj = multipleobj[j].toString().split(":");
                    if (singleobj.length == 2) {
                        arr_new.add(new InfoRowdata(false, subCatArrayList.get(i).getMaincatname(), subCatArrayList.get(i).getSubcatname(), "", singleobj[1].toString().trim(), subCatArrayList.get(i).getSubcat_masterid()));
                        System.out.println("arr_new multipleobj= " + singleobj[1].toString());

                    }
                }
            } else {
                String[] singleobj = subCatArrayList.get(i).getTags().toString().split(":");
                if (singleobj.length == 2) {
                    arr_new.add(new InfoRowdata(false, subCatArrayList.get(i).getMaincatname(), subCatArrayList.get(i).getSubcatname(), "", singleobj[1].toString().trim(), subCatArrayList.get(i).getSubcat_masterid()));
                    System.out.println("arr_new singleobj= " + singleobj[1].toString());

                }
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Each subcategory gets its own PredicateLayout so that its heading and tag chips are
            // grouped in one container before it is added to parent.
            PredicateLayout predicateLayout = new PredicateLayout(this);
            predicateLayout.setLayoutParams(lp);
            int j = 0;

            for (j = 0; j < arr_new.size(); j++) {
                // The heading is added only in front of the first tag, so a subcategory whose tags
                // give no valid pieces contributes an empty layout with no heading.
                if (j == 0) {
                    // sub category heading in front of its tags
                    final LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater.inflate(R.layout.simple_text_cat, null);

                    TextView filter = (TextView) view1.findViewById(R.id.filter);
                    ImageView widget_title_icon = (ImageView) view1.findViewById(R.id.widget_title_icon);
                    widget_title_icon.setVisibility(View.GONE);
                    String tag = String.valueOf(j);
                    int idx = tag.lastIndexOf(':');
                    filter.setText(arr_new.get(j).getSubcat_name());
                    filter.setTag(arr_new.get(j).getSubcat_name());
                    filter.setTypeface(Typeface.DEFAULT_BOLD);
                    filter.setSingleLine(true);
                    filter.setTextColor(ContextCompat.getColor(this, R.color.black));
                    filter.setBackgroundColor(ContextCompat.getColor(ActivityCategoryExpandableOptionMenu.this, R.color.light_gray));
                    filter.setTag(arr_new.get(j).getSubcat_name());
                    filter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The heading's term is the subcategory name stored as the view's tag.
                            Constant.SearchText = v.getTag().toString();

                            if (createNewActivityServices) {
                                ActivityServices.resume_without_changes = false;
                                Intent i2 = new Intent(ActivityCategoryExpandableOptionMenu.this, ActivityServices.class);
                                i2.putExtra("FromMyBusiness", "SearchBusiness");
                                i2.putExtra("SearchText", v.getTag().toString());
                                startActivity(i2);
                            } else {
                                ActivityServices.resume_without_changes = true;
                            }
                            finish();
                        }
                    });
                    predicateLayout.addView(view1, new ViewGroup.LayoutParams(2, 0));

                    final LayoutInflater inflater1 = (LayoutInflater) context.getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Adds a second copy of the row layout with its title and icon hidden and only
                    // tv_view shown, placed between the heading and the first tag chip.
                    View view2 = inflater1.inflate(R.layout.simple_text_cat, null);

                    TextView filter2 = (TextView) view2.findViewById(R.id.filter);
                    filter2.setVisibility(View.GONE);
                    ImageView widget_title_icon2 = (ImageView) view2.findViewById(R.id.widget_title_icon);
                    widget_title_icon2.setVisibility(View.GONE);
                    TextView tv_view = (TextView) view2.findViewById(R.id.tv_view);
                    tv_view.setVisibility(View.VISIBLE);

                    predicateLayout.addView(view2, new ViewGroup.LayoutParams(2, 0));
                }
                // Every tag, including the first, gets its own chip whose text and view tag are
                // the parsed tag name.
                final LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater.inflate(R.layout.simple_text_cat, null);

                TextView filter = (TextView) view1.findViewById(R.id.filter);
                ImageView widget_title_icon = (ImageView) view1.findViewById(R.id.widget_title_icon);
                widget_title_icon.setVisibility(View.GONE);
                String tag = String.valueOf(j);
                int idx = tag.lastIndexOf(':');
                filter.setText(arr_new.get(j).getTags());
                filter.setSingleLine(true);
                filter.setTag(arr_new.get(j).getTags());
                filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constant.SearchText = v.getTag().toString();
                        if (createNewActivityServices) {
                            ActivityServices.resume_without_changes = false;
                            Intent i2 = new Intent(ActivityCategoryExpandableOptionMenu.this, ActivityServices.class);
                            i2.putExtra("FromMyBusiness", "SearchBusiness");
                            i2.putExtra("SearchText", v.getTag().toString());
                            startActivity(i2);
                        } else {
                            ActivityServices.resume_without_changes = true;
                        }
                        finish();
                    }
                });

                predicateLayout.addView(view1, new ViewGroup.LayoutParams(2, 0));
            }
            // The subcategory's layout is attached even when arr_new is empty.
            parent.addView(predicateLayout);

            // Spacer between subcategories: a row layout with everything hidden except view_space,
            // skipped after the last entry so the block does not end in a gap.
            if (i != (subCatArrayList.size() - 1)) {
                final LayoutInflater inflater1 = (LayoutInflater) context.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view2 = inflater1.inflate(R.layout.simple_text_cat, null);

                TextView filter2 = (TextView) view2.findViewById(R.id.filter);
                filter2.setVisibility(View.GONE);
                ImageView widget_title_icon2 = (ImageView) view2.findViewById(R.id.widget_title_icon);
                widget_title_icon2.setVisibility(View.GONE);
                View view_space = view2.findViewById(R.id.view_space);
                view_space.setVisibility(View.VISIBLE);
                parent.addView(view2);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always marks ActivityServices.resume_without_changes true, whatever
        // createNewActivityServices is, and never starts a new ActivityServices.
        ActivityServices.resume_without_changes = true;
        finish();
    }


    /**
     * One subcategory row from the category reply: its parent's name, its own name, its raw tags
     * string and its MasterCategoryId. The fields start as empty strings, but the constructor
     * overwrites all four with whatever it receives.
     */
    static class SubCat {
        String maincatname = "", subcatname = "", tags = "", subcat_masterid = "";

        public SubCat(String maincatname, String subcatname, String tags, String subcat_masterid) {
            this.maincatname = maincatname;
            this.subcatname = subcatname;
            this.tags = tags;
            this.subcat_masterid = subcat_masterid;
        }

        public String getSubcat_masterid() {
            return subcat_masterid;
        }

        public void setSubcat_masterid(String subcat_masterid) {
            this.subcat_masterid = subcat_masterid;
        }

        public String getMaincatname() {
            return maincatname;
        }

        public void setMaincatname(String maincatname) {
            this.maincatname = maincatname;
        }

        public String getSubcatname() {
            return subcatname;
        }

        public void setSubcatname(String subcatname) {
            this.subcatname = subcatname;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }

    /**
     * One parsed tag chip for addTagsLayout: the tag name in Tags plus the names of its main
     * category and subcategory. addTagsLayout always passes false for isclicked and an empty
     * BusinessTypeCategoryId.
     */
    public class InfoRowdata {
        String Tags, subcat_masterid;
        public String BusinessTypeCategoryId, maincat_name, subcat_name;
        public boolean isclicked = false;

        public InfoRowdata(boolean isclicked, String maincat_name, String subcat_name
                , String businessTypeCategoryId
                , String tags, String subcat_masterid) {

            this.isclicked = isclicked;
            this.subcat_name = subcat_name;
            this.maincat_name = maincat_name;
            this.BusinessTypeCategoryId = businessTypeCategoryId;
            this.Tags = tags;
            this.subcat_masterid = subcat_masterid;
        }

        public String getSubcat_masterid() {
            return subcat_masterid;
        }

        public void setSubcat_masterid(String subcat_masterid) {
            this.subcat_masterid = subcat_masterid;
        }

        public String getSubcat_name() {
            return subcat_name;
        }

        public void setSubcat_name(String subcat_name) {
            this.subcat_name = subcat_name;
        }

        public String getMaincat_name() {
            return maincat_name;
        }

        public void setMaincat_name(String maincat_name) {
            this.maincat_name = maincat_name;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String tags) {
            Tags = tags;
        }

        public String getBusinessTypeCategoryId() {
            return BusinessTypeCategoryId;
        }

        public void setBusinessTypeCategoryId(String businessTypeCategoryId) {
            BusinessTypeCategoryId = businessTypeCategoryId;
        }

        public boolean isIsclicked() {
            return isclicked;
        }

        public void setIsclicked(boolean isclicked) {
            this.isclicked = isclicked;
        }

        /**
         * Reads the same field as getSubcat_name, and setSubCatName writes that same subcat_name.
         */
        public String getSubCatName() {
            return subcat_name;
        }

        public void setSubCatName(String subcat_name) {
            this.subcat_name = subcat_name;
        }


    }

    /**
     * A main category name with its subcategories, the row model for Adapter_MainCategories. The
     * list is stored as given, not copied, so later changes to the caller's list show here.
     */
    static class MainCat {
        String maincat_name;
        ArrayList<SubCat> arr_all_sub_cat = new ArrayList<>();

        public MainCat(String maincat_name, ArrayList<SubCat> arr_all_sub_cat) {
            this.maincat_name = maincat_name;
            this.arr_all_sub_cat = arr_all_sub_cat;
        }

        public String getMaincat_name() {
            return maincat_name;
        }

        public void setMaincat_name(String maincat_name) {
            this.maincat_name = maincat_name;
        }

        public ArrayList<SubCat> getArr_all_sub_cat() {
            return arr_all_sub_cat;
        }

        public void setArr_all_sub_cat(ArrayList<SubCat> arr_all_sub_cat) {
            this.arr_all_sub_cat = arr_all_sub_cat;
        }
    }


    /**
     * Adapter for listView: groups are header names, children are looked up by header name in the
     * child map, and each group shows an icon loaded from the entry at the same index in the icon
     * path list. It keeps references to the lists it is given, so it reads the static lists that
     * GetBusinessExamples fills.
     */
    class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        ArrayList<String> main_cat_img_paths = new ArrayList<String>();
        private ArrayList<String> _listDataHeader = new ArrayList<String>(); // header titles
        // child data in format of header title, child title
        private HashMap<String, ArrayList<String>> _listDataChild;
        private DisplayImageOptions options;

        public ExpandableListAdapter(Context context, ArrayList<String> listDataHeader,
                                     HashMap<String, ArrayList<String>> listChildData, ArrayList<String> main_cat_img_paths1) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.main_cat_img_paths = main_cat_img_paths1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Requires every header name to have a list in the child map; a header without one
            // makes this method and getChildrenCount throw a NullPointerException.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positions double as ids; hasStableIds returns false, so the list does not rely on
            // them staying the same after the data changes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Reuses convertView when the list supplies one and inflates only otherwise; the child
            // text is set on every call, so a recycled row never keeps an old label.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_item, null);
            }

            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.expandedListItem);

            txtListChild.setText(childText);

            return convertView;
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();

        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            // Reads the icon by group position, so the icon list must be at least as long as the
            // header list.
            String main_cat_img_path = main_cat_img_paths.get(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group_, null);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.listTitle);
            lblListHeader.setText(headerTitle);

            ImageView imgListChild = (ImageView) convertView
                    .findViewById(R.id.imgListChild);
            // Category icons live under /images/Category/ on Constant.shareUrl; an IconFile of
            // "a.png" gives shareUrl + "/images/Category/a.png".
            String path = Constant.shareUrl + "/images/Category/" + main_cat_img_path;

            System.out.println("FinalImagePath group -->" + path);

            try {
                // The loader fetches the image in the background; any exception from starting it
                // is printed, and the row is still returned with its title set.
                // Placeholder while loading, memory and disk caching, EXIF orientation, and
                // RGB_565 bitmaps, which take two bytes per pixel instead of the four of
                // ARGB_8888.
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.gm_new_def)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(path, imgListChild, options);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Loads every category and subcategory in one request, turns them into the static header, icon
     * and child lists, then binds a new ExpandableListAdapter. progressDialog covers the screen
     * from onPreExecute until the end of onPostExecute, including when the request fails.
     */
    public class GetBusinessExamples extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        String BusinessId = "";

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // The category request is always made with BusinessId "0".
            BusinessId = "0";
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url1 = Constant.BASE_URL;
            // Parameters go in the POST body rather than the URL, as key=value pairs joined with
            // '&'.
            String urlParameters = "Action=getbusinesscategoriesforsearch&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + BusinessId;
            System.out.println("getbusinesscategories= " + urlParameters);
            HttpURLConnection connection = null;

            // Create connection
            try {
                URL url;
                url = new URL(url1);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");

                connection.setDoOutput(true);
                // The body has to be written and closed before getResponseCode, which completes
                // the request and waits for the reply.
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int res = connection.getResponseCode();
                // Any code other than 200, or an I/O or parse error, leaves getStatus as "" and
                // jsonObject unset, so onPostExecute skips parsing and only cancels the dialog.
                if (res == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream;
                    // get stream
                    inputStream = connection.getInputStream();
                    // set result to input stream
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

                    String inputLine;
                    StringBuffer response = new StringBuffer();
                    // readLine strips line breaks, so the lines are joined into one string before
                    // parsing; the JSON does not depend on them.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    String jsonString = response.toString();
                    System.out.println("jsonString getbusinesscategories ==" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // getStatus() is AsyncTask's own method and returns the task's state; the String field
            // getStatus is what the next line compares with "true".
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        ArrayList<String> arr_main_cat_names = new ArrayList<String>();
                        ArrayList<String> arr_main_ids = new ArrayList<String>();
                        ArrayList<SubCat> arr_all_sub_cat = new ArrayList<>();
                        ArrayList<MainCat> arr_final = new ArrayList<>();

                        // First pass: rows whose ParentMasterCategoryId is "0" are main
                        // categories. Each one adds its name, id and IconFile to parallel lists
                        // and to the static headers, so on a first load position i means the same
                        // category in arr_main_cat_names, arr_main_ids, _listDataHeader_icons_path
                        // and _listDataHeader.
                        JSONArray jsonArray = jsonObject.getJSONArray("dtData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                            if (jsonObject1.getString("ParentMasterCategoryId").equalsIgnoreCase("0")) {
                                String MasterCategoryId = jsonObject1.getString("MasterCategoryId");
                                String CategoryName = "";
                                // A LangaugeId of "1" selects NativeCategoryName and any other
                                // value selects CategoryName; the same choice is made for
                                // subcategories below.
                                if (Constant.LangaugeId.equalsIgnoreCase("1")) {
                                    CategoryName = jsonObject1.getString("NativeCategoryName");
                                } else {
                                    CategoryName = jsonObject1.getString("CategoryName");
                                }
                                String IconFile = jsonObject1.getString("IconFile");
                                if (!arr_main_cat_names.contains(CategoryName.trim())) {
                                    arr_main_cat_names.add(CategoryName.trim());
                                    arr_main_ids.add(MasterCategoryId.trim());
                                    _listDataHeader_icons_path.add(IconFile);
                                    _listDataHeader.add(CategoryName.trim());
                                }
                            }
                        }

                        // Second pass: for each main category, all rows are scanned again for
                        // those whose ParentMasterCategoryId equals its id. With 3 main categories
                        // and 40 rows, that is 120 row parses.
                        for (int i = 0; i < arr_main_ids.size(); i++) {

                            ArrayList<SubCat> arr_sub_cat = new ArrayList<SubCat>();
                            ArrayList<String> aar_expandachild = new ArrayList<String>();
                            String parent_master_cat_id = arr_main_ids.get(i).toString();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray.get(j).toString());
                                if (jsonObject1.getString("ParentMasterCategoryId").equalsIgnoreCase(parent_master_cat_id)) {

                                    String CategoryName = "";
                                    if (Constant.LangaugeId.equalsIgnoreCase("1")) {
                                        CategoryName = jsonObject1.getString("NativeCategoryName");
                                    } else {
                                        CategoryName = jsonObject1.getString("CategoryName");
                                    }
                                    String Tags = jsonObject1.getString("Tags");
                                    String subcat_masterid = jsonObject1.getString("MasterCategoryId");
                                    arr_sub_cat.add(new SubCat(arr_main_cat_names.get(i).toString().trim(), CategoryName.trim(), Tags, subcat_masterid));

                                    // The child list interleaves each subcategory name with its
                                    // tag names. A subcategory "Plumbing" with tags
                                    // "1:Plumber,2:Pipe fitter" contributes "Plumbing", "Plumber",
                                    // "Pipe fitter" in that order. Tag pieces are filtered the
                                    // same way as in addTagsLayout: a piece is kept only if it
                                    // splits into exactly two parts.
                                    aar_expandachild.add(CategoryName.trim());
                                    if (Tags.contains(",")) {
                                        String[] multipleobj = Tags.toString().split(",");
                                        for (int k = 0; k < multipleobj.length; k++) {
                                            String[] singleobj = multipleobj[k].toString().split(":");
                                            if (singleobj.length == 2) {
                                                aar_expandachild.add(singleobj[1].toString().trim());
                                                System.out.println("arr_new multipleobj= " + singleobj[1].toString());

                                            }
                                        }
                                    } else {
                                        String[] singleobj = Tags.toString().split(":");
                                        if (singleobj.length == 2) {
                                            aar_expandachild.add(singleobj[1].toString().trim());
                                            System.out.println("arr_new singleobj= " + singleobj[1].toString());

                                        }
                                    }

                                }
                            }
                            // Keyed by the trimmed main name, which is also the header text, so
                            // the adapter's lookup by header finds it; a main category whose
                            // name repeats an earlier one is skipped in the first pass, so each
                            // key is written once.
                            _listDataChild.put(arr_main_cat_names.get(i).toString().trim(), aar_expandachild);
                        }

                    } catch (JSONException e) {
                        // A parse error partway through cancels the dialog, and the adapter below
                        // is still bound to whatever lists were filled so far.
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                    ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(ActivityCategoryExpandableOptionMenu.this, _listDataHeader, _listDataChild, _listDataHeader_icons_path);
                    listView.setAdapter(expandableListAdapter);

                }
            }
            progressDialog.cancel();
        }
    }


    /**
     * Fetches tag suggestions for one query string and installs them as the dropdown of filter;
     * each qualifying keystroke creates a new instance and cancels the previous one.
     */
    class AutocompleteGETMyBusiness extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;
        String SearchText;


        public AutocompleteGETMyBusiness(String searchText) {
            SearchText = searchText;
        }

        @Override
        protected void onPreExecute() {
            // Empties the shared suggestion list before asking, so if the reply has no rows, no
            // suggestions are left in it.
            if (arr_autocompletebusinessname != null) {
                arr_autocompletebusinessname.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url1 = Constant.BASE_URL;
            // The query is sent as the box held it before the latest keystroke, for example "pl".
            String urlParameters = "Action=gettagsearchcombined&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&SearchText=" + Uri.encode(SearchText);
            System.out.println("professionautocomplete urlParameters -->" + urlParameters);
            HttpURLConnection connection = null;

            // Create connection
            try {
                URL url;
                url = new URL(url1);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");

                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int res = connection.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream;
                    // get stream
                    inputStream = connection.getInputStream();

                    // set result to input stream
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

                    String inputLine;

                    StringBuffer response = new StringBuffer();
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }


                    in.close();
                    String jsonString = response.toString();
                    System.out.println("getcitylistforstate Response ==>" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            // Suggestions sit under data.dtData, each row's TagName being one
                            // entry; duplicates are skipped, so rows "Plumber", "Plumber",
                            // "Plumbing" give two suggestions.
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A malformed row is skipped and the rest of the rows still load.
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                    String tagname = jsonObject.getString("TagName");

                                    if (!arr_autocompletebusinessname.contains(tagname)) {
                                        arr_autocompletebusinessname.add(tagname);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // A fresh ArrayAdapter is set each time so the dropdown reflects this
                            // reply; when the reply has no rows, no new adapter is set.
                            if (arr_autocompletebusinessname.size() > 0) {

                                dataAdapter = new ArrayAdapter<String>(ActivityCategoryExpandableOptionMenu.this,
                                        android.R.layout.simple_spinner_dropdown_item, arr_autocompletebusinessname);
                                filter.setAdapter(dataAdapter);
                                dataAdapter.notifyDataSetChanged();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Loads the featured tags shown in the grid, each with an id, a name and an image link, and
     * binds a new Adapter_Grid to them.
     */
    public class GetTopCat extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        String BusinessId = "";

        @Override
        protected void onPreExecute() {
            // Shows its own dialog only when the categories come from the cache; otherwise
            // onCreate goes on to start GetBusinessExamples, whose progressDialog already covers
            // the screen.
            if (_listDataChild.size() > 0) {
                progressDialog1.show();
            }
            // Cleared before the request so that a repeated run does not append to old entries.
            arr_top_cat.clear();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url1 = Constant.BASE_URL;
            // The featured-tag request sends no search text and no business id.
            String urlParameters = "Action=getdisplaytagimages&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id;
            System.out.println("GetTopCat= " + urlParameters);
            HttpURLConnection connection = null;

            // Create connection
            try {
                URL url;
                url = new URL(url1);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");

                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int res = connection.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream;
                    // get stream
                    inputStream = connection.getInputStream();
                    // set result to input stream
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

                    String inputLine;
                    StringBuffer response = new StringBuffer();
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    String jsonString = response.toString();
                    System.out.println("jsonString GetTopCat ==" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Rows under data.dtTags give TagId, TagName and TagImageLink, which are
                        // passed in that order to TopCategories.
                        JSONArray dtTags = data.getJSONArray("dtTags");
                        String TagId, TagName, TagImageLink = "";
                        for (int i = 0; i < dtTags.length(); i++) {
                            JSONObject jsonObject = new JSONObject(dtTags.get(i).toString());
                            TagId = jsonObject.getString("TagId");
                            TagName = jsonObject.getString("TagName");
                            TagImageLink = jsonObject.getString("TagImageLink");
                            TopCategories topCategories = new TopCategories(TagId, TagName, TagImageLink);
                            arr_top_cat.add(topCategories);
                        }

                        // Adapter_Grid keeps a reference to arr_top_cat, the same list that
                        // onPreExecute clears.
                        Adapter_Grid obj = new Adapter_Grid(arr_top_cat);
                        grid.setAdapter(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A reply whose status is not "true" shows a generic error toast; a failed
                    // request leaves the field as "" and lands here too.
                    Toast.makeText(ActivityCategoryExpandableOptionMenu.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                }
                // Cancels the dialog only if onPreExecute showed it.
                if (progressDialog1.isShowing()) {
                    progressDialog1.cancel();
                }
            }
        }

    }

    /**
     * List adapter over MainCat rows: each row shows the main category name and, below it, the tag
     * cloud that addTagsLayout builds into ll_parent. getItem and getItemId return placeholders;
     * only getCount and getView carry data.
     */
    public class Adapter_MainCategories extends BaseAdapter {
        ArrayList<MainCat> arr_main_cat = new ArrayList<>();

        public Adapter_MainCategories(ArrayList<MainCat> arr_main_cat) {
            this.arr_main_cat = arr_main_cat;
        }

        @Override
        public int getCount() {
            System.out.println("size=== " + arr_main_cat.size());
            return arr_main_cat.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing view, so addTagsLayout always
            // starts from an empty ll_parent and never adds a row's chips twice.
            view = View.inflate(ActivityCategoryExpandableOptionMenu.this, R.layout.item_category_search, null);
            TextView tv = (TextView) view.findViewById(R.id.tvContent);
            LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            tv.setText(arr_main_cat.get(i).getMaincat_name());
            tv.setTag(arr_main_cat.get(i).getMaincat_name());
            addTagsLayout(ActivityCategoryExpandableOptionMenu.this, ll_parent, arr_main_cat.get(i).getArr_all_sub_cat());
            return view;
        }
    }

    /**
     * Grid adapter for the featured tags: each cell shows the tag's image and name and, when
     * tapped, runs the search-and-finish path with the name as the term.
     */
    public class Adapter_Grid extends BaseAdapter {
        ArrayList<TopCategories> arr_top_cat = new ArrayList<TopCategories>();
        private DisplayImageOptions options;

        public Adapter_Grid(ArrayList<TopCategories> arr_top_cat) {
            this.arr_top_cat = arr_top_cat;
            // The display options are built once per adapter and shared by every cell.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            System.out.println("size=== " + arr_top_cat.size());
            return arr_top_cat.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new cell on each call and ignores the recycled view, so the click
            // listener and view tag set below always belong to this position.
            view = View.inflate(ActivityCategoryExpandableOptionMenu.this, R.layout.grid_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            // The image path is appended to Constant.shareUrl after a slash; "img/t.png" becomes
            // shareUrl + "/img/t.png".
            String path = Constant.shareUrl + "/" + arr_top_cat.get(i).getImagePath();
            System.out.println("FinalImagePath-->" + path);

            try {
                ImageLoader.getInstance().displayImage(path, iv, options);

            } catch (Exception e) {
                e.printStackTrace();
            }
            tv.setText(arr_top_cat.get(i).getName());
            // The name is stored as the cell's view tag so that the click listener reads the term
            // from the clicked view itself.
            view.setTag(arr_top_cat.get(i).getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.SearchText = v.getTag().toString();
                    if (createNewActivityServices) {
                        ActivityServices.resume_without_changes = false;
                        Intent i2 = new Intent(ActivityCategoryExpandableOptionMenu.this, ActivityServices.class);
                        i2.putExtra("FromMyBusiness", "SearchBusiness");
                        i2.putExtra("SearchText", v.getTag().toString());
                        startActivity(i2);
                    } else {
                        ActivityServices.resume_without_changes = true;
                    }
                    finish();
                }
            });
            return view;
        }
    }
}
