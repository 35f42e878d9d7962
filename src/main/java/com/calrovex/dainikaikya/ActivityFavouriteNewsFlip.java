/*
 * Shows a list of saved news items, passed in through the launching Intent, as pages in a FlipView
 * that opens at a requested position. The inner adapter builds each page from one NewsItem and
 * wires its buttons: video, image viewer, read-more, comments, sharing, related news, text size
 * and day/night colours. Text size, night mode and the lists of liked and disliked news IDs live
 * in the app's SharedPreferences and are read again each time a page is built. A change saved from
 * one page therefore shows on the others after notifyDataSetChanged rebuilds them. Like and
 * dislike taps save the news ID locally and show the raised count at once, then post the vote to
 * the server with an AsyncTask.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.flipview.FlipView;

/**
 * The fields below are shared by every page the adapter builds, so a value set while building one
 * page, such as likeCount, is overwritten when the next page is built.
 */
public class ActivityFavouriteNewsFlip extends BaseActivity {
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    private ArrayList<NewsItem> newsArrayList = new ArrayList<>();
    private FlipAdapter flipAdapter;
    private FlipView flipViewController;
    private NetworkManager network;
    private CustomToast toast;
    private CustomProgress progress;
    /**
     * Index of the page shown first, taken from the "Position" extra and 0 when that extra is
     * absent.
     */
    private int currentPos = 0;
    private boolean isBlack = false;
    /**
     * One flag for all pages, not one per page, so the font-size button on any page toggles from
     * the last state set on any page.
     */
    boolean isSeekbarVisible = false;
    /**
     * Body text size as passed to TextView.setTextSize, which reads it as scaled pixels; it is
     * replaced from preferences on every page build.
     */
    private int textSize = 16;
    /**
     * step, max and min set the slider range: progress p stands for size min + p * step, and the
     * highest progress is (max - min) / step.
     */
    int step = Constant.seekStep;
    int max = Constant.mazFont;
    int min = Constant.minFont;
    int defSize = Constant.defFont;
    boolean isMarkFavorate = false;
    int likeCount = 0;
    int dislikeCount = 0;
    int commentCount = 0;
    /**
     * Comma-terminated lists of news IDs the user has liked or disliked, copied from the
     * preference keys "strLikeData" and "disLikeData".
     */
    private String strLikeData = "";
    private String disLikeData = "";
    private SharedPreferences appSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_news_flip);
        network = new NetworkManager(ActivityFavouriteNewsFlip.this);
        init();
        // An absent or empty "NewsArray" extra closes the screen at once, because the adapter and
        // flipTo need at least one item.
        if (newsArrayList != null && newsArrayList.size() > 0) {
            flipAdapter = new FlipAdapter(ActivityFavouriteNewsFlip.this, newsArrayList);
            flipViewController.setAdapter(flipAdapter);
            // flipTo runs after setAdapter so that the pages exist; currentPos is passed as
            // received, with no range check against the list size.
            flipViewController.flipTo(currentPos);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        flipViewController = (FlipView) findViewById(R.id.flip_view);
        toast = new CustomToast(this);
        progress = new CustomProgress(ActivityFavouriteNewsFlip.this);
        appSharedPref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // The stored night flag is also read again in every getView, so the value read here only
        // holds until the first page is built.
        isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
        // The unchecked cast expects the extra to have been put as an ArrayList of NewsItem. When
        // the key is missing the list is null, and onCreate then finishes.
        newsArrayList = (ArrayList<NewsItem>) getIntent().getSerializableExtra("NewsArray");
        currentPos = getIntent().getIntExtra("Position", 0);
    }


    /**
     * Builds one page per NewsItem. It keeps a reference to the list it is given, not a copy, so
     * its count and contents follow that list.
     */
    private class FlipAdapter extends BaseAdapter {
        Context mContext = null;
        LayoutInflater inflater = null;

        /**
         * Image paths of the page built most recently, reassigned for each page that has a real
         * thumbnail.
         */
        List<String> imgPathList = null;
        ArrayList<NewsItem> newsArray;

        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        private FlipAdapter(Context mContext, ArrayList<NewsItem> newsArray) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(this.mContext);
            this.newsArray = newsArray;
            // Shows a placeholder while loading, caches in memory and on disk, applies EXIF
            // orientation, and decodes to RGB_565, which takes two bytes per pixel instead of
            // four.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            return newsArray.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the NewsItem; code that needs the item reads
            // newsArray directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same ID, 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is filled on each call and is not stored as the view's tag, so every
            // findViewById lookup below runs again even for a recycled view.
            final ViewHolder holder = new ViewHolder();
            View view = convertView;
            // A recycled convertView keeps the visibility and listeners an earlier page gave it,
            // which is why the branches below set visibility and listeners again instead of
            // relying on the layout's defaults.
            if (view == null) {
                //  inflate the layout.xml
                view = inflater.inflate(R.layout.child_favourite_news_flip, null);
            }
            holder.tvTitle = (TextView) view.findViewById(R.id.cfnf_TV_Title);
            holder.tvNewsData = (TextView) view.findViewById(R.id.cfnf_TV_NewsDetail);
            holder.img_NewsImage = (ImageView) view.findViewById(R.id.cfnf_Img_NewsImage);
            holder.parentLayout = (LinearLayout) view.findViewById(R.id.cfnf_LayoutNewsContener);
            holder.multiImageLayout = (RelativeLayout) view.findViewById(R.id.cfnf_multiImageLayout);

            holder.imgComment = (ImageView) view.findViewById(R.id.cfnf_img_Comments);
            holder.imgTextSizer = (ImageView) view.findViewById(R.id.cfnf_img_FontSizer);
            holder.img_Like = (ImageView) view.findViewById(R.id.cfnf_img_LikeNews);
            holder.img_Dislike = (ImageView) view.findViewById(R.id.cfnf_img_DisLikeNews);
            holder.img_Share = (ImageView) view.findViewById(R.id.cfnf_img_Share);
            holder.img_DayNight = (ImageView) view.findViewById(R.id.cfnf_img_DayNight);
            holder.img_Star = (ImageView) view.findViewById(R.id.cfnf_img_Star);
            holder.tvCommentCount = (TextView) view.findViewById(R.id.cfnf_tv_CommentsCount);
            holder.tvLikeCount = (TextView) view.findViewById(R.id.cfnf_tv_LikeNewsCount);
            holder.tvDislikeCount = (TextView) view.findViewById(R.id.cfnf_tv_DisLikeNewsCount);
            holder.tv_RelatedNews = (TextView) view.findViewById(R.id.cfnf_tv_RelatedNews);

            holder.layoutSeekBar = (LinearLayout) view.findViewById(R.id.cfnf_LayoutSeekBar);
            holder.seekBar = (SeekBar) view.findViewById(R.id.cfnf_seekBar);
            holder.img_CloseSeekBarView = (ImageView) view.findViewById(R.id.cfnf_img_CloseSeekView);
            holder.tv_seekSize = (TextView) view.findViewById(R.id.cfnf_tv_seekSize);
            holder.tv_FavorateLike = (TextView) view.findViewById(R.id.cfnf_TV_FavorateLike);
            holder.layoutWebView = (LinearLayout) view.findViewById(R.id.cfnf_layout_WebVideo);
            holder.img_VideoView = (ImageView) view.findViewById(R.id.cfnf_imgVideo);

            // Video items are marked by the string "True" in any letter case; any other value
            // hides both video views on this page.
            if (newsArray.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
                holder.layoutWebView.setVisibility(View.VISIBLE);
                holder.img_VideoView.setVisibility(View.VISIBLE);
                holder.img_VideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (network.isConnectedToInternet()) {
                            // The video link is the first entry of the item's image list, so a
                            // video item needs at least one entry there or get(0) throws.
                            String strVideoLink = newsArray.get(position).getNews_images().get(0);
                            Intent i = new Intent(mContext, ActivityVideoView.class);
                            i.putExtra("URL", strVideoLink);
                            i.putExtra("Title", newsArray.get(position).getNews_title());
                            startActivity(i);
                        } else {
                            toast.show(getResources().getString(R.string.No_Network), 1);
                        }
                    }
                });
            } else {
                holder.img_VideoView.setVisibility(View.GONE);
                holder.layoutWebView.setVisibility(View.GONE);
            }
            // Both ID lists and the night flag are read fresh for each page, so votes or a mode
            // change saved from another page show here.
            strLikeData = appSharedPref.getString("strLikeData", "");
            disLikeData = appSharedPref.getString("disLikeData", "");
            isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

            // With nothing stored in either list, both buttons stay active and the server counts
            // are shown as they are, with anything above 999 shown as "999+".
            if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {
                holder.img_Like.setClickable(true);
                holder.img_Dislike.setClickable(true);
                holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
                likeCount = Integer.parseInt(newsArray.get(position).getThumbsUpCount());
                dislikeCount = Integer.parseInt(newsArray.get(position).getThumbsDownCount());
                System.out.println("%%%%%% " + likeCount + dislikeCount + commentCount);
                if (likeCount > 999) {
                    holder.tvLikeCount.setText("999+");
                } else {
                    holder.tvLikeCount.setText("" + likeCount);
                }
                if (dislikeCount > 999) {
                    holder.tvDislikeCount.setText("999+");
                } else {
                    holder.tvDislikeCount.setText("" + dislikeCount);
                }

            } else {
                System.out.println("SavedLikeIDs: " + strLikeData);
                // The stored string is a list of news IDs, each followed by a comma, such as
                // "12,57,". The ID wrapped in commas is matched against the string with a leading
                // comma added, so only whole IDs match.
                if (("," + strLikeData).contains("," + newsArray.get(position).getNews_id() + ",")) {
                    holder.img_Like.setClickable(false);
                    holder.img_Dislike.setClickable(false);
                    holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed, null));
                    holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed, null));
                    // A liked item shows its server like count plus one for the user's own vote,
                    // with no cap, so 1500 shows as "1501". The liked list is checked first, so an
                    // ID found in both lists is shown as liked.
                    int count = Integer.parseInt(newsArray.get(position).getThumbsUpCount());
                    holder.tvLikeCount.setText("" + (count + 1));

                    int count1 = Integer.parseInt(newsArray.get(position).getThumbsDownCount());
                    holder.tvDislikeCount.setText("" + count1);
                } else if (("," + disLikeData).contains("," + newsArray.get(position).getNews_id() + ",")) {
                    holder.img_Like.setClickable(false);
                    holder.img_Dislike.setClickable(false);
                    holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed, null));
                    holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed, null));
                    int count = Integer.parseInt(newsArray.get(position).getThumbsDownCount());
                    holder.tvDislikeCount.setText("" + (count + 1));

                    int count1 = Integer.parseInt(newsArray.get(position).getThumbsUpCount());
                    holder.tvLikeCount.setText("" + count1);
                } else {
                    // An ID in neither list gets active buttons and capped server counts, as in
                    // the case where both lists are empty.
                    holder.img_Like.setClickable(true);
                    holder.img_Dislike.setClickable(true);
                    holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                    holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
                    likeCount = Integer.parseInt(newsArray.get(position).getThumbsUpCount());
                    dislikeCount = Integer.parseInt(newsArray.get(position).getThumbsDownCount());
                    System.out.println("%%%%%% " + likeCount + dislikeCount + commentCount);
                    if (likeCount > 999) {
                        holder.tvLikeCount.setText("999+");
                    } else {
                        holder.tvLikeCount.setText("" + likeCount);
                    }
                    if (dislikeCount > 999) {
                        holder.tvDislikeCount.setText("999+");
                    } else {
                        holder.tvDislikeCount.setText("" + dislikeCount);
                    }
                }
            }
            // The comment count, like the like and dislike counts above, must be a numeric string,
            // or Integer.parseInt throws NumberFormatException and the page is not built.
            commentCount = Integer.parseInt(newsArray.get(position).getComment_count());
            if (commentCount > 999) {
                holder.tvCommentCount.setText("999+");
            } else {
                holder.tvCommentCount.setText("" + commentCount);
            }
            // The stored flag picks a dark background with white text, or a white background with
            // a black title and dark gray body.
            if (isBlack) {
                holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvNewsData.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tvNewsData.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }
            // The text size is shared across all pages. The title is always HeadFontAdd (2) points
            // larger than the body. Progress is counted from min: with min 12 and a stored size
            // 16, progress is 4 before the step is applied.
            textSize = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);
            holder.tvNewsData.setTextSize(textSize);
            holder.tv_seekSize.setText(textSize + "");
            holder.tvTitle.setTextSize(textSize + Constant.HeadFontAdd);
            // The old listener is removed before setProgress so that moving the bar to the stored
            // size does not fire a listener left on a recycled view, which would commit the size
            // to preferences again.
            holder.seekBar.setOnSeekBarChangeListener(null);
            // Integer division rounds down: with a step of 2 and a stored size 5 above min,
            // progress becomes 2 and the bar stands for min + 4.
            holder.seekBar.setProgress((textSize - min) / step);
            holder.tvTitle.setText(newsArray.get(position).getNews_title().trim());

            String strDetail = newsArray.get(position).getNews_detail().trim();
            // Items whose thumbnail URL contains "nothumb" show no image, so their preview gets
            // 800 characters of the detail text instead of 400; "..." is added only when the text
            // is cut.
            if (newsArray.get(position).getNews_thum_url().contains("nothumb")) {
                if (strDetail.length() > 800) {
                    holder.tvNewsData.setText(Html.fromHtml(strDetail.substring(0, 800) + "..."));
                } else {
                    holder.tvNewsData.setText(Html.fromHtml(strDetail));
                }
            } else {
                if (strDetail.length() > 400) {
                    holder.tvNewsData.setText(Html.fromHtml(strDetail.substring(0, 400) + "..."));
                } else {
                    holder.tvNewsData.setText(Html.fromHtml(strDetail));
                }
            }

            // Images are shown only for items with a real thumbnail. A single image is loaded into
            // the large view; an empty or null list, or several images, hides both image views.
            if (!newsArray.get(position).getNews_thum_url().contains("nothumb")) {
                imgPathList = newsArray.get(position).getNews_images();
                // When getNews_images() is null, the image views are hidden.
                if (imgPathList != null) {
                    if (imgPathList != null && imgPathList.size() == 1) {
                        String path = imgPathList.get(0);
                        // The single path is hidden instead of loaded when it is empty, contains
                        // "nothumb", is an inline data: URI, or is a YouTube or Facebook video
                        // link.
                        if (!path.equals("") && !path.contains("nothumb") && !path.startsWith("data:") && !path.startsWith("https://www.youtube.com") && !path.contains("https://www.facebook.com/plugins/video.php?")) {
                            // Swaps the thumbnail size for the medium one, so ".../a_Thumb.jpg"
                            // becomes ".../a_Mid.jpg"; replace changes every occurrence of "Thumb"
                            // in the path.
                            path = path.replace("Thumb", "Mid");
                            path = path.replace("Thumb.jpeg", "Mid.jpeg");
                            path = path.replace("Thumb.png", "Mid.png");
                            holder.img_NewsImage.setVisibility(View.VISIBLE);
                            // getInstance returns the library's shared loader, which must be
                            // initialised with a configuration before displayImage is called.
                            imageLoader = ImageLoader.getInstance();
                            System.out.println("ForLoader: " + path);
                            imageLoader.displayImage(path, holder.img_NewsImage, options);
                        } else {
                            holder.img_NewsImage.setVisibility(View.GONE);
                        }
                    } else if (!imgPathList.equals("") && imgPathList != null && imgPathList.size() > 1) {

                        holder.img_NewsImage.setVisibility(View.GONE);
                        holder.multiImageLayout.setVisibility(View.GONE);
                    } else {
                        holder.img_NewsImage.setVisibility(View.GONE);
                        holder.multiImageLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_NewsImage.setVisibility(View.GONE);
                    holder.multiImageLayout.setVisibility(View.GONE);
                }
            } else {
                holder.img_NewsImage.setVisibility(View.GONE);
                holder.multiImageLayout.setVisibility(View.GONE);
            }
            // The tap builds a one-URL list from Constant.IMG_URL plus the thumbnail path, not the
            // medium path loaded above, and opens the slider at index 0. Items marked "nothumb" do
            // nothing when tapped while online.
            holder.img_NewsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (network.isConnectedToInternet()) {
                        ArrayList<String> img_Urls = new ArrayList<>();
                        img_Urls.add(Constant.IMG_URL + newsArray.get(position).getNews_thum_url());
                        if (!newsArray.get(position).getNews_thum_url().contains("nothumb")) {
                            System.out.println("OnClick: " + img_Urls.get(0).toString());
                            Intent i = new Intent(mContext, ActivityImageSlider.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i.putStringArrayListExtra("imagesArray", img_Urls);
                            i.putExtra("imgPos", 0);
                            mContext.startActivity(i);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
                        }
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                }
            });
            holder.tvNewsData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty read-more link opens in the in-app web view. Otherwise the full
                    // story opens in the news reader, which receives the whole NewsItem along with
                    // its title and detail as separate extras.
                    String strLink = newsArray.get(position).getReadMoreLink();
                    if (!strLink.equalsIgnoreCase("")) {
                        Intent i = new Intent(mContext, ActivityWebView.class);
                        i.putExtra("URL", strLink);
                        i.putExtra("ActionName", "Read more");
                        startActivity(i);
                    } else {
                        NewsItem nItem = newsArray.get(position);
                        startActivity(new Intent(mContext, ActivityNewsReader.class)
                                .putExtra("ANR_NewsTitle", newsArray.get(position).getNews_title())
                                .putExtra("NewsItem", nItem)
                                .putExtra("ANR_NewsDesc", newsArray.get(position).getNews_detail()));
                    }
                }
            });

            // The bar's maximum is the number of steps between min and max: with min 12, max 30
            // and step 2, setMax gets 9.
            int maxValueShown = max - min;
            holder.seekBar.setMax(maxValueShown / step);
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Turns progress back into a size: progress 3 with min 12 and step 2 gives 18
                    // for the body and 18 + HeadFontAdd for the title. The size is saved on every
                    // change with commit, which writes synchronously, and other pages apply it
                    // when they are rebuilt.
                    int textSizeCurrent = min + progress * step;
                    holder.tvNewsData.setTextSize(textSizeCurrent);
                    holder.tvTitle.setTextSize(textSizeCurrent + Constant.HeadFontAdd);
                    holder.tv_seekSize.setText(textSizeCurrent + "");
                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putInt(Constant.KEY_TextSize, textSizeCurrent);
                    editor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Closing hides this page's bar, clears the shared flag and rebuilds the pages, so
            // each page applies the size just saved.
            holder.img_CloseSeekBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSeekbarVisible = false;
                    holder.layoutSeekBar.setVisibility(View.GONE);
                    flipAdapter.notifyDataSetChanged();
                }
            });

            holder.imgTextSizer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The shared flag, not this page's own bar, decides whether a tap shows or
                    // hides the bar.
                    if (isSeekbarVisible) {
                        isSeekbarVisible = false;
                        holder.layoutSeekBar.setVisibility(View.GONE);
                    } else {
                        isSeekbarVisible = true;
                        holder.layoutSeekBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Tapping the comment count or the comment icon opens the comment list for this news
            // ID when online, passing the trimmed title along with the ID.
            holder.tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (network.isConnectedToInternet()) {
                        Intent i = new Intent(mContext, ActivityCommentsList.class);
                        i.putExtra("NewsID", newsArray.get(position).getNews_id());
                        i.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                        mContext.startActivity(i);
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                }
            });
            holder.tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (network.isConnectedToInternet()) {
                        Intent i = new Intent(mContext, ActivityCommentsList.class);
                        i.putExtra("NewsID", newsArray.get(position).getNews_id());
                        i.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                        mContext.startActivity(i);
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                }
            });

            holder.imgComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (network.isConnectedToInternet()) {
                        Intent i = new Intent(mContext, ActivityCommentsList.class);
                        i.putExtra("NewsID", newsArray.get(position).getNews_id());
                        i.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                        mContext.startActivity(i);
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                }
            });

            // A blank "Login" value in the "verification" preferences sends the user to mobile
            // verification first. "Yes" records a like, and any other value opens the add-comment
            // screen for this news item instead.
            holder.img_Like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences pref = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                    String loged = pref.getString("Login", "");
                    if (loged == null || loged.equalsIgnoreCase("")) {
                        Intent i = new Intent(mContext, ActivityVerifyMobileNumber.class);
                        mContext.startActivity(i);
                    } else {
                        if (loged.equals("Yes")) {
                            if (network.isConnectedToInternet()) {
                                // Both buttons are locked with pressed icons before the duplicate
                                // check, so they stay locked even when the toast below reports an
                                // earlier vote.
                                holder.img_Like.setClickable(false);
                                holder.img_Dislike.setClickable(false);
                                holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed, null));
                                holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed, null));
                                System.out.println("LikeID " + strLikeData);
                                // The new string is the stored value, read again here, with this
                                // ID and a comma added.
                                strLikeData = appSharedPref.getString("strLikeData", "");
                                // Appends this ID and a comma: a stored "12,57," with ID 80
                                // becomes "12,57,80,".
                                String LikeID = strLikeData + newsArray.get(position).getNews_id() + ",";
                                if (!("," + strLikeData).contains("," + newsArray.get(position).getNews_id() + ",")) {
                                    likeCount = Integer.parseInt(newsArray.get(position).getThumbsUpCount());
                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putString("strLikeData", LikeID);
                                    editor.commit();
                                    // The shown count is the server value plus one, but a server
                                    // value above 999 shows "999+" without the added vote.
                                    if (likeCount > 999) {
                                        holder.tvLikeCount.setText("999+");
                                    } else {
                                        holder.tvLikeCount.setText("" + (likeCount + 1));
                                    }
                                    // Sends action "likenewsorcomment" with vote "1". The local
                                    // list is already committed, so the vote stays recorded on
                                    // this device whatever the request returns.
                                    new AddNewsRating("likenewsorcomment", newsArray.get(position).getNews_id(), "1").execute();
                                } else {
                                    toast.show(mContext.getResources().getString(R.string.like_dislike), 1);
                                }
                            } else {
                                toast.show(mContext.getResources().getString(R.string.No_Network), 1);
                            }
                        } else {
                            Intent i = new Intent(mContext, ActivityAddComment.class);
                            i.putExtra("NewsID", newsArray.get(position).getNews_id());
                            i.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                            mContext.startActivity(i);
                        }

                    }
                }
            });

            // Mirrors the like handler, using the "disLikeData" list, the dislike count, and
            // action "dislikenewsorcomment" with vote "0".
            holder.img_Dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences pref = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                    String loged = pref.getString("Login", "");
                    if (loged == null || loged.equalsIgnoreCase("")) {
                        Intent i = new Intent(mContext, ActivityVerifyMobileNumber.class);
                        mContext.startActivity(i);
                    } else {
                        if (loged.equals("Yes")) {
                            if (network.isConnectedToInternet()) {
                                holder.img_Like.setClickable(false);
                                holder.img_Dislike.setClickable(false);
                                holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed, null));
                                holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed, null));
                                System.out.println("disLikeData " + disLikeData);
                                disLikeData = appSharedPref.getString("disLikeData", "");
                                // Same append pattern as for likes, with the same whole-ID match
                                // against a leading comma.
                                String disLikeDataSend = disLikeData + newsArray.get(position).getNews_id() + ",";
                                if (!("," + disLikeData).contains("," + newsArray.get(position).getNews_id() + ",")) {
                                    dislikeCount = Integer.parseInt(newsArray.get(position).getThumbsDownCount());
                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putString("disLikeData", disLikeDataSend);
                                    editor.commit();
                                    if (dislikeCount > 999) {
                                        holder.tvDislikeCount.setText("999+");
                                    } else {
                                        holder.tvDislikeCount.setText("" + (dislikeCount + 1));
                                    }
                                    new AddNewsRating("dislikenewsorcomment", newsArray.get(position).getNews_id(), "0").execute();
                                } else {
                                    toast.show(mContext.getResources().getString(R.string.like_dislike), 1);
                                }
                            } else {
                                toast.show(mContext.getResources().getString(R.string.No_Network), 1);
                            }
                        } else {
                            Intent i = new Intent(mContext, ActivityAddComment.class);
                            i.putExtra("NewsID", newsArray.get(position).getNews_id());
                            i.putExtra("NewsTitle", newsArray.get(position).getNews_title().trim());
                            mContext.startActivity(i);
                        }
                    }
                }
            });
            holder.img_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text is the title, a newline, then the short description, sent as
                    // text/plain through the system chooser.
                    String sendData = newsArray.get(position).getNews_title() + "\n" + newsArray.get(position).getNews_short_description();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sendData);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));

                }
            });

            // The colours set in either branch are replaced at once when notifyDataSetChanged
            // rebuilds the pages from the flag just saved, so each tap flips the stored night mode
            // and every page repaints in the new mode.
            holder.img_DayNight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isBlack) {
                        holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
                        holder.tvTitle.setTextColor(getResources().getColor(R.color.white));
                        holder.tvNewsData.setTextColor(getResources().getColor(R.color.white));
                        isBlack = false;
                        SharedPreferences.Editor editor = appSharedPref.edit();
                        editor.putBoolean(Constant.KEY_NightMode, false);
                        editor.commit();
                        flipAdapter.notifyDataSetChanged();
                    } else {
                        holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        holder.tvTitle.setTextColor(getResources().getColor(R.color.black));
                        holder.tvNewsData.setTextColor(getResources().getColor(R.color.dark_gray));
                        isBlack = true;
                        SharedPreferences.Editor editor = appSharedPref.edit();
                        editor.putBoolean(Constant.KEY_NightMode, true);
                        editor.commit();
                        flipAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Opens related news for this ID, checking the network with a NetworkManager created
            // for this tap instead of the activity's own.
            holder.tv_RelatedNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetworkManager network = new NetworkManager(mContext);
                    if (network.isConnectedToInternet()) {
                        Intent intent = new Intent(mContext, RelatedNewsActivity.class);
                        intent.putExtra("NewsID", newsArray.get(position).getNews_id());
                        startActivity(intent);
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                }
            });


            return view;
        }

        /**
         * Holds the views of one page. The listeners capture the holder as final, so each listener
         * acts only on the views of the page it was built for.
         */
        private class ViewHolder {

            ImageView img_NewsImage, img_CloseSeekBarView, img_VideoView;
            TextView tvTitle;
            TextView tvNewsData, tv_seekSize;
            ImageView imgComment, imgTextSizer, img_Like, img_Dislike, img_Share, img_DayNight, img_Star;
            TextView tvCommentCount;
            TextView tvLikeCount, tvDislikeCount;
            TextView tv_RelatedNews;
            LinearLayout parentLayout, layoutSeekBar, layoutWebView;
            SeekBar seekBar;
            RelativeLayout multiImageLayout;
            TextView tv_FavorateLike;
        }

        /**
         * Posts one like or dislike vote. onPreExecute and onPostExecute run on the main thread
         * around the network call in doInBackground, showing and then dismissing the shared
         * progress dialog.
         */
        public class AddNewsRating extends AsyncTask<Void, Void, Void> {
            String getStatus;
            JSONObject jsonObject, data = null;
            JSONArray jsonArray = null;
            /**
             * action is the server action name, newsID the entity being rated, and vote "1" for a
             * like or "0" for a dislike.
             */
            String resultString = "", newsID = "", vote = "", action;

            public AddNewsRating(String action, String newsID, String vote) {
                this.action = action;
                this.newsID = newsID;
                this.vote = vote;
            }

            @Override
            protected void onPreExecute() {
                progress.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                String strurl = Constant.BASE_URL;
                // Parameter values are joined as they are, with no URL encoding, so none of them
                // may contain '&' or '='.
                String urlParameters = "Action=" + action + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&EntityId=" + newsID + "&ThumbsUpType=" + vote;
                System.out.println("Action=Like or dislike news  Action== " + action + " EntityId== " + newsID + " ThumbsUpType== " + vote);
                try {
                    URL url = new URL(strurl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);

                    // writeBytes keeps only the low byte of each char, so the parameters are
                    // expected to be ASCII.
                    DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());
                    output.writeBytes(urlParameters);
                    output.flush();
                    output.close();

                    int responseCode = urlConnection.getResponseCode();
                    // Only HTTP 200 leads to reading the body; any other code leaves getStatus
                    // null.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream response = urlConnection.getInputStream();
                        BufferedReader responseBuffer = new BufferedReader(new InputStreamReader(response));
                        StringBuilder output1 = new StringBuilder();
                        String line = "";
                        while ((line = responseBuffer.readLine()) != null) {
                            output1.append(line);
                        }
                        responseBuffer.close();

                        String resultString = output1.toString();
                        System.out.println("Action=Like or dislike news Response== " + resultString);
                        jsonObject = new JSONObject(resultString);
                        // The reply must be a JSON object with a "status" field; otherwise the
                        // JSONException is caught and getStatus stays null.
                        getStatus = jsonObject.getString("status");
                    }
                    } finally {
                        // Runs in finally so the connection is released after success and after
                        // any exception thrown inside the try.
                        urlConnection.disconnect();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progress.cancel();
                // Only a "true" status is logged; any other outcome leaves the UI as it is,
                // already showing the vote.
                if ("true".equalsIgnoreCase(getStatus)) {
                    System.out.println("---Submitted like dislike---");
                }
                super.onPostExecute(aVoid);
            }
        }
    }
}
