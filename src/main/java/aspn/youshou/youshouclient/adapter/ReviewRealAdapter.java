/*
 * Binds RReviewData reviews to list rows. Each row has five star images drawn from GRADE, text
 * fields for date, topic, sale name and the like, view and comment counts, and a horizontal strip
 * of the review's attached images. getView inflates the row only when no recycled view is passed
 * and keeps its child views in a ViewHolder in the tag. On each bind it rebuilds the strip with a
 * new ReviewItemDetailAdapter over getAttachInfo(). Tapping any image in the strip opens
 * DetailWebViewActivity with the review's DETAIL_INFO, sets Const.WLocation and plays a
 * transition, so the Context must be an Activity.
 */
package aspn.youshou.youshouclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aspn.youshou.youshouclient.DetailWebViewActivity;
import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.RReviewData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.HorizontalListView;

import java.util.ArrayList;

public class ReviewRealAdapter extends BaseAdapter {
    /**
     * Overwritten on every bind, so it refers only to the most recently bound row's adapter; each
     * strip holds its own adapter through setAdapter.
     */
    private ReviewItemDetailAdapter reviewItemDetailAdapter;
    /**
     * Cast to Activity when an image in a strip is tapped, so it must be an Activity.
     */
    private Context context;
    private ArrayList<RReviewData> rRList;
    private LayoutInflater inflater;
    private final String TAG = "ReviewRealAdapter";


    public ReviewRealAdapter(Context context, ArrayList<RReviewData> rRList) {
        this.context = context;
        this.rRList = rRList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rRList.size();
    }

    @Override
    public Object getItem(int position) {
        return rRList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and shift when rRList changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A separate copy is needed because onItemClick's own parameter is also named position and
        // shadows this one inside the listener; posi is the review row, not the tapped image's
        // index.
        final int posi = position;

        ViewHolder viewHolder;

        // Inflation and findViewById run only for a fresh row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_real_review_adapter, parent, false);
            viewHolder.star1 = (ImageView) convertView.findViewById(R.id.star1);
            viewHolder.star2 = (ImageView) convertView.findViewById(R.id.star2);
            viewHolder.star3 = (ImageView) convertView.findViewById(R.id.star3);
            viewHolder.star4 = (ImageView) convertView.findViewById(R.id.star4);
            viewHolder.star5 = (ImageView) convertView.findViewById(R.id.star5);
            viewHolder.realReviewDateTxt = (TextView) convertView.findViewById(R.id.realReviewDateTxt);
            viewHolder.topicTxt = (TextView) convertView.findViewById(R.id.topicTxt);
            viewHolder.saleNmTxt = (TextView) convertView.findViewById(R.id.saleNmTxt);
            viewHolder.realReviewLikeTxt = (TextView) convertView.findViewById(R.id.realReviewLikeTxt);
            viewHolder.realReviewViewTxt = (TextView) convertView.findViewById(R.id.realReviewViewTxt);
            viewHolder.realReviewCommentTxt = (TextView) convertView.findViewById(R.id.realReviewCommentTxt);
            viewHolder.realReviewItemListView = (HorizontalListView) convertView.findViewById(R.id.realReviewItemListView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 별점 정보
        if (rRList.get(posi).getGRADE().equals("0")) {
            // GRADE "0" draws all five stars blank, and each higher branch fills one more star
            // from the left.
            viewHolder.star1.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star2.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star3.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star4.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star5.setBackgroundResource(R.drawable.real_review_b_star);
        } else if (rRList.get(posi).getGRADE().equals("1")) {
            // For example, GRADE "1" fills only star1, and "3" fills star1 to star3 while star4
            // and star5 stay blank.
            viewHolder.star1.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star2.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star3.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star4.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star5.setBackgroundResource(R.drawable.real_review_b_star);
        } else if (rRList.get(posi).getGRADE().equals("2")) {
            viewHolder.star1.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star2.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star3.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star4.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star5.setBackgroundResource(R.drawable.real_review_b_star);
        } else if (rRList.get(posi).getGRADE().equals("3")) {
            viewHolder.star1.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star2.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star3.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star4.setBackgroundResource(R.drawable.real_review_b_star);
            viewHolder.star5.setBackgroundResource(R.drawable.real_review_b_star);
        } else if (rRList.get(posi).getGRADE().equals("4")) {
            viewHolder.star1.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star2.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star3.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star4.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star5.setBackgroundResource(R.drawable.real_review_b_star);
        } else {
            // Any GRADE that is not exactly "0" to "4" lands here, e.g. "5" or "", and fills all
            // five stars; every branch sets all five, so a recycled row never keeps the previous
            // review's stars.
            viewHolder.star1.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star2.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star3.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star4.setBackgroundResource(R.drawable.real_review_f_star);
            viewHolder.star5.setBackgroundResource(R.drawable.real_review_f_star);
        }

        // 의견 날짜
        viewHolder.realReviewDateTxt.setText(rRList.get(posi).getDATE_C());

        // 진료과목.
        viewHolder.topicTxt.setText(rRList.get(posi).getTOPIC());
        // 시술이름.
        viewHolder.saleNmTxt.setText(rRList.get(posi).getSALE_NM());

        // 좋아요
        viewHolder.realReviewLikeTxt.setText(rRList.get(posi).getLINK_CNT());

        // 조회수
        viewHolder.realReviewViewTxt.setText(rRList.get(posi).getCNT_VIEW());

        // 댓글
        viewHolder.realReviewCommentTxt.setText(rRList.get(posi).getCOMMENT_CNT());

        // Replaced on every bind so a reused row opens its current review; the tapped image's
        // index is ignored, so every image in the strip opens the same page.
        viewHolder.realReviewItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent sIntent = new Intent(context, DetailWebViewActivity.class);
                // rRList is read at tap time, so the URL comes from whatever review is at this
                // index when tapped.
                sIntent.putExtra("detailUrl", rRList.get(posi).getDETAIL_INFO());

                Log.i(TAG, "ItemClick Check : " + rRList.get(posi).getDETAIL_INFO());

                context.startActivity(sIntent);

                // "L" is set after startActivity and goes with the slide-from-right transition,
                // matching the code "02" handler in MyInformationRVAdapter.
                Const.WLocation = "L";

                ((Activity) context).overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        });

        // A fresh adapter on each bind makes the strip show this review's attachments rather than
        // those of the review the row was recycled from.
        reviewItemDetailAdapter = new ReviewItemDetailAdapter(context, rRList.get(posi).getAttachInfo());
        viewHolder.realReviewItemListView.setAdapter(reviewItemDetailAdapter);

        return convertView;
    }

    public class ViewHolder {
        ImageView star1, star2, star3, star4, star5;
        TextView realReviewDateTxt, topicTxt, saleNmTxt, realReviewLikeTxt, realReviewViewTxt, realReviewCommentTxt;
        HorizontalListView realReviewItemListView;
    }
}
