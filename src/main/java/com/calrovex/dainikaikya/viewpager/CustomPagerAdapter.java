/*
 * Supplies the pager with one page per NewsItem, each inflated from the news detail layout with
 * only the title text filled in. instantiateItem adds the new page view to the container and
 * returns that same view as the page key, so isViewFromObject can compare by identity and
 * destroyItem can remove it. The page count always follows the current size of the list passed in.
 */
package com.calrovex.dainikaikya.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.NewsItem;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter
{

    Context context;
    ArrayList<NewsItem> newsItemArray;

    public CustomPagerAdapter(Context a_context, ArrayList<NewsItem> a_newsItemArray)
    {
        newsItemArray = a_newsItemArray;
        context = a_context;
    }

    @Override
    public int getCount()
    {
        // The list is held by reference, so items added to it later change the count only once the
        // pager is told the data changed.
        return newsItemArray.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent and then added to container here, so the pager can show the
        // page.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_news_details, null);
        TextView title = (TextView) layout.findViewById(R.id.and_TV_Title);
        title.setText(newsItemArray.get(position).getNews_title());
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        ((ViewGroup) collection).removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity works because instantiateItem hands back the very view it added to the
        // container.
        return view == object;
    }
}
