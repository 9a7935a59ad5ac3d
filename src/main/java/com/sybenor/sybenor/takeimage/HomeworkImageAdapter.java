/*
 * Shows a list of image URLs as square cells, each cell a quarter of the screen width minus 30 dp.
 * The adapter keeps its own copy of the URLs, and getView binds each cell's URL and position to
 * views that are recycled. Pressing a cell's delete button reports that URL to the DeleteListener.
 * Tapping a cell opens ImageActivity with every URL and the tapped position. A download that
 * yields no drawable is also reported to the DeleteListener, with a failure toast.
 */
package com.sybenor.sybenor.takeimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sybelio.library.views.AutoDownloadImgView;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;

import java.util.ArrayList;
import java.util.List;

public class HomeworkImageAdapter extends BaseAdapter implements View.OnClickListener, AutoDownloadImgView.OnDownLoadListener{

    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setUrls copies into it rather than keeping the caller's list, so later
     * changes to the caller's list are not seen.
     */
    private List<String> urls = new ArrayList<String>();

    public HomeworkImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Replaces the contents and redraws; the argument must not be null, since ArrayList.addAll
     * throws on null.
     */
    public void setUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        notifyDataSetChanged();
    }
    
    public interface DeleteListener {
        public void onDelete(String url);
    }
    
    /**
     * Receives both user deletions and failed downloads; while it is null, both are ignored.
     */
    private DeleteListener listener;
    public void setDeleteListener(DeleteListener lis){
        listener = lis;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when URLs are removed ahead of an item.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        String url = urls.get(position);
        // A recycled convertView already carries its ViewHolder as a tag, so findViewById runs
        // only for newly inflated cells.
        ViewHolder holder = null;
        
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.student_item_homework_img, null);
            holder.photoImg = (AutoDownloadImgView) convertView.findViewById(R.id.photo_img);
            holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.delete_btn);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.image_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
        // Integer division into four equal square cells. Example: a 1080 px screen where
        // dip2px(30) gives 90 px yields (1080 - 90) / 4 = 247 px per side.
        layoutParams.width = layoutParams.height = (DeviceInfo.getScreenWidth() - Utils.dip2px(30.0f)) / 4;
        holder.itemLayout.setLayoutParams(layoutParams);
        
        
        // Listeners and tags are set on every call because recycled views keep the previous item's
        // tags; onClick reads the URL and position back from these tags.
        holder.photoImg.setOnDownLoadListener(this);
        holder.deleteBtn.setOnClickListener(this);
        holder.itemLayout.setOnClickListener(this);
        holder.photoImg.setUrl(url);
        holder.deleteBtn.setTag(url);
        holder.itemLayout.setTag(position);
        
        return convertView;
    }
    
    private static class ViewHolder {
        
        private AutoDownloadImgView photoImg;
        private ImageButton deleteBtn;
        private RelativeLayout itemLayout;
        
    }

    @Override
    public void onClick(View v) {
        
        int id = v.getId();
        
        if(id == R.id.delete_btn) {
            
            if(listener != null) {
                String url = (String) v.getTag();
                listener.onDelete(url);
            }
            
        } else if (id == R.id.image_item) {
            
            // The position stored by getView, used as the pager's starting page.
            int position = (Integer) v.getTag();
            
            Intent intent = new Intent(context, ImageActivity.class);
            ArrayList<ImageActivity.ImagePagerItem> imgUrls = new ArrayList<ImageActivity.ImagePagerItem>();
            if(urls != null) {
                for(String u : urls) {
                    ImageActivity.ImagePagerItem item = new ImageActivity.ImagePagerItem();
                    // The same URL serves as the large image, the small image and the id of each
                    // pager item.
                    item.mBigUrl = u;
                    item.mSmallUrl = u;
                    item.mId = u;
                    imgUrls.add(item);
                }
            }
            
            intent.putExtra("key_intent_data", imgUrls);
            intent.putExtra("smblog.extra.begin_postion", position);
            context.startActivity(intent);
            
        }
    }

    @Override
    public void onDownLoadFinish(String url, Drawable drawable) {
        
        // Only a non-empty URL whose download produced no drawable counts as a failure. The toast
        // is shown only when a listener exists to remove the item.
        if(!TextUtils.isEmpty(url) && drawable == null) {
            if (listener != null) {
                listener.onDelete(url);
                YQZYToast.getCustomToast(R.string.student_pic_parse_fail).show();
            }
        }
        
    }
}
