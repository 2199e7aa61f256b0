package com.renvonor.shifu.ui.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.utils.ImageUrlUtil;

import java.util.List;

/**
 * The photos of an order (their keys) in a grid; a tap opens them all in the photo pager at the
 * tapped one.
 */
public class FileListAdapter extends BaseAdapter {

    private Context context;
    private List<String> files;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the given list itself, so the caller may refill it and call this again. */
    public void setData(List<String> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_job_file, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.ImageView_Photo);
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(files.get(position)), photo);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPagerInfo info = new PhotoPagerInfo();
                info.setPhotoList(files);
                Navigator.startPhotoPager(context, info, position, "url");
            }
        });
        return convertView;
    }
}
