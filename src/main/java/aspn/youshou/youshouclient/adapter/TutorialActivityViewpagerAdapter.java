/*
 * Serves a fixed set of four tutorial pages to a ViewPager. Each page is inflated on demand, given
 * one of four background drawables by position, and added to the pager. The pager removes it again
 * when it discards that page. Because getItemPosition always reports POSITION_NONE, a data-set
 * refresh makes the pager drop and rebuild every page.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import aspn.youshou.youshouclient.R;

public class TutorialActivityViewpagerAdapter extends PagerAdapter {

	private int posi;
	private final String TAG = "MainActivityFlingAdapter";
	private LayoutInflater inflater;
	private Context context;
	
	private ImageView tutorialPagerImg;
	
	public TutorialActivityViewpagerAdapter() {}

	 @Override
	  public int getCount() {
		 // This count must agree with the position branches in instantiateItem, where position 3
		 // and any higher value fall to the last drawable.
		 return 4;
	  }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public TutorialActivityViewpagerAdapter(Context context) {
		super();
		this.context = context;
		// layout 적용
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = inflater.inflate(R.layout.activity_tutorial_pager, null);

		// The field is overwritten for each page, so after several pages it refers only to the
		// latest one.
		tutorialPagerImg = (ImageView)v.findViewById(R.id.tutorialPagerImg);
		
		if(position == 0) {
			tutorialPagerImg.setBackgroundResource(R.drawable.tutorial_1);
		} else if(position == 1) {
			tutorialPagerImg.setBackgroundResource(R.drawable.tutorial_2);
		} else if(position == 2) {
			tutorialPagerImg.setBackgroundResource(R.drawable.tutorial_3);
		} else {
			tutorialPagerImg.setBackgroundResource(R.drawable.tutorial_4);
		}
		
		((ViewPager) container).addView(v, 0);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	  public void unregisterDataSetObserver(DataSetObserver observer) {
	    // A null observer is ignored rather than handed to the base class.
	    if (observer != null) {
	      super.unregisterDataSetObserver(observer);
	    }
	  }
	
}
