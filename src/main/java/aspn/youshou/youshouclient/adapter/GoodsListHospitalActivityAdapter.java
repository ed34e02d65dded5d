/*
 * Fills a list view with one row per OZData entry, showing a remote image, a name, a line of
 * category labels and a location. getView reuses row views through a ViewHolder kept in each row's
 * tag, so the four child views are looked up only when a row is first inflated. The image path is
 * joined to a fixed site prefix and loaded through the shared Volley ImageLoader. The
 * comma-separated category codes are turned into localized labels from string resources, with at
 * most six shown. Count, items and rows are all read straight from the list given to the
 * constructor.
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
import aspn.youshou.youshouclient.data.OZData;
import aspn.youshou.youshouclient.property.Globals;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class GoodsListHospitalActivityAdapter extends BaseAdapter {

    private final String TAG = "GoodsListHospitalActivityAdapter";

    /**
     * Used to load string resources and the image animation, and to build the inflater.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Holds the caller's list reference as given, so a list index is the row position.
     */
    private ArrayList<OZData> ozList;

    /**
     * Taken from VolleySingleton, so every row, and any other user of that singleton, shares one
     * loader and its cache.
     */
    private ImageLoader mImageLoader;
    private Globals g;

    public GoodsListHospitalActivityAdapter(Context context
                                    , ArrayList<OZData> ozList) {

        this.context = context;

        this.ozList = ozList;

        // Built once here so getView does not create an inflater for each row.
        this.inflater = LayoutInflater.from(context);

        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();

        this.g = Globals.getInstance();
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return ozList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the OZData at that position; ArrayList throws IndexOutOfBoundsException for an
        // index outside the list.
        return ozList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries shift in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;


        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its holder is built.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            // Passing parent lets the layout's own params apply, while false leaves attaching the
            // row to the ListView.
            convertView = inflater.inflate(R.layout.activity_hospital_listview_adapter, parent, false);

            viewHolder.hospitalAttachImg = (NetworkImageView)convertView.findViewById(R.id.hospitalAttachImg);
            viewHolder.hospitalNmTxt = (TextView)convertView.findViewById(R.id.hospitalNmTxt);
            viewHolder.hospitalSubTxt = (TextView)convertView.findViewById(R.id.hospitalSubTxt);
            viewHolder.hospitalLocationTxt = (TextView)convertView.findViewById(R.id.hospitalLocationTxt);

            // Storing the holder in the tag lets later binds of this view skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);

        } else {

            // Assumes any recycled view was inflated by this method, since only those carry a
            // ViewHolder tag.
            viewHolder = (ViewHolder)convertView.getTag();
        }


        // Both tests catch the same case, an empty path, and either one sends the row to the
        // blank-image branch.
        if(ozList.get(position).getATTACH_INFO().equals("") || ozList.get(position).getATTACH_INFO().length() <= 0) {

            // The image URL is still set to empty rather than skipped, so a recycled row's
            // NetworkImageView is pointed away from the image of the row it showed before.
            viewHolder.hospitalAttachImg.setImageUrl("", mImageLoader);

        } else {

            // The stored path is joined to the prefix with no separator added, so a path such as
            // "/img/a.jpg" is appended as it stands.
            viewHolder.hospitalAttachImg.setImageUrl("https://www.clinic-app.example" + ozList.get(position).getATTACH_INFO(), mImageLoader);

            // A fresh animation is loaded on each bind, and only rows that have an image path get
            // it.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
            viewHolder.hospitalAttachImg.setAnimation(animation);
        }


        // Builds up the category summary shown in hospitalSubTxt.
        String partTmp = "";
        // Splitting "3, 5" gives "3" and " 5", which the trim calls below make match. An empty
        // code string gives one empty element, which matches no code and leaves the summary empty.
        String[] tc = ozList.get(position).getORGANIZE_CATEGORY_CD().split(",");
        for(int i=0;i<tc.length;i++) {

            // Each index branch from 0 to 5 uses the same table: "3" eye, "4" nose, "5" face, "6"
            // breast, "7" skin, "8" antiaging, "9" inhale, "10" beauty, "11" hair, "12" etc. Any
            // other code adds no label.
            if(i == 0) {
                if(tc[i].trim().equals("3")) {
                    partTmp += context.getResources().getString(R.string.eye_str);
                } else if(tc[i].trim().equals("4")) {
                    partTmp += context.getResources().getString(R.string.nose_str);
                } else if(tc[i].trim().equals("5")) {
                    partTmp += context.getResources().getString(R.string.face_str);
                } else if(tc[i].trim().equals("6")) {
                    partTmp += context.getResources().getString(R.string.breast_str);
                } else if(tc[i].trim().equals("7")) {
                    partTmp += context.getResources().getString(R.string.skin_str);
                } else if(tc[i].trim().equals("8")) {
                    partTmp += context.getResources().getString(R.string.antiaging_str);
                } else if(tc[i].trim().equals("9")) {
                    partTmp += context.getResources().getString(R.string.inhale_str);
                } else if(tc[i].trim().equals("10")) {
                    partTmp += context.getResources().getString(R.string.beauty_str);
                } else if(tc[i].trim().equals("11")) {
                    partTmp += context.getResources().getString(R.string.hair_str);
                } else if(tc[i].trim().equals("12")) {
                    partTmp += context.getResources().getString(R.string.etc_str);
                }
            } else if(i == 1) {
                if(tc[i].trim().equals("3")) {
                    partTmp += context.getResources().getString(R.string.eye_str);
                } else if(tc[i].trim().equals("4")) {
                    partTmp += context.getResources().getString(R.string.nose_str);
                } else if(tc[i].trim().equals("5")) {
                    partTmp += context.getResources().getString(R.string.face_str);
                } else if(tc[i].trim().equals("6")) {
                    partTmp += context.getResources().getString(R.string.breast_str);
                } else if(tc[i].trim().equals("7")) {
                    partTmp += context.getResources().getString(R.string.skin_str);
                } else if(tc[i].trim().equals("8")) {
                    partTmp += context.getResources().getString(R.string.antiaging_str);
                } else if(tc[i].trim().equals("9")) {
                    partTmp += context.getResources().getString(R.string.inhale_str);
                } else if(tc[i].trim().equals("10")) {
                    partTmp += context.getResources().getString(R.string.beauty_str);
                } else if(tc[i].trim().equals("11")) {
                    partTmp += context.getResources().getString(R.string.hair_str);
                } else if(tc[i].trim().equals("12")) {
                    partTmp += context.getResources().getString(R.string.etc_str);
                }
            } else if(i == 2) {
                if(tc[i].trim().equals("3")) {
                    partTmp += context.getResources().getString(R.string.eye_str);
                } else if(tc[i].trim().equals("4")) {
                    partTmp += context.getResources().getString(R.string.nose_str);
                } else if(tc[i].trim().equals("5")) {
                    partTmp += context.getResources().getString(R.string.face_str);
                } else if(tc[i].trim().equals("6")) {
                    partTmp += context.getResources().getString(R.string.breast_str);
                } else if(tc[i].trim().equals("7")) {
                    partTmp += context.getResources().getString(R.string.skin_str);
                } else if(tc[i].trim().equals("8")) {
                    partTmp += context.getResources().getString(R.string.antiaging_str);
                } else if(tc[i].trim().equals("9")) {
                    partTmp += context.getResources().getString(R.string.inhale_str);
                } else if(tc[i].trim().equals("10")) {
                    partTmp += context.getResources().getString(R.string.beauty_str);
                } else if(tc[i].trim().equals("11")) {
                    partTmp += context.getResources().getString(R.string.hair_str);
                } else if(tc[i].trim().equals("12")) {
                    partTmp += context.getResources().getString(R.string.etc_str);
                }
            } else if(i == 3) {
                if(tc[i].trim().equals("3")) {
                    partTmp += context.getResources().getString(R.string.eye_str);
                } else if(tc[i].trim().equals("4")) {
                    partTmp += context.getResources().getString(R.string.nose_str);
                } else if(tc[i].trim().equals("5")) {
                    partTmp += context.getResources().getString(R.string.face_str);
                } else if(tc[i].trim().equals("6")) {
                    partTmp += context.getResources().getString(R.string.breast_str);
                } else if(tc[i].trim().equals("7")) {
                    partTmp += context.getResources().getString(R.string.skin_str);
                } else if(tc[i].trim().equals("8")) {
                    partTmp += context.getResources().getString(R.string.antiaging_str);
                } else if(tc[i].trim().equals("9")) {
                    partTmp += context.getResources().getString(R.string.inhale_str);
                } else if(tc[i].trim().equals("10")) {
                    partTmp += context.getResources().getString(R.string.beauty_str);
                } else if(tc[i].trim().equals("11")) {
                    partTmp += context.getResources().getString(R.string.hair_str);
                } else if(tc[i].trim().equals("12")) {
                    partTmp += context.getResources().getString(R.string.etc_str);
                }
            } else if(i == 4) {
                if(tc[i].trim().equals("3")) {
                    partTmp += context.getResources().getString(R.string.eye_str);
                } else if(tc[i].trim().equals("4")) {
                    partTmp += context.getResources().getString(R.string.nose_str);
                } else if(tc[i].trim().equals("5")) {
                    partTmp += context.getResources().getString(R.string.face_str);
                } else if(tc[i].trim().equals("6")) {
                    partTmp += context.getResources().getString(R.string.breast_str);
                } else if(tc[i].trim().equals("7")) {
                    partTmp += context.getResources().getString(R.string.skin_str);
                } else if(tc[i].trim().equals("8")) {
                    partTmp += context.getResources().getString(R.string.antiaging_str);
                } else if(tc[i].trim().equals("9")) {
                    partTmp += context.getResources().getString(R.string.inhale_str);
                } else if(tc[i].trim().equals("10")) {
                    partTmp += context.getResources().getString(R.string.beauty_str);
                } else if(tc[i].trim().equals("11")) {
                    partTmp += context.getResources().getString(R.string.hair_str);
                } else if(tc[i].trim().equals("12")) {
                    partTmp += context.getResources().getString(R.string.etc_str);
                }
            } else if(i == 5) {
                if(tc[i].trim().equals("3")) {
                    partTmp += context.getResources().getString(R.string.eye_str);
                } else if(tc[i].trim().equals("4")) {
                    partTmp += context.getResources().getString(R.string.nose_str);
                } else if(tc[i].trim().equals("5")) {
                    partTmp += context.getResources().getString(R.string.face_str);
                } else if(tc[i].trim().equals("6")) {
                    partTmp += context.getResources().getString(R.string.breast_str);
                } else if(tc[i].trim().equals("7")) {
                    partTmp += context.getResources().getString(R.string.skin_str);
                } else if(tc[i].trim().equals("8")) {
                    partTmp += context.getResources().getString(R.string.antiaging_str);
                } else if(tc[i].trim().equals("9")) {
                    partTmp += context.getResources().getString(R.string.inhale_str);
                } else if(tc[i].trim().equals("10")) {
                    partTmp += context.getResources().getString(R.string.beauty_str);
                } else if(tc[i].trim().equals("11")) {
                    partTmp += context.getResources().getString(R.string.hair_str);
                } else if(tc[i].trim().equals("12")) {
                    partTmp += context.getResources().getString(R.string.etc_str);
                }
            }

            // Show at most six categories, then truncate
            if(i == 5 && i != tc.length - 1) {
                // This runs at index 5 only when more codes follow, so exactly six codes end
                // without "...". For example, "3,4,5,6,7,8,9" gives six labels joined by ", " with
                // "..." right after the sixth and no separator before it.
                partTmp += "...";
                // Leaving the loop here means codes after the sixth are never read and no ", " is
                // added after the "...".
                break;
            }

            // A separator follows every entry except the last one, whether or not it matched a
            // label, so "3,99,4" gives the eye label, ", ", nothing, ", " and then the nose label.
            if(i != tc.length - 1) {
                partTmp += ", ";
            }
        }

        // All three texts are set on every bind, so a recycled row never keeps text from the entry
        // it showed before.
        viewHolder.hospitalNmTxt.setText(ozList.get(position).getNAME());
        viewHolder.hospitalSubTxt.setText(partTmp);
        viewHolder.hospitalLocationTxt.setText(ozList.get(position).getFOR_LOCATION());

        return convertView;
    }

    /**
     * Caches the four child views of one row. It is stored as the row view's tag and read back
     * when the view is recycled.
     */
    public class ViewHolder {

        NetworkImageView hospitalAttachImg;
        TextView hospitalNmTxt;
        TextView hospitalSubTxt;
        TextView hospitalLocationTxt;
    }
}
