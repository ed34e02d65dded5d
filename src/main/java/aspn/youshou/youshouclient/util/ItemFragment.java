/*
 * Builds one carousel page showing an item from MainActivity's static kjdList: a network image,
 * the price, the description and the reply count, plus a tap area that opens the item's detail
 * page in DetailWebViewActivity. newInstance packs the position and the starting scale into the
 * arguments bundle. It also assigns the static ImageLoader that every page's onCreateView uses for
 * its image. The page's root CarouselLinearLayout is scaled to the given value, and
 * CarouselPagerAdapter rescales it again during swipes.
 */
package aspn.youshou.youshouclient.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aspn.youshou.youshouclient.DetailWebViewActivity;
import aspn.youshou.youshouclient.MainActivity;
import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.property.Const;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

public class ItemFragment extends Fragment {

    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private static final String DRAWABLE_RESOURE = "resource";
    /**
     * Shared by all instances and replaced with the Volley singleton's loader on every newInstance
     * call.
     */
    private static ImageLoader mImageLoader = null; // ImageLoader 선언

    public static Fragment newInstance(MainActivity context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);
        // ImageLoader 초기화
        mImageLoader = VolleySingleton.getInstance(context)
                .getImageLoader();

        // instantiate builds the fragment through its no-arg constructor and attaches the bundle,
        // so position and scale come back from getArguments even when the system recreates the
        // fragment.
        return Fragment.instantiate(context, ItemFragment.class.getName(), b);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWidthAndHeight();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a parent container the page inflates nothing and returns null.
        if (container == null) {
            return null;
        }

        final int position = this.getArguments().getInt(POSITON);
        float scale = this.getArguments().getFloat(SCALE);

        // Every page gets the same fixed size, taken from MainActivity's static cWidth and
        // cHeight.
        LinearLayout.LayoutParams question_body = new LinearLayout.LayoutParams(MainActivity.cWidth, MainActivity.cHeight);

        LinearLayout l = (LinearLayout) inflater
                .inflate(R.layout.activity_kj_detail_swipe_adapter, container, false);
        CarouselLinearLayout root = (CarouselLinearLayout) l.findViewById(R.id.root_container);

        // UI Binding
        LinearLayout kjDetailPageLl = (LinearLayout) l.findViewById(R.id.kjDetailPageLl);
        kjDetailPageLl.setLayoutParams(question_body);
        NetworkImageView kjDetailNIImg = (NetworkImageView) l.findViewById(R.id.kjDetailNIImg);
        TextView kjDetailPriceTxt = (TextView) l.findViewById(R.id.kjDetailPriceTxt);
        EditText kjDetailCommentEdt = (EditText) l.findViewById(R.id.kjDetailCommentEdt);
        TextView kjDetailAanswerCntTxt = (TextView) l.findViewById(R.id.kjDetailAanswerCntTxt);

        RelativeLayout kjDetailMoreRl = (RelativeLayout) l.findViewById(R.id.kjDetailMoreRl);

        // An item with an attachment path gets its image loaded from the host prefix plus that
        // path, together with the appear animation; an item without one gets an empty URL instead.
        if(!(MainActivity.kjdList.get(position).getATTACH_INFO().equals("")) && MainActivity.kjdList.get(position).getATTACH_INFO().length() > 0){
            kjDetailNIImg.setImageUrl("https://www.shopservice.example"+ MainActivity.kjdList.get(position).getATTACH_INFO(), mImageLoader);
            Animation animation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.common_image_appear2);

            kjDetailNIImg.setAnimation(animation);
        }else{
            kjDetailNIImg.setImageUrl("", mImageLoader);
        }

        // The price is prefixed with a yen sign, so a MIN_VALUE of "120" displays as "￥120"; an
        // empty value clears the text.
        if(!(MainActivity.kjdList.get(position).getMIN_VALUE().equals(""))){
            kjDetailPriceTxt.setText("￥" + MainActivity.kjdList.get(position).getMIN_VALUE());
        }else{
            kjDetailPriceTxt.setText("");
        }

        kjDetailCommentEdt.setText(MainActivity.kjdList.get(position).getDESCRIPTION());
        // The label and the count are concatenated, so a count of 3 shows as "回复3".
        kjDetailAanswerCntTxt.setText("回复"+ MainActivity.kjdList.get(position).getEACH_COMT_CNT());

        kjDetailMoreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is captured as final, so the click reads whatever item sits at that
                // index in kjdList at the moment of the tap.
                String detailUrl = MainActivity.kjdList.get(position).getDETAIL_INFO();

                // Only a non-null detail URL opens the web view; the intent carries the URL plus a
                // "Y" flag under "kjDetail".
                if(detailUrl != null){
                    Intent kjdIntent = new Intent(MainActivity.context, DetailWebViewActivity.class);
                    kjdIntent.putExtra("detailUrl", detailUrl);
                    kjdIntent.putExtra("kjDetail", "Y");

                    startActivity(kjdIntent);

                    // Set to "L" just before the test below, so the slide-from-right transition is
                    // the one applied here.
                    Const.WLocation = "L";

                    if(Const.WLocation.equals("B")){
                        ((Activity) MainActivity.context ).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
                    }else{
                        ((Activity) MainActivity.context ).overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                    }
                }
            }
        });

        // Applies the starting scale chosen in CarouselPagerAdapter.getItem: 1.0 for the selected
        // page, 0.7 for the others.
        root.setScaleBoth(scale);

        return l;
    }

    private void getWidthAndHeight(){

        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
}
