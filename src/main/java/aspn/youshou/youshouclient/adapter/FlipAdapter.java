/*
 * Supplies ten pages for a flip view, page n showing the digit image for n from 0 to 9. The
 * constructor fills cn with position-to-drawable entries, and getCount and getItem read that map.
 * getView inflates a page only when no recycled view is passed in, caches its ImageView in a
 * ViewHolder tag, and sets the digit drawable on each call. A Callback for page requests can be
 * registered with setCallback.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import aspn.youshou.youshouclient.R;

import java.util.HashMap;

/**
 * pager adapter.
 */
public class FlipAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Keys 0 to 9 map to digit drawable ids, so getCount is 10 and getItem returns a drawable
     * resource id as an Integer.
     */
    private HashMap<Integer, Integer> cn = new HashMap<Integer, Integer>();

    private LayoutInflater inflater;

    private Callback callback;

    /**
     * page callback.
     */
    public interface Callback {
        /**
         * page requested.
         * @param page current page
         */
        void onPageRequested(int page);
    }

    /**
     * view holder.
     */
    static class ViewHolder {
        ImageView numberFl;
    }

    /**
     * Constructor.
     * @param context current context
     */
    public FlipAdapter(Context context) {

        inflater = LayoutInflater.from(context);

        cn.put(0, R.drawable.number0);
        cn.put(1, R.drawable.number1);
        cn.put(2, R.drawable.number2);
        cn.put(3, R.drawable.number3);
        cn.put(4, R.drawable.number4);
        cn.put(5, R.drawable.number5);
        cn.put(6, R.drawable.number6);
        cn.put(7, R.drawable.number7);
        cn.put(8, R.drawable.number8);
        cn.put(9, R.drawable.number9);
    }

    /**
     * set callback
     */
    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return cn.size();
    }

    @Override
    public Object getItem(int position) {
        return cn.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions, and the ten entries never change after construction, so each id
        // always names the same page.
        return true;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_main_calendar_flip_page, parent, false);
            holder.numberFl = (ImageView)convertView.findViewById(R.id.numberFl);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // cn.get returns null outside 0 to 9, and unboxing that null would throw, so positions
        // must stay below getCount.
        holder.numberFl.setBackgroundResource(cn.get(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }
}
