/*
 * Shows the contacts picked as members, each row with a name, a circular avatar and a remove
 * button. The avatar comes from ImageCache when it is cached there. Otherwise a coloured
 * placeholder (the name's first letter, or a person icon) shows while a task on a small thread
 * pool loads, crops and caches a 50×50 thumbnail. Removing a row also drops the name from
 * ActivityAddBusinessAdminFromContacts.arraydisplayName, and once the list is empty it hides that
 * activity's layout_Horizontal. The adapter and that activity therefore share this state.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovex.dainikaikya.ActivityAddBusinessAdminFromContacts;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.addmember.AsyncTaskEx;
import com.calrovex.dainikaikya.addmember.AsyncTaskThreadPool;
import com.calrovex.dainikaikya.addmember.CircularContactView;
import com.calrovex.dainikaikya.addmember.ContactImageUtil;
import com.calrovex.dainikaikya.addmember.ImageCache;
import com.calrovex.dainikaikya.classes.AddedMember;

import java.util.ArrayList;
import java.util.Locale;

public class AddedMemberListAdapter extends BaseAdapter {
    /**
     * Loaded once from resources. Rows pick a colour by position modulo its length, so the colours
     * cycle: with 5 colours, position 7 gets index 2.
     */
    private final int[] PHOTO_TEXT_BACKGROUND_COLORS;
    private final int CONTACT_PHOTO_IMAGE_SIZE;
    /**
     * AsyncTaskThreadPool used to avoid blocking the UI thread when loading contact photos.
     */
    private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 2, 10);
    /**
     * Held by reference; remove clicks change this list directly.
     */
    private ArrayList<AddedMember> addedMemberArrayList;
    private Context context;
    private LayoutInflater inflater;

    public AddedMemberListAdapter(Context context, ArrayList<AddedMember> addedMemberArrayList) {
        this.addedMemberArrayList = addedMemberArrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        PHOTO_TEXT_BACKGROUND_COLORS = context.getResources().getIntArray(
                R.array.contacts_text_background_colors);
        CONTACT_PHOTO_IMAGE_SIZE = context.getResources().getDimensionPixelSize(
                R.dimen.list_item__contact_imageview_size);
    }

    @Override
    public int getCount() {
        return addedMemberArrayList.size();
    }

    /**
     * Items are not exposed through the adapter; rows read addedMemberArrayList directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Holder and row are built on every call. The load task captures this holder, so its
        // bitmap lands on this row's view.
        Holder holder = new Holder();


        View rowview = inflater.inflate(R.layout.layout_view_added_member, null);
        holder.tv_name = (TextView) rowview.findViewById(R.id.txt_ContactpersonName);
        holder.imgView_Remove = (ImageView) rowview.findViewById(R.id.imgView_Remove);
        holder.imageView = (CircularContactView)rowview.findViewById(R.id.listview_item__friendPhotoImageView);

        holder.tv_name.setText(addedMemberArrayList.get(position).getName());

        System.out.println("Image Path --> "+addedMemberArrayList.get(position).getImageId());

        final String photoImageId = addedMemberArrayList.get(position).getImageId();

        // An empty or null image id means no cache lookup and no background load, only the
        // placeholder.
        final boolean hasPhoto = !TextUtils.isEmpty(addedMemberArrayList.get(position).getImageId());

        if (holder.updateTask != null && !holder.updateTask.isCancelled()) {
            holder.updateTask.cancel(true);
        }
        Bitmap photo = hasPhoto ? ImageCache.INSTANCE.getBitmapFromMemCache(photoImageId) : null;

        if (photo != null) {
            holder.imageView.setImageBitmap(photo);
        } else {
            // The placeholder colour depends on position, so the same contact can change colour
            // after an earlier row is removed.
            final int backgroundColorToUse = PHOTO_TEXT_BACKGROUND_COLORS[position % PHOTO_TEXT_BACKGROUND_COLORS.length];

            if (TextUtils.isEmpty(addedMemberArrayList.get(position).getName())) {
                holder.imageView.setImageResource(R.drawable.ic_person_white_120dp, backgroundColorToUse);
            } else {
                // The name is non-empty in this branch, so substring(0, 1) has a character to
                // take; "alice" becomes "A" in the default locale.
                final String displayName = TextUtils.isEmpty(addedMemberArrayList.get(position).getName()) ? "" : addedMemberArrayList.get(position).getName();
                final String firstLetter = displayName.substring(0, 1).toUpperCase(Locale.getDefault());
                holder.imageView.setTextAndBackgroundColor(firstLetter, backgroundColorToUse);
            }

            if (hasPhoto) {
                holder.updateTask = new AsyncTaskEx<Void, Void, Bitmap>() {

                    @Override
                    public Bitmap doInBackground(Void... params) {
                        // A task cancelled before it runs skips the photo load entirely.
                        if (isCancelled()) {
                            return null;
                        }
                        // Load and resize contact photo thumbnail if it is required.
                        Bitmap photo = ContactImageUtil.loadContactPhotoThumbnail(context, photoImageId, 50);
                        if (photo != null) {
                            // extractThumbnail scales and centre-crops to exactly 50×50, whatever
                            // size was loaded.
                            photo = ThumbnailUtils.extractThumbnail(photo, 50, 50);
                        }
                        return photo;
                    }

                    @Override
                    public void onPostExecute(Bitmap photo) {
                        super.onPostExecute(photo);
                        // A failed load leaves the placeholder in place and caches nothing.
                        if (photo == null) {
                            return;
                        }
                        // Cached under the image id so later getView calls for the same contact
                        // take the fast path; the id is the one captured when the row was bound.
                        ImageCache.INSTANCE.addBitmapToCache(photoImageId, photo);

                        holder.imageView.setImageBitmap(photo);
                    }
                };
                // Runs on the shared pool so the photo load stays off the UI thread.
                mAsyncTaskThreadPool.executeAsyncTask(holder.updateTask);

            }
        }

        holder.imgView_Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removal needs the name to be in the activity's list. If it is absent, nothing
                // changes, not even this adapter's list. remove(Object) drops only the first equal
                // name.
                if (ActivityAddBusinessAdminFromContacts.arraydisplayName.contains(addedMemberArrayList.get(position).getName())) {
                    ActivityAddBusinessAdminFromContacts.arraydisplayName.remove(addedMemberArrayList.get(position).getName());
                    addedMemberArrayList.remove(position);
                    notifyDataSetChanged();
                    // When the last member is removed, the activity's horizontal strip is hidden.
                    if (addedMemberArrayList.size() == 0) {
                        ActivityAddBusinessAdminFromContacts.layout_Horizontal.setVisibility(View.GONE);
                    }
                }
            }
        });

        return rowview;
    }

    /**
     * Per-row references plus the pending photo task, which getView checks and cancels before
     * starting a new load.
     */
    public class Holder {
        TextView tv_name;
        ImageView imgView_Remove;
        public CircularContactView imageView;
        public AsyncTaskEx<Void, Void, Bitmap> updateTask;

    }
}
