/*
 * Turns a list of KJDData items into read-only ListView rows, each showing an attached image,
 * date, organization name, recommended-product count, minimum price, description and a "new"
 * marker. Rows are recycled through a ViewHolder stored in the view tag, and images load through
 * the shared Volley ImageLoader taken from VolleySingleton. Nothing here changes the list or makes
 * requests other than image loads.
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
import aspn.youshou.youshouclient.data.KJDData;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class KJDetailActivityAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<KJDData> kjdList;

	private LayoutInflater inflater;

	private ImageLoader mImageLoader;

	/**
	 * The list reference is kept, so the caller must call notifyDataSetChanged after changing it.
	 */
	public KJDetailActivityAdapter(Context context, ArrayList<KJDData> kjdList) {
		this.context = context;
		this.kjdList = kjdList;
		this.inflater = LayoutInflater.from(context);
		this.mImageLoader = VolleySingleton.getInstance(this.context).getImageLoader();
	}

	@Override
	public int getCount() {
		return kjdList.size();
	}

	@Override
	public Object getItem(int position) {
		return kjdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a field of the item.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated and its child views are cached once; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_kj_detail_adapter, parent, false);

			viewHolder.kjdiNewLl = (LinearLayout) convertView.findViewById(R.id.kjdiNewLl);
			viewHolder.kjdiTimeTxt = (TextView) convertView.findViewById(R.id.kjdiTimeTxt);
			viewHolder.kjdiHosTxt = (TextView) convertView.findViewById(R.id.kjdiHosTxt);
			viewHolder.kjdiComtTxt = (TextView) convertView.findViewById(R.id.kjdiComtTxt);
			viewHolder.kjdiValueTxt = (TextView) convertView.findViewById(R.id.kjdiValueTxt);
			viewHolder.kjdiDcTxt = (TextView) convertView.findViewById(R.id.kjdiDcTxt);
			viewHolder.kjdiAttachImg = (NetworkImageView) convertView.findViewById(R.id.kjdiAttachImg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An empty path clears the image with ""; otherwise the path is appended to the server
		// base URL and a fade-in animation is attached.
		if (kjdList.get(position).getATTACH_INFO().equals("") || kjdList.get(position).getATTACH_INFO().length() <= 0) {
			viewHolder.kjdiAttachImg.setImageUrl("", mImageLoader);
		} else {
			viewHolder.kjdiAttachImg.setImageUrl("https://www.app-server.example" + kjdList.get(position).getATTACH_INFO(), mImageLoader);
			Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
			viewHolder.kjdiAttachImg.setAnimation(appearAnimation);
		}

		viewHolder.kjdiTimeTxt.setText(kjdList.get(position).getDATE_C());
		viewHolder.kjdiHosTxt.setText(kjdList.get(position).getORGANIZE_NM());
		// The count is wrapped in fixed text, so SALE_CNT "3" is shown as "推荐产品 3个".
		viewHolder.kjdiComtTxt.setText("推荐产品 " + kjdList.get(position).getSALE_CNT() + "个");
		// MIN_VALUE is shown as it comes, prefixed with the currency sign and with no formatting.
		viewHolder.kjdiValueTxt.setText("￥" + kjdList.get(position).getMIN_VALUE());
		viewHolder.kjdiDcTxt.setText(kjdList.get(position).getDESCRIPTION());
		// Only NEW_BOARD "1" shows the marker, and any other value hides it, so a recycled row's
		// marker is always reset.
		if (kjdList.get(position).getNEW_BOARD().equals("1")) {
			viewHolder.kjdiNewLl.setVisibility(View.VISIBLE);
		} else {
			viewHolder.kjdiNewLl.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so getView sets their content without looking them up again.
	 */
	public class ViewHolder {
		LinearLayout kjdiNewLl;
		TextView kjdiTimeTxt;
		TextView kjdiHosTxt;
		TextView kjdiComtTxt;
		TextView kjdiValueTxt;
		TextView kjdiDcTxt;
		NetworkImageView kjdiAttachImg;
	}
}
