/*
 * Binds a list of MRVData reservation records to list rows, showing an attached image, names,
 * date, time, price and a status label for each. getView inflates the row layout only when no
 * recycled view is passed in and caches the child views in a ViewHolder stored as the row's tag.
 * It then fills every field from mrvList at the given position, with the price shown as stored
 * after a yen sign (e.g. "15000" displays "￥15000"). CD_RESERVE picks the status text and decides
 * whether visitCompleteImg is shown. That button's click handler opens DetailWebViewActivity with
 * the record's WRITE_INFO, sets Const.WLocation and plays a transition, so the Context must be an
 * Activity.
 */
package aspn.youshou.youshouclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aspn.youshou.youshouclient.DetailWebViewActivity;
import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.MRVData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class MyInformationRVAdapter extends BaseAdapter {

    /**
     * Used to load the row layout, resolve string resources and start activities; click handlers
     * cast it to Activity, so any other Context type fails on tap.
     */
    private Context context;
    /**
     * Held by reference, so count, items and every bound field follow whatever the caller has put
     * in this list.
     */
    private ArrayList<MRVData> mrvList;
    private LayoutInflater inflater;
    /**
     * Shared loader from VolleySingleton that each NetworkImageView uses to fetch and cache row
     * images.
     */
    private ImageLoader mImageLoader;
    private final String TAG = "MyInformationRVAdapter";
    private Globals g;

    public MyInformationRVAdapter(Context context, ArrayList<MRVData> mrvList) {
        this.context = context;
        this.mrvList = mrvList;
        this.inflater = LayoutInflater.from(context);
        mImageLoader = VolleySingleton.getInstance(context)
                .getImageLoader();


        g = Globals.getInstance();
    }

    @Override
    public int getCount() {
        return mrvList.size();
    }

    @Override
    public Object getItem(int position) {
        return mrvList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views looked up once; otherwise the holder saved in the tag skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_my_information_rv_adapter, parent, false);
            viewHolder.myRvAttachImg = (NetworkImageView) convertView.findViewById(R.id.myRvAttachImg);
            viewHolder.myInformationRvHosTxt = (TextView) convertView.findViewById(R.id.myInformationRvHosTxt);
            viewHolder.myInformationRvSubTxt  = (TextView) convertView.findViewById(R.id.myInformationRvSubTxt);
            viewHolder.myInformationRvDateTxt = (TextView) convertView.findViewById(R.id.myInformationRvDateTxt);
            viewHolder.myInformationRvTimeTxt = (TextView) convertView.findViewById(R.id.myInformationRvTimeTxt);
            viewHolder.myInformationRvPriceTxt = (TextView) convertView.findViewById(R.id.myInformationRvPriceTxt);
            viewHolder.myInformationRvStatusTxt = (TextView) convertView.findViewById(R.id.myInformationRvStatusTxt);
            viewHolder.visitCompleteImg = (ImageView) convertView.findViewById(R.id.visitCompleteImg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 이미지 설정 하는 부분.
        if (!mrvList.get(position).getFILE_INFO().equals("") && mrvList.get(position).getFILE_INFO().length() > 0) {
            // FILE_INFO is appended directly to a fixed host prefix, and the appear animation is
            // attached only when there is an image to fetch.
            viewHolder.myRvAttachImg.setImageUrl("https://www.sample-clinic.example" + mrvList.get(position).getFILE_INFO() , mImageLoader);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
            viewHolder.myRvAttachImg.setAnimation(animation);
        } else {
            // An empty URL clears the picture a recycled row still shows from its previous item.
            viewHolder.myRvAttachImg.setImageUrl("", mImageLoader);
        }

        // 병원명
        viewHolder.myInformationRvHosTxt.setText(mrvList.get(position).getORGANIZE_NM());

        // 시술명
        viewHolder.myInformationRvSubTxt.setText(mrvList.get(position).getSALE_NM());

        // 예약 날짜
        viewHolder.myInformationRvDateTxt.setText(mrvList.get(position).getRESERVE_DATE());

        // 예약 시간
        viewHolder.myInformationRvTimeTxt.setText(mrvList.get(position).getRESERVE_TIME());

        // 예약 가격.
        viewHolder.myInformationRvPriceTxt.setText("￥" + mrvList.get(position).getORDER_PRICE());

        // Starts empty, so a CD_RESERVE other than "01", "02", "03" or "99" leaves the status text
        // blank.
        String rvStatus = "";

        // 예약 상태 && 이미지 변경 가능 여부 확인.
        if (mrvList.get(position).getCD_RESERVE().equals("01")) {
            // Code "01" shows reservation_request_str and hides the button, so no click handler is
            // reachable for this row.
            rvStatus = context.getResources().getString(R.string.reservation_request_str);

            viewHolder.visitCompleteImg.setVisibility(View.GONE);
        }else if (mrvList.get(position).getCD_RESERVE().equals("02")){
            rvStatus = context.getResources().getString(R.string.reservation_complete_str);

            // For code "02" the handler opens WRITE_INFO with a slide from the right and sets
            // Const.WLocation to "L" after starting the activity.
            viewHolder.visitCompleteImg.setVisibility(View.VISIBLE);

            // The listener is set again on every bind so a recycled row opens this position's
            // WRITE_INFO. position is final so the anonymous class can capture it.
            viewHolder.visitCompleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailWebViewActivity.class);
                    // mrvList is read at tap time, so the URL comes from whatever item is at this
                    // index when the button is pressed.
                    intent.putExtra("detailUrl", mrvList.get(position).getWRITE_INFO());
                    context.startActivity(intent);

                    Const.WLocation = "L";
                    ((Activity)context).overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            });
        }else if (mrvList.get(position).getCD_RESERVE().equals("03")){
            rvStatus = context.getResources().getString(R.string.reservation_visit_complete_str);

            viewHolder.visitCompleteImg.setVisibility(View.VISIBLE);

            viewHolder.visitCompleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailWebViewActivity.class);
                    intent.putExtra("detailUrl", mrvList.get(position).getWRITE_INFO());
                    // Code "03" differs from "02" by adding realVisit "Y", setting WLocation to
                    // "B" before startActivity, and sliding in from the bottom.
                    intent.putExtra("realVisit", "Y");

                    Const.WLocation = "B";
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
                }
            });
        }else if (mrvList.get(position).getCD_RESERVE().equals("99")){
            rvStatus = context.getResources().getString(R.string.reservation_cancel_str);

            // Code "99" shows reservation_cancel_str and hides the button, as code "01" does.
            viewHolder.visitCompleteImg.setVisibility(View.GONE);
        }

        // 예약상태
        viewHolder.myInformationRvStatusTxt.setText(rvStatus);

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public class  ViewHolder{
        NetworkImageView myRvAttachImg;
        TextView myInformationRvHosTxt, myInformationRvSubTxt, myInformationRvDateTxt, myInformationRvTimeTxt, myInformationRvPriceTxt, myInformationRvStatusTxt;
        ImageView visitCompleteImg;
    }
}
