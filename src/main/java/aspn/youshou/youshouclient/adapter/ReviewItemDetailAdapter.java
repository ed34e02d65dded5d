/*
 * Shows a list of attachment path strings as images, one NetworkImageView per row, each loaded
 * through the shared Volley ImageLoader. ReviewRealAdapter builds a new instance of this adapter
 * for each review row it binds, passing that review's attach list. Each getView inflates or reuses
 * the row. It then either requests the host-prefixed URL with an appear animation or clears the
 * image when the path is empty.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import aspn.youshou.youshouclient.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class ReviewItemDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each element is a path appended to a fixed host; getCount and getItem read straight from
     * this list, which is kept by reference.
     */
    private ArrayList<String> realAttach;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;

    public ReviewItemDetailAdapter(Context context, ArrayList<String> realAttach) {
        this.context = context;
        this.realAttach = realAttach;
        this.inflater = LayoutInflater.from(context);
        mImageLoader = VolleySingleton.getInstance(context)
                .getImageLoader();
    }

    @Override
    public int getCount() {
        return realAttach.size();
    }

    @Override
    public Object getItem(int position) {
        return realAttach.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // Only a missing convertView triggers inflation; a reused row already carries its holder
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_review_item_detail, parent, false);
            viewHolder.reviewDetailItemImg = (NetworkImageView) convertView.findViewById(R.id.reviewDetailItemImg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 이미지 설정 하는 부분.
        if (!realAttach.get(position).equals("") && realAttach.get(position).length() > 0) {
            viewHolder.reviewDetailItemImg.setImageUrl("https://www.sample-clinic.example" + realAttach.get(position), mImageLoader);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
            viewHolder.reviewDetailItemImg.setAnimation(animation);
        } else {
            // Setting an empty URL keeps a reused view from showing the image of the path it
            // displayed before.
            viewHolder.reviewDetailItemImg.setImageUrl("", mImageLoader);
        }

        return convertView;
    }

    public class ViewHolder {
        NetworkImageView reviewDetailItemImg;
    }
}
