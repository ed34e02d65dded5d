/*
 * Feeds a list widget with one row per MKJData entry, inflating activity_my_information_kj_adapter
 * and filling it from the entry's getters. The caller's list is kept by reference, so getCount,
 * getItem and getView all read the same live list, and row positions map straight onto list
 * indexes. getView reuses rows through a ViewHolder stored as the view's tag. It then builds a
 * comma-separated label from the codes in OPT_STR_1, shows or hides the min and max values, and
 * lays out up to four remote thumbnails loaded through the shared Volley ImageLoader. Because rows
 * are reused, most views are given their text or visibility again on every call rather than
 * relying on the inflated defaults.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.MKJData;
import aspn.youshou.youshouclient.property.Globals;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class MyInformationKJAdapter extends BaseAdapter{
	private final String TAG = "MyInformationKJAdapter";
	
	private Context context;
	private ArrayList<MKJData> mkjList;
	private LayoutInflater inflater;
	
	private ImageLoader mImageLoader;
	private Globals g;
	
	/**
	 * Holds the child views of one inflated row so that a reused row skips the findViewById
	 * lookups. The fields are filled once when the row is inflated and are recovered later through
	 * the row's tag.
	 */
	public class ViewHolder {
		NetworkImageView myInformationKJNI1,myInformationKJNI2,myInformationKJNI3,myInformationKJNI4;
		TextView myInformationKJTimeTxt, myInformationKJCountTxt, myInformationKJPartTxt, myInformationKJMemo, myInformationKJMinValue, myInformationKJMaxValue, myInformationKJMoreTxt, alongTxt;
		LinearLayout myInformationKJNILl1,myInformationKJNILl2,myInformationKJNILl3,myInformationKJNILl4,myInformationKJMoreLl,myInformationKJEmptyLl,myInformationKJHosImgLl, myInformationKJNewLl;
	}
	
	/**
	 * Stores the caller's list without copying it, so the caller's later changes to it show up
	 * once the list redraws. The inflater and the Volley image loader are fetched once here and
	 * shared by every row.
	 */
	public MyInformationKJAdapter(Context context, ArrayList<MKJData> mkjList) {
		super();
		
        //setting data
        this.context = context;
        this.mkjList = mkjList;
        
		this.inflater = LayoutInflater.from(context);
		this.mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		
		g = Globals.getInstance();
	}

	@Override
	public int getCount() {
		// The row count is the list size, so an empty list gives zero rows and getView is never
		// called.
		return this.mkjList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mkjList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the entry if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View dataView = convertView;

		// Only a freshly inflated row looks up its children. Passing false as attachToRoot leaves
		// it to the list to attach the row to the parent.
		if(dataView == null){
			viewHolder = new ViewHolder();
			dataView = this.inflater.inflate(R.layout.activity_my_information_kj_adapter, parent, false);
			
			viewHolder.myInformationKJNI1 = (NetworkImageView) dataView.findViewById(R.id.myInformationKJNI1);
			viewHolder.myInformationKJNI2 = (NetworkImageView) dataView.findViewById(R.id.myInformationKJNI2);
			viewHolder.myInformationKJNI3 = (NetworkImageView) dataView.findViewById(R.id.myInformationKJNI3);
			viewHolder.myInformationKJNI4 = (NetworkImageView) dataView.findViewById(R.id.myInformationKJNI4);
			viewHolder.myInformationKJTimeTxt = (TextView) dataView.findViewById(R.id.myInformationKJTimeTxt);
			viewHolder.myInformationKJCountTxt = (TextView) dataView.findViewById(R.id.myInformationKJCountTxt);
			viewHolder.myInformationKJPartTxt = (TextView) dataView.findViewById(R.id.myInformationKJPartTxt);
			viewHolder.myInformationKJMemo = (TextView) dataView.findViewById(R.id.myInformationKJMemo);
			viewHolder.myInformationKJMinValue = (TextView) dataView.findViewById(R.id.myInformationKJMinValue);
			viewHolder.myInformationKJMaxValue = (TextView) dataView.findViewById(R.id.myInformationKJMaxValue);
			viewHolder.myInformationKJMoreTxt = (TextView) dataView.findViewById(R.id.myInformationKJMoreTxt);
			viewHolder.alongTxt = (TextView) dataView.findViewById(R.id.alongTxt);
			viewHolder.myInformationKJNILl1 = (LinearLayout) dataView.findViewById(R.id.myInformationKJNILl1);
			viewHolder.myInformationKJNILl2 = (LinearLayout) dataView.findViewById(R.id.myInformationKJNILl2);
			viewHolder.myInformationKJNILl3 = (LinearLayout) dataView.findViewById(R.id.myInformationKJNILl3);
			viewHolder.myInformationKJNILl4 = (LinearLayout) dataView.findViewById(R.id.myInformationKJNILl4);
			viewHolder.myInformationKJMoreLl = (LinearLayout) dataView.findViewById(R.id.myInformationKJMoreLl);
			viewHolder.myInformationKJEmptyLl = (LinearLayout) dataView.findViewById(R.id.myInformationKJEmptyLl);
			viewHolder.myInformationKJHosImgLl = (LinearLayout) dataView.findViewById(R.id.myInformationKJHosImgLl);
			viewHolder.myInformationKJNewLl = (LinearLayout) dataView.findViewById(R.id.myInformationKJNewLl);
			
			// The holder is kept on the row's tag so the else branch can recover it when the list
			// hands this view back as convertView.
			dataView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) dataView.getTag();
		}
		
		//NEW마크 여부
		if(mkjList.get(position).getNEW_BOARD().equals("1")){
			// Only the exact string "1" shows the marker; any other value, including an empty
			// string, hides it. A null NEW_BOARD would throw at equals.
			viewHolder.myInformationKJNewLl.setVisibility(View.VISIBLE);
		}else{
			viewHolder.myInformationKJNewLl.setVisibility(View.GONE);
		}
		
		// Builds the part label from OPT_STR_1, which is read as a comma-separated list of numeric
		// codes. Each of the codes 3 through 12 appends its matching string resource, and any
		// other code appends nothing.
		String partTmp = "";
		// An empty OPT_STR_1 still splits into one empty token, which matches no code and gets no
		// comma, so the label stays empty. For example, "3,4" gives eye_str + "," + nose_str.
		String[] tc = mkjList.get(position).getOPT_STR_1().split(","); 
		// Indexes 0 through 5 all run the same code-to-resource table. Tokens past index 5 are
		// never reached because of the break below.
		for(int x=0;x<tc.length;x++){
			if(x == 0){
				if(tc[x].equals("3")){
					partTmp += context.getResources().getString(R.string.eye_str);
				}else if(tc[x].equals("4")){
					partTmp += context.getResources().getString(R.string.nose_str);
				}else if(tc[x].equals("5")){
					partTmp += context.getResources().getString(R.string.face_str);
				}else if(tc[x].equals("6")){
					partTmp += context.getResources().getString(R.string.breast_str);
				}else if(tc[x].equals("7")){
					partTmp += context.getResources().getString(R.string.skin_str);
				}else if(tc[x].equals("8")){
					partTmp += context.getResources().getString(R.string.antiaging_str);
				}else if(tc[x].equals("9")){
					partTmp += context.getResources().getString(R.string.inhale_str);
				}else if(tc[x].equals("10")){
					partTmp += context.getResources().getString(R.string.beauty_str);
				}else if(tc[x].equals("11")){
					partTmp += context.getResources().getString(R.string.hair_str);
				}else if(tc[x].equals("12")){
					partTmp += context.getResources().getString(R.string.etc_str);
				}
			}else if(x == 1){
				if(tc[x].equals("3")){
					partTmp += context.getResources().getString(R.string.eye_str);
				}else if(tc[x].equals("4")){
					partTmp += context.getResources().getString(R.string.nose_str);
				}else if(tc[x].equals("5")){
					partTmp += context.getResources().getString(R.string.face_str);
				}else if(tc[x].equals("6")){
					partTmp += context.getResources().getString(R.string.breast_str);
				}else if(tc[x].equals("7")){
					partTmp += context.getResources().getString(R.string.skin_str);
				}else if(tc[x].equals("8")){
					partTmp += context.getResources().getString(R.string.antiaging_str);
				}else if(tc[x].equals("9")){
					partTmp += context.getResources().getString(R.string.inhale_str);
				}else if(tc[x].equals("10")){
					partTmp += context.getResources().getString(R.string.beauty_str);
				}else if(tc[x].equals("11")){
					partTmp += context.getResources().getString(R.string.hair_str);
				}else if(tc[x].equals("12")){
					partTmp += context.getResources().getString(R.string.etc_str);
				}
			}else if(x == 2){
				if(tc[x].equals("3")){
					partTmp += context.getResources().getString(R.string.eye_str);
				}else if(tc[x].equals("4")){
					partTmp += context.getResources().getString(R.string.nose_str);
				}else if(tc[x].equals("5")){
					partTmp += context.getResources().getString(R.string.face_str);
				}else if(tc[x].equals("6")){
					partTmp += context.getResources().getString(R.string.breast_str);
				}else if(tc[x].equals("7")){
					partTmp += context.getResources().getString(R.string.skin_str);
				}else if(tc[x].equals("8")){
					partTmp += context.getResources().getString(R.string.antiaging_str);
				}else if(tc[x].equals("9")){
					partTmp += context.getResources().getString(R.string.inhale_str);
				}else if(tc[x].equals("10")){
					partTmp += context.getResources().getString(R.string.beauty_str);
				}else if(tc[x].equals("11")){
					partTmp += context.getResources().getString(R.string.hair_str);
				}else if(tc[x].equals("12")){
					partTmp += context.getResources().getString(R.string.etc_str);
				}
			}else if(x == 3){
				if(tc[x].equals("3")){
					partTmp += context.getResources().getString(R.string.eye_str);
				}else if(tc[x].equals("4")){
					partTmp += context.getResources().getString(R.string.nose_str);
				}else if(tc[x].equals("5")){
					partTmp += context.getResources().getString(R.string.face_str);
				}else if(tc[x].equals("6")){
					partTmp += context.getResources().getString(R.string.breast_str);
				}else if(tc[x].equals("7")){
					partTmp += context.getResources().getString(R.string.skin_str);
				}else if(tc[x].equals("8")){
					partTmp += context.getResources().getString(R.string.antiaging_str);
				}else if(tc[x].equals("9")){
					partTmp += context.getResources().getString(R.string.inhale_str);
				}else if(tc[x].equals("10")){
					partTmp += context.getResources().getString(R.string.beauty_str);
				}else if(tc[x].equals("11")){
					partTmp += context.getResources().getString(R.string.hair_str);
				}else if(tc[x].equals("12")){
					partTmp += context.getResources().getString(R.string.etc_str);
				}
			}else if(x == 4){
				if(tc[x].equals("3")){
					partTmp += context.getResources().getString(R.string.eye_str);
				}else if(tc[x].equals("4")){
					partTmp += context.getResources().getString(R.string.nose_str);
				}else if(tc[x].equals("5")){
					partTmp += context.getResources().getString(R.string.face_str);
				}else if(tc[x].equals("6")){
					partTmp += context.getResources().getString(R.string.breast_str);
				}else if(tc[x].equals("7")){
					partTmp += context.getResources().getString(R.string.skin_str);
				}else if(tc[x].equals("8")){
					partTmp += context.getResources().getString(R.string.antiaging_str);
				}else if(tc[x].equals("9")){
					partTmp += context.getResources().getString(R.string.inhale_str);
				}else if(tc[x].equals("10")){
					partTmp += context.getResources().getString(R.string.beauty_str);
				}else if(tc[x].equals("11")){
					partTmp += context.getResources().getString(R.string.hair_str);
				}else if(tc[x].equals("12")){
					partTmp += context.getResources().getString(R.string.etc_str);
				}
			}else if(x == 5){
				if(tc[x].equals("3")){
					partTmp += context.getResources().getString(R.string.eye_str);
				}else if(tc[x].equals("4")){
					partTmp += context.getResources().getString(R.string.nose_str);
				}else if(tc[x].equals("5")){
					partTmp += context.getResources().getString(R.string.face_str);
				}else if(tc[x].equals("6")){
					partTmp += context.getResources().getString(R.string.breast_str);
				}else if(tc[x].equals("7")){
					partTmp += context.getResources().getString(R.string.skin_str);
				}else if(tc[x].equals("8")){
					partTmp += context.getResources().getString(R.string.antiaging_str);
				}else if(tc[x].equals("9")){
					partTmp += context.getResources().getString(R.string.inhale_str);
				}else if(tc[x].equals("10")){
					partTmp += context.getResources().getString(R.string.beauty_str);
				}else if(tc[x].equals("11")){
					partTmp += context.getResources().getString(R.string.hair_str);
				}else if(tc[x].equals("12")){
					partTmp += context.getResources().getString(R.string.etc_str);
				}
			}
			if(x == 5){//6개만 보이게한다.
				// With six or more tokens, the label holds at most six entries followed by "...".
				// For example, "3,4,5,6,7,8" ends with skin_str + "," + antiaging_str + "...", and
				// any seventh token is ignored.
				partTmp += "...";
				break;
			}else{
				// A comma follows every token except the last, even a token that matched no code.
				// So "3,99,4" gives eye_str + ",," + nose_str.
				if(x != tc.length-1){
					partTmp += ",";
				}
			}
		}
		viewHolder.myInformationKJPartTxt.setText(partTmp);
		
		// An empty MIN_VALUE counts as absent. alongTxt is shown and hidden together with the
		// minimum value only, so a row with only a maximum shows no alongTxt. When the value is
		// hidden, its text is not rewritten, so any text left from a reused row stays but is not
		// visible.
		if(mkjList.get(position).getMIN_VALUE().length() > 0){
			viewHolder.myInformationKJMinValue.setText(mkjList.get(position).getMIN_VALUE());
			viewHolder.myInformationKJMinValue.setVisibility(View.VISIBLE);
			viewHolder.alongTxt.setVisibility(View.VISIBLE);
		}else{
			viewHolder.myInformationKJMinValue.setVisibility(View.GONE);
			viewHolder.alongTxt.setVisibility(View.GONE);
		}
		// Same rule for the maximum: an empty string hides the view and leaves its old text in
		// place, which does not matter because the view is invisible. A null from either getter
		// would throw at length().
		if(mkjList.get(position).getMAX_VALUE().length() > 0){
			viewHolder.myInformationKJMaxValue.setText(mkjList.get(position).getMAX_VALUE());
			viewHolder.myInformationKJMaxValue.setVisibility(View.VISIBLE);
		}else{
			viewHolder.myInformationKJMaxValue.setVisibility(View.GONE);
		}
		
		// The count, date and memo are written on every call without any condition, so a reused
		// row never shows the previous entry's values in these fields.
		viewHolder.myInformationKJCountTxt.setText(mkjList.get(position).getCOMT_CNT());
		viewHolder.myInformationKJTimeTxt.setText(mkjList.get(position).getDATE_C());
		viewHolder.myInformationKJMemo.setText(mkjList.get(position).getMEMO());
		
		// With no attachments, the placeholder layout is shown and the whole thumbnail container
		// is hidden. That also hides the per-image layouts, which the loop below does not touch in
		// this case and which may still hold a reused row's state.
		if(mkjList.get(position).getAttachInfo().size() <= 0){
			viewHolder.myInformationKJEmptyLl.setVisibility(View.VISIBLE);
			viewHolder.myInformationKJHosImgLl.setVisibility(View.GONE);
		}else{
			viewHolder.myInformationKJEmptyLl.setVisibility(View.GONE);
			viewHolder.myInformationKJHosImgLl.setVisibility(View.VISIBLE);
		}
		// Each pass rewrites the visibility of all four slots and the more-indicator, so the last
		// pass decides the final state. n attachments end with min(n, 4) slots visible, and the
		// more-indicator is shown only when n is 5 or more. Slot k shows attachment k for k from 0
		// to 3.
		for(int i=0;i<mkjList.get(position).getAttachInfo().size();i++){
			if(i == 0){
				viewHolder.myInformationKJNILl1.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl2.setVisibility(View.GONE);
				viewHolder.myInformationKJNILl3.setVisibility(View.GONE);
				viewHolder.myInformationKJNILl4.setVisibility(View.GONE);
				viewHolder.myInformationKJMoreLl.setVisibility(View.GONE);
				
				// A non-empty path is appended to the fixed image-host prefix and loaded through
				// the shared ImageLoader. The animation from common_image_appear2 is attached only
				// when a URL is actually set.
				if(!mkjList.get(position).getAttachInfo().get(i).equals("") && mkjList.get(position).getAttachInfo().get(i).length() > 0){	
					viewHolder.myInformationKJNI1.setImageUrl("https://www.imagehost.example"+mkjList.get(position).getAttachInfo().get(i), mImageLoader);
					//append 효과
					final Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
					viewHolder.myInformationKJNI1.setAnimation(animation);
				}else{
					// An empty URL makes the NetworkImageView drop the image left from a reused
					// row instead of loading anything, so an empty attachment shows a blank slot.
					viewHolder.myInformationKJNI1.setImageUrl("", mImageLoader);
				}	
			}else if(i == 1){
				// Second attachment: two slots visible. The image logic is the same as for the
				// first slot, but it targets the second view.
				viewHolder.myInformationKJNILl1.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl2.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl3.setVisibility(View.GONE);
				viewHolder.myInformationKJNILl4.setVisibility(View.GONE);
				viewHolder.myInformationKJMoreLl.setVisibility(View.GONE);
				
				if(!mkjList.get(position).getAttachInfo().get(i).equals("") && mkjList.get(position).getAttachInfo().get(i).length() > 0){
					viewHolder.myInformationKJNI2.setImageUrl("https://www.imagehost.example"+mkjList.get(position).getAttachInfo().get(i), mImageLoader);
					//append 효과
					final Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
					viewHolder.myInformationKJNI2.setAnimation(animation);
				}else{
					viewHolder.myInformationKJNI2.setImageUrl("", mImageLoader);
				}
			}else if(i == 2){
				// Third attachment: three slots visible. The image logic is the same as above,
				// applied to the third view.
				viewHolder.myInformationKJNILl1.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl2.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl3.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl4.setVisibility(View.GONE);
				viewHolder.myInformationKJMoreLl.setVisibility(View.GONE);
				
				if(!mkjList.get(position).getAttachInfo().get(i).equals("") && mkjList.get(position).getAttachInfo().get(i).length() > 0){
					viewHolder.myInformationKJNI3.setImageUrl("https://www.imagehost.example"+mkjList.get(position).getAttachInfo().get(i), mImageLoader);
					//append 효과
					final Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
					viewHolder.myInformationKJNI3.setAnimation(animation);
				}else{
					viewHolder.myInformationKJNI3.setImageUrl("", mImageLoader);
				}
			}else if(i == 3){
				// Fourth attachment: all four slots visible and the more-indicator still hidden. A
				// list of exactly four ends here.
				viewHolder.myInformationKJNILl1.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl2.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl3.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl4.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJMoreLl.setVisibility(View.GONE);
				
				if(!mkjList.get(position).getAttachInfo().get(i).equals("") && mkjList.get(position).getAttachInfo().get(i).length() > 0){
					viewHolder.myInformationKJNI4.setImageUrl("https://www.imagehost.example"+mkjList.get(position).getAttachInfo().get(i), mImageLoader);
					//append 효과
					final Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
					viewHolder.myInformationKJNI4.setAnimation(animation);
				}else{
					viewHolder.myInformationKJNI4.setImageUrl("", mImageLoader);
				}
			}else{
				// Runs for the fifth attachment and each one after it. It loads no image; it only
				// shows the more-indicator with the count of attachments beyond the first four.
				// For example, 7 attachments give "+3" because 7 - 4 = 3, and every pass from the
				// fifth onward writes that same text.
				viewHolder.myInformationKJNILl1.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl2.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl3.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJNILl4.setVisibility(View.VISIBLE);
				viewHolder.myInformationKJMoreLl.setVisibility(View.VISIBLE);
				
				viewHolder.myInformationKJMoreTxt.setText("+"+(mkjList.get(position).getAttachInfo().size() - 4));
			}
		}
		
		// The returned row may be the reused convertView, with its holder's views updated in place
		// for this position.
		return dataView;
	}
}
