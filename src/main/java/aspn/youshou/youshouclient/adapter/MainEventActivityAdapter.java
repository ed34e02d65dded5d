/*
 * Turns a list of EVData records into rows of an event list. The constructor keeps the list and
 * gets a shared Volley ImageLoader. getView inflates or reuses a row, keeps its child views in a
 * ViewHolder stored as the row's tag, then fills the text, remote image, like icon and new badge
 * from the record at that position.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.EVData;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class MainEventActivityAdapter extends BaseAdapter   {

    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    private ArrayList<EVData> evList;
    private Context context;

    /**
     * Holds the child views found once per inflated row, so a reused row skips the findViewById
     * lookups.
     */
    public class ViewHolder {

        TextView eventTitleTxt, eventSubTitleTxt, eventWithinDateTxt, eventViewTxt, eventLikeTxt;
        NetworkImageView eventNIImg;
        ImageView eventLikeImg, eventNewImg;

    }

    /**
     * The list is stored as given, not copied, so getCount, getItem and getView all read its
     * current contents.
     */
    public MainEventActivityAdapter(Context c, ArrayList<EVData> list) {

        context = c;
        evList = list;
        inflater = LayoutInflater.from(context);
        mImageLoader = VolleySingleton.getInstance(c).getImageLoader();

    }

    @Override
    public int getCount() {

        return evList.size();

    }

    @Override
    public Object getItem(int position) {
        return evList.get(position);
    }

    /**
     * The id is the position itself, so an item's id changes if the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means there is no recycled row to reuse, so one is inflated with
        // attachToRoot false and the list attaches it itself.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_main_event_list_adapter, parent, false);

            holder.eventTitleTxt = (TextView) convertView.findViewById(R.id.eventTitleTxt);
            holder.eventSubTitleTxt = (TextView) convertView.findViewById(R.id.eventSubTitleTxt);
            holder.eventWithinDateTxt = (TextView) convertView.findViewById(R.id.eventWithinDateTxt);
            holder.eventViewTxt = (TextView) convertView.findViewById(R.id.eventViewTxt);
            holder.eventLikeTxt = (TextView) convertView.findViewById(R.id.eventLikeTxt);

            holder.eventNIImg = (NetworkImageView) convertView.findViewById(R.id.eventNIImg);
            holder.eventLikeImg = (ImageView) convertView.findViewById(R.id.eventLikeImg);
            holder.eventNewImg = (ImageView) convertView.findViewById(R.id.eventNewImg);

            convertView.setTag(holder);

        } else {

            // A reused row already carries the holder set as its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();

        }

        // Set Image
        if(evList.get(position).getATTACH_INFO().equals("") || evList.get(position).getATTACH_INFO().length() <= 0) {

            // An empty URL makes NetworkImageView drop any picture a recycled row still shows from
            // an earlier record.
            holder.eventNIImg.setImageUrl("", mImageLoader);

        } else {

            // A non-empty ATTACH_INFO is appended to a fixed host as a path, and the appear
            // animation runs again on every bind.
            holder.eventNIImg.setImageUrl("https://www.eventhost.example"+evList.get(position).getATTACH_INFO(), mImageLoader);

            // Image appear animation
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
            holder.eventNIImg.setAnimation(animation);

        }

        // Set Texts
        holder.eventTitleTxt.setText(evList.get(position).getTITLE());
        holder.eventSubTitleTxt.setText(evList.get(position).getSUB_TITLE());
        // Only the end date is shown, after a tilde, e.g. "~" followed by the EVENT_C_DATE value.
        holder.eventWithinDateTxt.setText("~"+evList.get(position).getEVENT_C_DATE());
        holder.eventViewTxt.setText(evList.get(position).getVIEW_CNT());
        holder.eventLikeTxt.setText(evList.get(position).getLINK_CNT());

        // Change "Like Icon"
        if (!evList.get(position).getLIKE_YN().equals("0")){
            holder.eventLikeImg.setBackgroundResource(R.drawable.event_ico_like_on);
        } else {
            holder.eventLikeImg.setBackgroundResource(R.drawable.event_ico_like);
        }

        // The badge shows only for exactly "1". Both branches set visibility, because a recycled
        // row may keep the last row's state.
        if (evList.get(position).getNEW_BOARD().equals("1")) {
            holder.eventNewImg.setVisibility(View.VISIBLE);
        } else {
            holder.eventNewImg.setVisibility(View.GONE);
        }

        return convertView;
    }

}
