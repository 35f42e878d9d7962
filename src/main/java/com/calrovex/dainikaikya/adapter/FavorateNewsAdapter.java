/*
 * Shows the user's bookmarked news items as list rows and handles every action available on a row.
 * getView inflates a fresh row for each position and binds title, date, shortened text, thumbnail
 * and comment count. It also attaches listeners that open the comment, detail, web, video, image
 * and share screens. Night mode and text size are stored in the app's shared preferences, so a
 * change made in one row is picked up by every row once notifyDataSetChanged rebinds them.
 * Deleting a bookmark removes it from the preference list, the database and the adapter's list,
 * and finishes the host screen when the list becomes empty.
 */
package com.calrovex.dainikaikya.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovex.dainikaikya.ActivityAddComment;
import com.calrovex.dainikaikya.ActivityCommentsList;
import com.calrovex.dainikaikya.ActivityImageSlider;
import com.calrovex.dainikaikya.ActivityMyFavFragment;
import com.calrovex.dainikaikya.ActivityVerifyMobileNumber;
import com.calrovex.dainikaikya.ActivityVideoView;
import com.calrovex.dainikaikya.ActivityWebView;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Holds the list reference passed to the constructor, not a copy, so the delete dialog's removals
 * change the caller's list as well.
 */
public class FavorateNewsAdapter extends BaseAdapter
{
    private Context mContext = null;
    private ArrayList<NewsItem> newsArray = null;
    private LayoutInflater inflator = null;

    /**
     * Names the shared preferences file that holds night mode, text size and the comma-separated
     * favourite ids.
     */
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;

    private SharedPreferences appSharedPref;
    /**
     * Cached night-mode flag, reloaded from preferences at the start of each getView and flipped
     * by the day/night button.
     */
    private boolean isBlack = false;

    private NetworkManager network;
    private CustomToast toast;

    /**
     * Holds the image loader, though thumbnails are shown through the library's getInstance() with
     * the options built in initLoader.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * mContext must be an Activity for the image viewer and an ActivityMyFavFragment for the final
     * delete, because both paths cast it.
     */
    public FavorateNewsAdapter(Context context, ArrayList<NewsItem> newsArray)
    {
        this.mContext = context;
        this.newsArray = newsArray;

        inflator = LayoutInflater.from(mContext);

        initLoader();

        //shered preferance
        appSharedPref = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        network = new NetworkManager(mContext);
        toast = new CustomToast(mContext);

    }

    /**
     * Shows the default drawable until the thumbnail arrives and caches it in memory and on disk.
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
     */
    private void initLoader()
    {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gm_new_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    /**
     * The row count follows the live list, so it drops by one right after a delete.
     */
    @Override
    public int getCount() {
        return newsArray.size();
    }

    /**
     * Returns the position itself rather than the NewsItem. Code that needs the item reads
     * newsArray directly, as every listener here does.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Turns the stored count into an int for the click routing: "12" gives 12, while "", "abc" and
     * null all give 0, because Integer.parseInt throws NumberFormatException for each of them.
     */
    private int parseCommentCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Inflates a new row on every call and ignores convertView. Each listener captures this row's
     * holder and the position as it was at bind time.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {

        // The holder is final so the anonymous listeners below can capture it; it is never stored
        // as the view's tag.
        final ViewHolder holder = new ViewHolder();
        convertView = inflator.inflate(R.layout.child_fav_news_item, null);

        holder.tv_Heading = (TextView) convertView.findViewById(R.id.cfni_tvHeading);
        holder.tv_NewsDate = (TextView) convertView.findViewById(R.id.cfni_tvDate);
        holder.img_NewsImage = (ImageView) convertView.findViewById(R.id.cfni_imgThumb);
        holder.tv_NewsText = (TextView) convertView.findViewById(R.id.cfni_tvNewsDesc);
        holder.img_delete = (ImageView) convertView.findViewById(R.id.cfni_Delete);
        holder.img_VideoView = (ImageView) convertView.findViewById(R.id.cfni_imgVideo);
        holder.tv_ReadMore = (TextView) convertView.findViewById(R.id.cfni_tvReadMore);

        holder.imgComment = (ImageView) convertView.findViewById(R.id.cfni_img_Comments);
        holder.imgTextSizer = (ImageView) convertView.findViewById(R.id.cfni_img_FontSizer);
        holder.img_Share = (ImageView) convertView.findViewById(R.id.cfni_img_Share);
        holder.img_DayNight = (ImageView) convertView.findViewById(R.id.cfni_img_DayNight);

        holder.tvCommentCount = (TextView) convertView.findViewById(R.id.cfni_tv_CommentsCount);

        holder.layoutSeekBar = (LinearLayout) convertView.findViewById(R.id.cfni_LayoutSeekBar);
        holder.seekBar = (SeekBar) convertView.findViewById(R.id.cfni_seekBar);
        holder.img_CloseSeekBarView = (ImageView) convertView.findViewById(R.id.cfni_img_CloseSeekView);

        holder.tv_seekSize = (TextView) convertView.findViewById(R.id.cfni_tv_seekSize);
        holder.layout_FrameLayoutMyFav = (FrameLayout) convertView.findViewById(R.id.layout_FrameLayoutMyFav);

        holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.cfni_LayoutNewsContener);
        holder.tv_ImageCount = (TextView) convertView.findViewById(R.id.cfni_tv_ImgCount);

        // Re-read on each bind so that a toggle saved from any row repaints all rows after
        // notifyDataSetChanged.
        isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

        // Language id "1" selects the ProximaNova face; any other id selects the Marathi face for
        // the same six text views.
        if (Constant.LangaugeId.equals("1"))
        {
            FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_Heading);
            FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_NewsDate);
            FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_NewsText);
            FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tvCommentCount);
            FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_seekSize);
            FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_ImageCount);
        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_Heading);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_NewsDate);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_NewsText);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tvCommentCount);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_seekSize);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_ImageCount);
        }

        // Routes by login state and comment count. With "Login" equal to "Yes", a count above 0
        // opens the comments list and a count of 0 opens the add-comment screen. Any other value,
        // including a missing key, opens mobile-number verification.
        holder.tvCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This parse runs before the login check; an empty or non-numeric count is taken
                // as zero.
                int commnetCount = parseCommentCount(newsArray.get(position).getComment_count());

                // getString falls back to "" when the key was never written, so an empty value
                // means the user never logged in.
                SharedPreferences commentPref = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                String commentPref1 = commentPref.getString("Login", "");
                if (commentPref1 != null && !commentPref1.equalsIgnoreCase(""))
                {
                    if (commentPref1.equals("Yes"))
                    {
                        if (commnetCount > 0) {
                            Intent commentsList = new Intent(mContext, ActivityCommentsList.class);
                            commentsList.putExtra("NewsID", newsArray.get(position).getNews_id());
                            commentsList.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                            mContext.startActivity(commentsList);

                        } else {
                            Intent intent = new Intent(mContext, ActivityAddComment.class);
                            intent.putExtra("NewsID", newsArray.get(position).getNews_id());
                            intent.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                            mContext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                        mContext.startActivity(intent);

                    }
                } else {
                    // if not verfied
                    Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                    mContext.startActivity(intent);

                }
            }
        });

        // Uses exactly the same routing as the comment-count label, so a tap on the icon or on the
        // number leads to the same screen.
        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int commnetCount = parseCommentCount(newsArray.get(position).getComment_count());

                SharedPreferences commentPref = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                String commentPref1 = commentPref.getString("Login", "");
                if (commentPref1 != null && !commentPref1.equalsIgnoreCase("")) {
                    if (commentPref1.equals("Yes")) {
                        if (commnetCount > 0) {
                            Intent commentsList = new Intent(mContext, ActivityCommentsList.class);
                            commentsList.putExtra("NewsID", newsArray.get(position).getNews_id());
                            commentsList.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                            mContext.startActivity(commentsList);

                        } else {
                            Intent intent = new Intent(mContext, ActivityAddComment.class);
                            intent.putExtra("NewsID", newsArray.get(position).getNews_id());
                            intent.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                            mContext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                        mContext.startActivity(intent);
                    }
                } else {
                    // if not verfied
                    Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                    mContext.startActivity(intent);
                }
            }
        });

        // Setting a listener makes the frame clickable, so taps on it are consumed and do nothing.
        holder.layout_FrameLayoutMyFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Caps and hides the count label. For example, "1500" shows "999+", "42" shows "42", and
        // "0" hides the label. Null or empty skips this block, and a non-numeric count is caught,
        // so in both cases the label keeps its layout defaults.
        try {
            if (newsArray.get(position).getComment_count() != null
                    && !newsArray.get(position).getComment_count().equalsIgnoreCase(""))
            {
                int comC;

                comC = Integer.parseInt(newsArray.get(position).getComment_count());
                if (comC > 999)
                {
                    holder.tvCommentCount.setText("999+");

                } else {
                    holder.tvCommentCount.setText("" + comC);
                }

                if (comC > 0) {
                    holder.tvCommentCount.setVisibility(View.VISIBLE);
                } else
                {
                    holder.tvCommentCount.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

        }

        // Paints the row from the saved night-mode flag: a dark background with white text when it
        // is set, otherwise white with black and dark gray text.
        if (isBlack)
        {
            holder.parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_LightDark));
            holder.tv_Heading.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_NewsText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.tv_Heading.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.tv_NewsText.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }

        // Saved size, or Constant.defFont when none has been stored; it is kept in a field that
        // every row overwrites on bind.
        textSize = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);

        holder.tv_NewsText.setTextSize(textSize);
        holder.tv_seekSize.setText(textSize + "");
        holder.tv_Heading.setTextSize(textSize + Constant.HeadFontAdd);
        // Maps the size to a slider step. For example, with min 12 and step 2, size 18 gives
        // progress (18-12)/2 = 3. This runs before the change listener is attached, so binding
        // never writes the size back to preferences.
        holder.seekBar.setProgress((textSize - min) / step);

        holder.tv_Heading.setText(newsArray.get(position).getNews_title().trim());
        // Shows the first 15 characters of the trimmed date, so the stored date must be at least
        // 15 characters long.
        holder.tv_NewsDate.setText(newsArray.get(position).getNews_date().trim().substring(0,15));

        // Only the first 500 characters of a longer description are shown; the full text is
        // reached by tapping through to the detail screens.
        if (newsArray.get(position).getNewsDescription().length()>500)
        {
            holder.tv_NewsText.setText(newsArray.get(position).getNewsDescription().subSequence(0,500));
        }else {
            holder.tv_NewsText.setText(newsArray.get(position).getNewsDescription());
        }

        // After layout, fits the text to whole lines. For example, a height of 300 px with a line
        // height of 40 gives (int) 7.5 = 7 lines, so no line is cut in half. The listener removes
        // itself first, so the extra layout pass that setLines triggers does not run it again.
        holder.tv_NewsText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                float lineHeight = holder.tv_NewsText.getLineHeight();

                int totalLineCount = (int) (holder.tv_NewsText.getHeight() / lineHeight);

                holder.tv_NewsText.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (holder.tv_NewsText.getLineCount() != totalLineCount)
                {
                    holder.tv_NewsText.setLines(totalLineCount);
                }
            }
        });

        // Number of slider steps. For example, with min 12, max 30 and step 2, the range is 0..9,
        // matching sizes 12, 14 … 30.
        holder.seekBar.setMax((max-min)/step);
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                // Turns a slider step back into a size. For example, step 3 with min 12 and step 2
                // gives 18. The heading is set HeadFontAdd larger than the body.
                int p = min + i * step;

                holder.tv_NewsText.setTextSize(p);
                holder.tv_Heading.setTextSize(p + Constant.HeadFontAdd);

                holder.tv_seekSize.setText(p + "");

                // Saves on every progress change with a synchronous commit. Other rows keep their
                // old size until they are bound again.
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putInt(Constant.KEY_TextSize, p);
                editor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Hides the panel and rebinds all rows so they pick up the size just saved.
        holder.img_CloseSeekBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isSeekbarVisible = false;
                holder.layoutSeekBar.setVisibility(View.GONE);
                notifyDataSetChanged();

            }
        });

        holder.imgTextSizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isSeekbarVisible is one field for the whole adapter, not one per row, so the
                // toggle reads this row's panel visibility instead.
                if (holder.layoutSeekBar.getVisibility() == View.VISIBLE)
                {
                    isSeekbarVisible = false;
                    holder.layoutSeekBar.setVisibility(View.GONE);

                } else {

                    isSeekbarVisible = true;
                    holder.layoutSeekBar.setVisibility(View.VISIBLE);

                }
            }
        });
        // Shares the plain-text title, a dash and a new line, then a news-detail link carrying
        // this item's NewsId, through the system chooser.
        holder.img_Share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                String body ="";
                try
                {
                    URLEncoder.encode(newsArray.get(position).getNews_title(),"UTF-8");
                    body = newsArray.get(position).getNews_title()+ "- " + "\n" +"http://dev.news.example/newsdetails?NewsId=" + newsArray.get(position).getNews_id();
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        // Flips the saved night-mode flag and the cached copy, then calls notifyDataSetChanged.
        // Every row, including this one, is then repainted by getView from the new saved value.
        holder.img_DayNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isBlack)
                {

                    holder.parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_LightDark));
                    holder.tv_Heading.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_NewsText.setTextColor(mContext.getResources().getColor(R.color.white));

                    isBlack = false;

                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putBoolean(Constant.KEY_NightMode, false);
                    editor.commit();

                    notifyDataSetChanged();

                } else {

                    holder.parentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.tv_Heading.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.tv_NewsText.setTextColor(mContext.getResources().getColor(R.color.dark_gray));

                    isBlack = true;

                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putBoolean(Constant.KEY_NightMode, true);
                    editor.commit();

                    notifyDataSetChanged();

                }
            }
        });

        newsArray.get(position).getIsVideoNews();

        // A non-empty thumb makes the image visible and loads IMG_URL plus thumb. An empty thumb
        // leaves the ImageView as the layout defines it.
        if (!newsArray.get(position).getThumb().equalsIgnoreCase(""))
        {
            holder.img_NewsImage.setVisibility(View.VISIBLE);

            String image = Constant.IMG_URL + newsArray.get(position).getThumb();

            imageLoader.getInstance().displayImage(image, holder.img_NewsImage, options);
        }

        // Opens the image slider with a one-image list at index 0. Nothing happens when the item's
        // thumbnail URL contains "nothumb".
        holder.img_NewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // for showing image on full screen size

                final ArrayList<String> imagesArray = new ArrayList<>();

                imagesArray.add(Constant.IMG_URL + newsArray.get(position).getThumb());

                if (newsArray.get(position).getNews_thum_url().contains("nothumb"))
                {

                } else {

                    System.out.println("OnClick: " + imagesArray.get(0).toString());
                    Intent intent = new Intent(mContext, ActivityImageSlider.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putStringArrayListExtra("imagesArray", imagesArray);
                    intent.putExtra("imgPos",0);
                    // The context is cast to Activity so that overridePendingTransition can
                    // replace the default opening animation.
                    Activity activity = (Activity) mContext;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
                }
            }
        });

        // Opens the detail screen with the title, the whole NewsItem and the detail text. Putting
        // the NewsItem in an Intent extra requires it to be Parcelable or Serializable.
        holder.tv_Heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!newsArray.get(position).getReadMoreLink().equalsIgnoreCase(""))
                {
                    mContext.startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class)
                            .putExtra("ANR_NewsTitle", newsArray.get(position).getNews_title())
                            .putExtra("NewsItem", newsArray.get(position))
                            .putExtra("ANR_NewsDesc", newsArray.get(position).getNews_detail()));

                } else {

                    mContext.startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class)
                            .putExtra("ANR_NewsTitle", newsArray.get(position).getNews_title())
                            .putExtra("NewsItem", newsArray.get(position))
                            .putExtra("ANR_NewsDesc", newsArray.get(position).getNews_detail()));
                }

            }
        });

        // Without a read-more link, this falls back to the same detail screen the heading opens.
        holder.tv_NewsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A read-more link opens the linked article in the web view.
                if (!newsArray.get(position).getReadMoreLink().equalsIgnoreCase(""))
                {
                    mContext.startActivity(new Intent(mContext, ActivityWebView.class)
                            .putExtra("URL", newsArray.get(position).getReadMoreLink())
                            .putExtra("ActionName", "Read more"));

                } else {

                    mContext.startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class)
                            .putExtra("ANR_NewsTitle", newsArray.get(position).getNews_title())
                            .putExtra("NewsItem", newsArray.get(position))
                            .putExtra("ANR_NewsDesc", newsArray.get(position).getNews_detail()));
                }

            }
        });

        // Uses the first entry of getNews_images as the video URL, so a video item needs at least
        // one entry in that list.
        holder.img_VideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ActivityVideoView.class);

                intent.putExtra("URL", newsArray.get(position).getNews_images().get(0));
                intent.putExtra("Title", newsArray.get(position).getNews_title());
                intent.putExtra("NewsID", newsArray.get(position).getNews_id());

                mContext.startActivity(intent);


            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The dialog is built on the root view's context, which belongs to the window
                    // that shows the list.
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setTitle("Remove bookmark?");
                    builder.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int dd) {

                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int dd) {

                            // Removal is done in three places: the favourite ids in preferences,
                            // the database row and the in-memory list.
                            String newsID = newsArray.get(position).getNews_id();

                            String fav = appSharedPref.getString("Favorate", "");
                            // Removes the id from the comma-separated list. For example, "5,12,7,"
                            // with id 12 becomes ",5,12,7,", then ",5,7,", then "5,7,". A match
                            // needs a comma after the id, and an empty list stays "".
                            String tempString12 = ("," + fav).replace("," + newsID + ",", ",").substring(1);

                            System.out.println("tempString12= " + tempString12);

                            SharedPreferences.Editor editor12 = appSharedPref.edit();
                            editor12.putString("Favorate", tempString12);
                            editor12.commit();

                            DataBaseHelper db;
                            db = new DataBaseHelper(mContext);
                            db.deleteFavorateNews(newsID);

                            // The position captured at bind time still matches the item, because
                            // every deletion is followed by a full rebind or by closing the
                            // screen.
                            newsArray.remove(position);

                            // Removing the last item finishes the host, which must be an
                            // ActivityMyFavFragment for this cast to succeed.
                            if (newsArray.size() > 0) {
                                notifyDataSetChanged();

                            } else {
                                ((ActivityMyFavFragment) mContext).finish();
                            }

                        }
                    });
                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Groups one row's views so the listeners attached in getView can reach them; a new instance
     * is made on each bind.
     */
    private class ViewHolder
    {
        ImageView img_NewsImage;
        ImageView img_delete;

        ImageView img_VideoView;

        TextView tv_ReadMore;
        TextView tv_Heading, tv_NewsDate, tv_NewsText;
        ImageView imgComment, imgTextSizer, img_Share;
        ImageView img_DayNight;
        TextView tvCommentCount;

        SeekBar seekBar;
        LinearLayout layoutSeekBar;
        LinearLayout parentLayout;

        ImageView img_CloseSeekBarView;
        TextView tv_seekSize;

        FrameLayout layout_FrameLayoutMyFav;

        TextView tv_ImageCount;

    }

    /**
     * textSize is shared by all rows and overwritten on each bind. step, max and min define how
     * slider steps map to text sizes.
     */
    private int textSize = Constant.defFont;
    boolean isSeekbarVisible = false;
    int step = Constant.seekStep;
    int max = Constant.mazFont;
    int min = Constant.minFont;


}
