/*
 * Binds a list of BlogerDirectory entries to list rows, one row per entry, and reuses inflated
 * rows through a ViewHolder kept in each view's tag. Each row shows the name, contact number and
 * email, and loads the profile image through the shared Universal Image Loader instance. The
 * entry's single link string is split into up to five link fields. The image and email are
 * collapsed when they are empty, and each link field is reset before the current entry's links are
 * filled in. When an entry has links, the typeface for every text field is picked from
 * Constant.LangaugeId.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.BlogerDirectory;
import com.calrovex.dainikaikya.classes.CircularImageView;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class AdapterBlogerDirectory extends BaseAdapter {
	/**
	 * Backing list: its size is the row count and each row reads its entry by position, so it must
	 * not change without a following notifyDataSetChanged.
	 */
	private ArrayList<BlogerDirectory> BlogerList;
	private Context con;

	LayoutInflater inflater;
	DisplayImageOptions options;

	public AdapterBlogerDirectory(Context con,
			ArrayList<BlogerDirectory> BlogerList) {
		this.con = con;
		this.BlogerList = BlogerList;
		inflater = LayoutInflater.from(con);
		
		options = new DisplayImageOptions.Builder()
		.displayer(new CircleBitmapDisplayer())
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
			
	}

	@Override
	public int getCount() {
		return BlogerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the entry, so callers that need the BlogerDirectory
		// must read BlogerList directly.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		// A null view means there is no row to recycle, so a new one is inflated and its child
		// views are looked up once and stored in the tag; otherwise the stored holder is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_bloggerdirectory_view, null);
			holder.txt_BloggerName = (TextView) view.findViewById(R.id.txt_BloggerName);
			holder.txt_BloggerMobile = (TextView) view.findViewById(R.id.txt_BloggerMobile);
			holder.txt_BloggerEmail = (TextView) view.findViewById(R.id.txt_BloggerEmail);
			holder.txt_Link1 = (TextView) view.findViewById(R.id.txt_Link1);
			holder.txt_Link2 = (TextView) view.findViewById(R.id.txt_Link2);
			holder.txt_Link3 = (TextView) view.findViewById(R.id.txt_Link3);
			holder.txt_Link4 = (TextView) view.findViewById(R.id.txt_Link4);
			holder.txt_Link5 = (TextView) view.findViewById(R.id.txt_Link5);
			holder.img_PeopleImage = (CircularImageView) view.findViewById(R.id.img_PeopleImage);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final String Title = BlogerList.get(index).getName().trim();
		holder.txt_BloggerName.setText(Title);
		holder.txt_BloggerMobile.setText(BlogerList.get(index).getName());
		holder.txt_BloggerEmail.setText(BlogerList.get(index).getEMail());
		// The mobile field is written twice, and this later call wins, so it ends up showing the
		// contact number rather than the name.
		holder.txt_BloggerMobile.setText(BlogerList.get(index).getContactNo());
		String ProfileImage = BlogerList.get(index).getProfileImage();
		String blogerLink = BlogerList.get(index).getLinks();
		ImageLoader.getInstance().displayImage(ProfileImage, holder.img_PeopleImage);
		
		System.out.println("Bloger Link "+blogerLink);
		holder.txt_BloggerName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// A recycled row may have had its image collapsed earlier, so visibility is set on both
		// branches: shown for a non-empty path, collapsed for null or empty.
		if(ProfileImage != null && !ProfileImage.equalsIgnoreCase("")){
			holder.img_PeopleImage.setVisibility(View.VISIBLE);
		}else{
			holder.img_PeopleImage.setVisibility(View.GONE);
		}
		
		if(BlogerList.get(index).getEMail() != null && !BlogerList.get(index).getEMail().equalsIgnoreCase("")){
			holder.txt_BloggerEmail.setVisibility(View.VISIBLE);
		}else{
			holder.txt_BloggerEmail.setVisibility(View.GONE);
		}
		
		// A recycled row may still show an earlier entry's links; only this entry's are shown again.
		holder.txt_Link1.setVisibility(View.GONE);
		holder.txt_Link2.setVisibility(View.GONE);
		holder.txt_Link3.setVisibility(View.GONE);
		holder.txt_Link4.setVisibility(View.GONE);
		holder.txt_Link5.setVisibility(View.GONE);
		// An empty link string leaves all five link fields hidden and also skips the typeface step
		// below.
		if(blogerLink.length() != 0){
			// links are joined with "|#|"; up to five are shown
			final List<String> blogerLinkSplit = new ArrayList<String>(Arrays.asList(blogerLink.split(Pattern.quote("|#|"))));
			// Each index maps to one fixed field, and parts after the fifth match no branch and
			// are not shown.
			for(int i=0;i<blogerLinkSplit.size();i++){
				System.out.println(" -->"+blogerLinkSplit.get(i).toString());
				if(i == 0){
					holder.txt_Link1.setText(blogerLinkSplit.get(i).toString());
					holder.txt_Link1.setVisibility(View.VISIBLE);
				}
				if(i == 1){
					holder.txt_Link2.setText(blogerLinkSplit.get(i).toString());
					holder.txt_Link2.setVisibility(View.VISIBLE);
				}
				if(i == 2){
					holder.txt_Link3.setText(blogerLinkSplit.get(i).toString());
					holder.txt_Link3.setVisibility(View.VISIBLE);
				}
				if(i == 3){
					holder.txt_Link4.setText(blogerLinkSplit.get(i).toString());
					holder.txt_Link4.setVisibility(View.VISIBLE);
				}
				if(i == 4){
					holder.txt_Link5.setText(blogerLinkSplit.get(i).toString());
					holder.txt_Link5.setVisibility(View.VISIBLE);
				}
			}
			// Language id "1" selects the Proxima Nova face, and any other id selects the
			// Yashomudra face; both branches style the same set of fields.
			if (Constant.LangaugeId.equals("1")) {
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_BloggerName);
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_BloggerMobile);
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_BloggerEmail);
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_BloggerMobile);
				FontsSet.PROXIMANOVANORMAL.apply(con, holder.txt_Link5);
				FontsSet.PROXIMANOVANORMAL.apply(con, holder.txt_Link1);
				FontsSet.PROXIMANOVANORMAL.apply(con, holder.txt_Link2);
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_Link3);
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_Link4);
				
			} else {
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con,  holder.txt_BloggerName);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con,  holder.txt_BloggerMobile);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con,  holder.txt_BloggerEmail);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con,  holder.txt_BloggerMobile);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.txt_Link5);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.txt_Link1);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.txt_Link2);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con,  holder.txt_Link3);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con,  holder.txt_Link4);
			}
		}
	
		return view;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView txt_BloggerName,txt_BloggerMobile,txt_BloggerEmail,
		txt_Link1,txt_Link2,txt_Link3,txt_Link4,txt_Link5;
		CircularImageView img_PeopleImage;
	}
	
}
