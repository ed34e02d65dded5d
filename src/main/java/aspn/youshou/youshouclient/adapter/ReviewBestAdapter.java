/*
 * Shows RBestData items as numbered rows, each with a remote image, the item's TOPIC and its rank.
 * Images load through the shared Volley ImageLoader taken from VolleySingleton. Rows are inflated
 * once and reused through a ViewHolder kept in the view's tag. Each call to getView sets the image
 * URL, the topic text and the rank from rbList at the given position.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.RBestData;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class ReviewBestAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RBestData> rbList;
    private LayoutInflater inflater;
    /**
     * Fetched once in the constructor and passed to NetworkImageView for every row's image.
     */
    private ImageLoader mImageLoader;

    public ReviewBestAdapter(Context context, ArrayList<RBestData> rbList) {
        this.context = context;
        this.rbList = rbList;
        this.inflater = LayoutInflater.from(context);
        mImageLoader = VolleySingleton.getInstance(context)
                .getImageLoader();
    }

    @Override
    public int getCount() {
        return rbList.size();
    }

    @Override
    public Object getItem(int position) {
        return rbList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // Only a null convertView triggers inflation; reused rows get their holder back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_review_best_adapter, parent, false);
            viewHolder.bestImg = (NetworkImageView) convertView.findViewById(R.id.bestImg);
            viewHolder.bestTxt = (TextView) convertView.findViewById(R.id.bestTxt);
            viewHolder.seqCount = (TextView) convertView.findViewById(R.id.seqCount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!rbList.get(position).getATTACH_INFO().equals("") && rbList.get(position).getATTACH_INFO().length() > 0) {
            // ATTACH_INFO is appended to a fixed host prefix, and the appear animation is attached
            // only when there is an image to fetch.
            viewHolder.bestImg.setImageUrl("https://www.sample-clinic.example" + rbList.get(position).getATTACH_INFO(), mImageLoader);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
            viewHolder.bestImg.setAnimation(animation);
        } else {
            // An empty URL clears what the recycled view showed for its previous item.
            viewHolder.bestImg.setImageUrl("", mImageLoader);
        }

        viewHolder.bestTxt.setText(rbList.get(position).getTOPIC());

        // The rank is the position plus one, so position 0 shows "1" and position 4 shows "5"; it
        // follows rbList order, not any field of the item.
        viewHolder.seqCount.setText((position + 1) + "");

        return convertView;
    }

    public class  ViewHolder{
        NetworkImageView bestImg;
        TextView bestTxt, seqCount;
    }
}
