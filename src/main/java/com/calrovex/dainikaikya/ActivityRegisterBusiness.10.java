package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.util.NetworkManager;
import java.util.ArrayList;

public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static int i;
    PredicateLayout predicateLayout;
    ProgressDialog progressDialog;
    LabelText labelText;
    ArrayList<String> arrayListTagName;
    static ArrayList<String> selected_MasterCategoryId = new ArrayList<>();

    /**
     * Reports the outcome of a business logo upload. Only a status of exactly "true" closes the
     * activity; any other value keeps the screen open and shows the generic error label.
     */
    public class Upload_business_logobase64 extends AsyncTask<Void, Void, Void> {

        String getStatus = "";

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            try {

                if (getStatus.equals("true")) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
            }
        }
    }


    /**
     * Bottom dialog that walks through three levels: main category, then sub category, then that
     * sub category's tags. arrayListTagName and predicateLayout come from the caller, so tag
     * changes made here edit the caller's list in place and are redrawn into the caller's layout.
     */
    @SuppressLint("ValidFragment")
    public static class FragmentBusinessTypesTags extends DialogFragment {

        Context context;
        String title = "", BusinessId = "", BusinessCatId = "";
        ArrayList<String> arrayListTagName = new ArrayList<>();
        Button bt_save, bt_subcat;
        TextView tv_title, tv_selected_cat, tv_selected_subcat;
        ArrayList<MainCat> arr = new ArrayList<>();
        ListView list, list_tags, list_subcat;
        View view;
        LabelText labelText;
        PredicateLayout predicateLayout;
        NetworkManager networkManager;
        public FragmentBusinessTypesTags(Context context, PredicateLayout predicateLayout, ArrayList<String> arrayListTagName) {
            this.context = context;
            this.predicateLayout = predicateLayout;
            this.arrayListTagName = arrayListTagName;
        }


        LinearLayout ll_tags, ll_subcat;
        ImageView iv_cancel;
        private ArrayList<InfoRowdata> arrAllCat_TagData = new ArrayList<>();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            return super.onCreateDialog(savedInstanceState);
        }

        /**
         * Sizing and background are set here rather than in onCreateDialog because the dialog
         * window exists by this point. The dialog spans the full width at the bottom and cannot be
         * cancelled with back or an outside touch, so iv_cancel is the only way to close it.
         */
        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
                getDialog().setCancelable(false);
            }
        }

        /**
         * Argument keys are "Title", "BusinessId", "BusinessCatId" and "Arr_main_cat_api". Without
         * arguments the fields keep their defaults of "" and an empty category list. If arguments
         * are present but a key is missing, that field becomes null.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle mArgs = getArguments();
            if (mArgs != null) {
                title = mArgs.getString("Title");
                BusinessId = mArgs.getString("BusinessId");
                BusinessCatId = mArgs.getString("BusinessCatId");
                arr = (ArrayList<MainCat>) mArgs.getSerializable("Arr_main_cat_api");
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_business_types_tags, container, false);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


            networkManager = new NetworkManager(context);
            labelText = new LabelText(context);


            list = (ListView) view.findViewById(R.id.list);
            list_tags = (ListView) view.findViewById(R.id.list_tags);
            list_subcat = (ListView) view.findViewById(R.id.list_subcat);
            bt_save = (Button) view.findViewById(R.id.bt_save);
            bt_subcat = (Button) view.findViewById(R.id.bt_subcat);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
            ll_subcat = (LinearLayout) view.findViewById(R.id.ll_subcat);
            tv_selected_cat = (TextView) view.findViewById(R.id.tv_selected_cat);
            tv_selected_subcat = (TextView) view.findViewById(R.id.tv_selected_subcat);
            iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

            tv_title.setText(title);
            bt_save.setText(labelText.getLabel("#Back#"));
            bt_subcat.setText(labelText.getLabel("#Back#"));


            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

            // Although labelled "Back", this button leaves the tag view and returns to the sub
            // category list.
            bt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_tags.setVisibility(View.GONE);
                    bt_save.setVisibility(View.GONE);
                    ll_tags.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);


                    ll_subcat.setVisibility(View.VISIBLE);
                    list_subcat.setVisibility(View.VISIBLE);

                }
            });
            // Returns from the sub category list to the main category list.
            bt_subcat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ll_subcat.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);

                }
            });

                // The main list is built once from the category list passed in the arguments. The
                // lower levels get fresh adapters each time a row is tapped.
                Adapter_MainCategories adapter_mainCategories = new Adapter_MainCategories(arr);
                list.setAdapter(adapter_mainCategories);

            return view;
        }


        /**
         * Lists main categories. Tapping a row fills the sub category list from that category and
         * switches the view to it.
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

            /**
             * A new row is inflated on every call and convertView is ignored, so each click
             * listener stays bound to its own position.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                View view = View.inflate(context, R.layout.item_businesstype, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(arr_main_cat.get(position).getMaincat_name());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<SubCat> arr_subcat = new ArrayList<>();
                        arr_subcat = arr_main_cat.get(position).getArr_all_sub_cat();

                        System.out.println("size== " + arr_subcat.size());
                        Adapter_SubCategories adapter_subCategories = new Adapter_SubCategories(arr_subcat);
                        list_subcat.setAdapter(adapter_subCategories);

                        tv_selected_subcat.setText(arr_main_cat.get(position).getMaincat_name());

                        list.setVisibility(View.GONE);
                        ll_subcat.setVisibility(View.VISIBLE);
                        ll_tags.setVisibility(View.GONE);
                        bt_save.setVisibility(View.GONE);
                        list_subcat.setVisibility(View.VISIBLE);


                    }
                });
                return view;
            }
        }

        /**
         * Lists sub categories. Tapping a row parses its tag string into selectable tag rows and
         * switches to the tag view.
         */
        public class Adapter_SubCategories extends BaseAdapter {
            ArrayList<SubCat> arrayList_sub = new ArrayList<>();

            public Adapter_SubCategories(ArrayList<SubCat> arrList) {
                this.arrayList_sub = arrList;
            }

            @Override
            public int getCount() {
                System.out.println("size=== " + arrayList_sub.size());
                return arrayList_sub.size();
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
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                View view = View.inflate(context, R.layout.item_businesstype, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(arrayList_sub.get(position).getSubcatname());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tags arrive as one string of "key:value" entries separated by commas.
                        // Only the trimmed value is kept. For example, "1:Tea, 2:Snacks" gives the
                        // rows "Tea" and "Snacks". An entry is kept only if it splits into exactly
                        // two parts, so "Tea" or "1:Tea:x" is dropped. An empty string gives no
                        // rows.
                        final ArrayList<InfoRowdata> arr_new = new ArrayList<>();

                        if (arrayList_sub.get(position).getTags().contains(",")) {

                            final String[] strOldArray = arrayList_sub.get(position).getTags().toString().split(",");
                            for (int i = 0; i < strOldArray.length; i++) {
                                String mainTitle = strOldArray[i].toString();
                                String[] strSubOldArray = mainTitle.split(":");

                                if (strSubOldArray.length == 2) {

                                    arr_new.add(new InfoRowdata(false, arrayList_sub.get(position).getMaincatname(), arrayList_sub.get(position).getSubcatname(), "", strSubOldArray[1].toString().trim(), arrayList_sub.get(position).getSubcat_masterid()));
                                    System.out.println("arr_new multipleobj= " + strSubOldArray[1].toString());

                                }
                            }
                        } else {

                            final String[] strOldArray = arrayList_sub.get(position).getTags().toString().split(":");


                            if (strOldArray.length == 2) {

                                arr_new.add(new InfoRowdata(false, arrayList_sub.get(position).getMaincatname(), arrayList_sub.get(position).getSubcatname(), "", strOldArray[1].toString().trim(), arrayList_sub.get(position).getSubcat_masterid()));

                                System.out.println("arr_new singleobj= " + strOldArray[1].toString());
                            }
                        }

                        Adapter_tags_details adapter_tags_details = new Adapter_tags_details(arr_new);
                        list_tags.setAdapter(adapter_tags_details);

                        tv_selected_cat.setText(arrayList_sub.get(position).getSubcatname());

                        list.setVisibility(View.GONE);
                        ll_subcat.setVisibility(View.GONE);
                        ll_tags.setVisibility(View.VISIBLE);
                        bt_save.setVisibility(View.VISIBLE);
                        list_tags.setVisibility(View.VISIBLE);

                    }
                });
                return view;
            }
        }

        /**
         * Tag rows with checkboxes. checked_items tracks the tags checked in this adapter only,
         * and it restarts empty whenever a sub category is opened. It decides when the sub
         * category itself should be removed from the selection.
         */
        public class Adapter_tags_details extends BaseAdapter {
            ArrayList<InfoRowdata> arr_tgss = new ArrayList<>();
            ArrayList<String> checked_items = new ArrayList<>();

            public Adapter_tags_details(ArrayList<InfoRowdata> tags) {
                this.arr_tgss = tags;
                checked_items = new ArrayList<>();
            }

            @Override
            public int getCount() {
                System.out.println("size=== " + arr_tgss.size());
                return arr_tgss.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            /**
             * The checked state is kept in each row's isclicked flag rather than in the view,
             * because rows are re-inflated while scrolling.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {


                View view = View.inflate(context, R.layout.item_businesstype_tags, null);

                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(arr_tgss.get(position).getTags());

                final CheckBox chbContent = (CheckBox) view.findViewById(R.id.chbContent);
                chbContent.setText(arr_tgss.get(position).getTags());

                System.out.println("tv!!!==" + arr_tgss.get(position).getTags());

                if (arrayListTagName.contains(arr_tgss.get(position).getTags().trim().toString())) {
                    arr_tgss.get(position).setIsclicked(true);
                    chbContent.setChecked(true);
                    if (!checked_items.contains(arr_tgss.get(position).getTags().trim().toString())) {
                        checked_items.add(arr_tgss.get(position).getTags().trim().toString());
                    }
                }


                chbContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arr_tgss.get(position).isclicked) {
                            arr_tgss.get(position).isclicked = false;

                            System.out.println("checked_items size  before = " + checked_items);
                            if (checked_items.contains(arr_tgss.get(position).getTags())) {
                                checked_items.remove(arr_tgss.get(position).getTags().trim().toString());
                            } else {
                                System.out.println("checked_items not contains = " + arr_tgss.get(position).getTags().trim().toString());

                            }


                            if (arrayListTagName.contains(arr_tgss.get(position).getTags())) {
                                System.out.println("tgsss 2 == remving");
                                arrayListTagName.remove(arr_tgss.get(position).getTags());
                            } else {
                                System.out.println("tgsss 2 == not remving");
                            }
                            System.out.println("checked_items size  after = " + checked_items);
                            // checked_items only knows the tags drawn or clicked in this adapter.
                            // Tags chosen earlier in other sub categories do not affect this
                            // count.
                            if (checked_items.size() == 0) {
                                arrayListTagName.remove(arr_tgss.get(position).getSubcat_name().toString().trim());


                                if (selected_MasterCategoryId.contains(arr_tgss.get(position).getSubcat_masterid())) {
                                    selected_MasterCategoryId.remove(arr_tgss.get(position).getSubcat_masterid());
                                }

                            }
                            // Redraws the caller's tag layout from the updated list after every
                            // change.
                            addTagsLayout(context, predicateLayout, arrayListTagName);

                        } else {
                            arr_tgss.get(position).isclicked = true;

                            if (!checked_items.contains(arr_tgss.get(position).getTags())) {
                                checked_items.add(arr_tgss.get(position).getTags().trim().toString());
                            }

                            // selected_MasterCategoryId is static, so it is shared by every
                            // instance of the activity and dialog and keeps its contents for as
                            // long as the process runs.
                            if (!selected_MasterCategoryId.contains(arr_tgss.get(position).getSubcat_masterid())) {
                                selected_MasterCategoryId.add(arr_tgss.get(position).getSubcat_masterid());
                            }
                            if (!arrayListTagName.contains(arr_tgss.get(position).getSubcat_name().trim())) {
                                arrayListTagName.add(arr_tgss.get(position).getSubcat_name().toString().trim());
                            }
                            if (!arrayListTagName.contains(arr_tgss.get(position).getTags().toString())) {
                                arrayListTagName.add(arr_tgss.get(position).getTags().toString().trim());
                            }
                            addTagsLayout(context, predicateLayout, arrayListTagName);

                        }

                    }
                });

                if (arr_tgss.get(position).isclicked) {
                    chbContent.setChecked(true);
                } else {
                    chbContent.setChecked(false);
                }
                return view;
            }
        }


        /**
         * A main category with its sub categories. It travels to the dialog through the arguments
         * Bundle.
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
         * A sub category. tags holds the raw comma and colon string that is parsed when the row is
         * tapped.
         */
        static class SubCat {
            String maincatname, subcatname, tags, subcat_masterid;

            /**
             * The fields start as "" but are then overwritten by the arguments, so null arguments
             * stay null.
             */
            public SubCat(String maincatname, String subcatname, String tags, String subcat_masterid) {
                this.maincatname = "";
                this.subcatname = "";
                this.tags = "";
                this.subcat_masterid = "";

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
         * One selectable tag together with the sub category it belongs to. isclicked is public and
         * changed directly by the tag adapter's click handler.
         */
        public class InfoRowdata {

            public boolean isclicked = false;
            public String subcat_name, maincat_name, BusinessTypeCategoryId;
            String Tags, subcat_masterid;

            public InfoRowdata(boolean isclicked, String maincat_name, String subcat_name, String BusinessTypeCategoryId, String Tags, String subcat_masterid) {
                this.isclicked = isclicked;
                this.subcat_name = subcat_name;
                this.maincat_name = maincat_name;
                this.BusinessTypeCategoryId = BusinessTypeCategoryId;
                this.Tags = Tags;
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
             * Reads and writes the same subcat_name field as getSubcat_name and setSubcat_name.
             */
            public String getSubCatName() {
                return subcat_name;
            }

            public void setSubCatName(String subCatName) {
                this.subcat_name = subCatName;
            }
        }
    }


}
