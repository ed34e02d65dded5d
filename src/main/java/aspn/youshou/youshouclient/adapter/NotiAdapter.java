/*
 * Shows a list of NTData entries as rows, each with a title and a creation time. getView inflates
 * the row layout only when no recycled view is given and keeps the two TextViews in a ViewHolder
 * set as the view's tag. It then writes TITLE and DATE_C of the item at that position into them.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.NTData;

import java.util.ArrayList;

public class NotiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getItem read this list directly.
     */
    private ArrayList<NTData> ntList;
    private LayoutInflater inflater;

    public NotiAdapter(Context context, ArrayList<NTData> ntList) {
        this.context = context;
        this.ntList = ntList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ntList.size();
    }

    @Override
    public Object getItem(int position) {
        return ntList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever ntList is reordered or edited.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflating only for a null convertView lets the list reuse rows, and setTag keeps the
        // holder with the view for the reuse branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.activity_noti_adapter, parent, false);
            viewHolder.notiTxt = (TextView) convertView.findViewById(R.id.notiTxt);
            viewHolder.notiTimeTxt  = (TextView) convertView.findViewById(R.id.notiTimeTxt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 제목
        viewHolder.notiTxt.setText(ntList.get(position).getTITLE());

        // 작성시간.
        viewHolder.notiTimeTxt.setText(ntList.get(position).getDATE_C());

        return convertView;
    }

    public class  ViewHolder{
        TextView notiTxt, notiTimeTxt;
    }
}
