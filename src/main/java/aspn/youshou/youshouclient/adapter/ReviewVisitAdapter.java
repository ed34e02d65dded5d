/*
 * Fills a list with one row per VReviewData entry. The list passed in is used directly, so the row
 * count and row contents follow whatever that list holds when the list view asks. Each row view is
 * inflated once, and its six text views are looked up and stored in a ViewHolder tag. Later calls
 * for recycled rows reuse that holder and only rebind the texts.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.VReviewData;

import java.util.ArrayList;

public class ReviewVisitAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<VReviewData> vrList;
	
	public ReviewVisitAdapter(Context context, ArrayList<VReviewData> vrList) {
		super();
		this.context = context;
		this.vrList = vrList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Changes made to the shared list show up only after the adapter is told to refresh; until
		// then the view may still ask for old positions.
		return vrList.size();
	}

	@Override
	public Object getItem(int position) {
		return vrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available. Otherwise the tag is read back,
		// which works because every row this adapter creates gets a holder.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_visit_review_adapter, parent, false);
			viewHolder.optStrTxt = (TextView) convertView.findViewById(R.id.optStrTxt);
			viewHolder.vDateTxt = (TextView) convertView.findViewById(R.id.vDateTxt);
			viewHolder.vTopicTxt = (TextView) convertView.findViewById(R.id.vTopicTxt);
			viewHolder.visitCommentTxt = (TextView) convertView.findViewById(R.id.visitCommentTxt);
			viewHolder.visitViewTxt = (TextView) convertView.findViewById(R.id.visitViewTxt);
			viewHolder.visitlikeTxt = (TextView) convertView.findViewById(R.id.visitlikeTxt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each setter fetches the entry again by position; all six read the same element, so the
		// row always reflects one record.
		viewHolder.optStrTxt.setText(vrList.get(position).getOPT_STR_1());
		viewHolder.vDateTxt.setText(vrList.get(position).getDATE_C());
		viewHolder.vTopicTxt.setText(vrList.get(position).getTOPIC());
		viewHolder.visitCommentTxt.setText(vrList.get(position).getCOMMENT_CNT());
		viewHolder.visitViewTxt.setText(vrList.get(position).getOPT_INT_1());
		viewHolder.visitlikeTxt.setText(vrList.get(position).getLINK_CNT());
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView optStrTxt;	//지역
		TextView vDateTxt;	//날짜
		TextView vTopicTxt;	//제목
		TextView visitCommentTxt;	//댓글수
		TextView visitViewTxt;		//조회수
		TextView visitlikeTxt;		//추천수
		
	}

}
