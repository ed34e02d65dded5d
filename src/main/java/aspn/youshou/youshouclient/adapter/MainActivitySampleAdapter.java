/*
 * Binds each KJData entry of a list to a row view, reusing rows through a holder kept in each
 * view's tag. getView reads the entry at the given position and fills in the min and max labels,
 * time, memo, up to seven part icons decoded from the comma-separated OPT_STR_1 codes, and a pair
 * of flip digits. The icon loop can show a slot with code 0 again once a later entry re-shows the
 * earlier slots, so the static hideEmptyPartSlots pass must run after it. Whether the signature
 * image or the ANSWER_CNT digits show depends on the global rUserId, which is read on every bind.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.KJData;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.FlipView;
import aspn.youshou.youshouclient.util.OverFlipMode;

import com.android.volley.toolbox.ImageLoader;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

/**
 * Holds the caller's list by reference, so count, items and rows follow whatever the list holds
 * when they are asked for; after changing the list, the caller must call notifyDataSetChanged so
 * the rows are rebound.
 */
public class MainActivitySampleAdapter extends BaseAdapter {

	/**
	 * Log tag used for the part-code count printed on each bind.
	 */
	private final String TAG = "MainActivitySampleAdapter";

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<KJData> kjList;
	private ImageLoader mImageLoader;
	/**
	 * Shared Globals instance whose only use here is rUserId, read on every getView call, so a
	 * change shows on the next rebind without recreating the adapter.
	 */
	private Globals g;

	/**
	 * Built once and given to both flip views of every row, so all rows share this single instance
	 * for the adapter's lifetime.
	 */
	private FlipAdapter mAdapter;

	/**
	 * Inflater, image loader, Globals and the flip adapter are all gathered here once, so getView
	 * looks up no singletons while scrolling.
	 */
	public MainActivitySampleAdapter(Context context,
			ArrayList<KJData> kjList) {
		this.context = context;
		this.kjList = kjList;
		this.inflater = LayoutInflater.from(context);
		this.mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		this.g = Globals.getInstance();

		mAdapter = new FlipAdapter(context);
	}

	/**
	 * Read on each call, not cached, so it tracks the list's current size.
	 */
	public int getCount() {
		return kjList.size();
	}

	/**
	 * Returns the list element itself; a position outside the list throws from ArrayList.get.
	 */
	public Object getItem(int position) {
		return kjList.get(position);
	}

	/**
	 * The id is just the position, so ids move when entries are inserted or removed before a row;
	 * they name a slot, not a KJData.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Every kjList lookup below uses position, so the list must not shrink while a row is
		// being bound.
		ViewHolder holder;

		// No recycled row is available: inflate one, look up every child once and keep them in a
		// new holder. With attachToRoot false the layout gets the parent's layout params but is
		// not added, since the list adds the row itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_main_adapter,
					parent, false);
			holder.firstFlip = (FlipView) convertView.findViewById(R.id.firstFlip);
			holder.secondFlip = (FlipView) convertView.findViewById(R.id.secondFlip);
			holder.minValueTxt = (TextView) convertView.findViewById(R.id.minValueTxt);
			holder.mainTimeTxt = (TextView) convertView.findViewById(R.id.mainTimeTxt);
			holder.maxValueTxt = (TextView) convertView.findViewById(R.id.maxValueTxt);
			holder.mainMemoTxt = (TextView) convertView.findViewById(R.id.mainMemoTxt);
			holder.alongTxt = (TextView) convertView.findViewById(R.id.alongTxt);
			holder.optStr1Img = (ImageView) convertView.findViewById(R.id.optStr1Img);
			holder.optStr2Img = (ImageView) convertView.findViewById(R.id.optStr2Img);
			holder.optStr3Img = (ImageView) convertView.findViewById(R.id.optStr3Img);
			holder.optStr4Img = (ImageView) convertView.findViewById(R.id.optStr4Img);
			holder.optStr5Img = (ImageView) convertView.findViewById(R.id.optStr5Img);
			holder.optStr6Img = (ImageView) convertView.findViewById(R.id.optStr6Img);
			holder.optStr7Img = (ImageView) convertView.findViewById(R.id.optStr7Img);
			holder.sampleSignatureImg = (ImageView) convertView.findViewById(R.id.sampleSignatureImg);
			holder.ecHiddenLl = (LinearLayout) convertView.findViewById(R.id.ecHiddenLl);
			holder.mainSampleImgMoreLl = (LinearLayout) convertView.findViewById(R.id.mainSampleImgMoreLl);
			holder.moreTxt = (TextView) convertView.findViewById(R.id.moreTxt);
			holder.mainSampleImgLl1 = (LinearLayout) convertView.findViewById(R.id.mainSampleImgLl1);
			holder.mainSampleImgLl2 = (LinearLayout) convertView.findViewById(R.id.mainSampleImgLl2);
			holder.mainSampleImgLl3 = (LinearLayout) convertView.findViewById(R.id.mainSampleImgLl3);
			holder.mainSampleImgLl4 = (LinearLayout) convertView.findViewById(R.id.mainSampleImgLl4);

			// Over-flip mode and the shared adapter are set only when a row is created; recycled
			// rows keep them, so the binding below only moves the digits.
			holder.firstFlip.setOverFlipMode(OverFlipMode.RUBBER_BAND);
			holder.secondFlip.setOverFlipMode(OverFlipMode.RUBBER_BAND);

			holder.firstFlip.setAdapter(mAdapter);
			holder.secondFlip.setAdapter(mAdapter);

			// The holder is stored in the tag so the else branch can get it back without calling
			// findViewById again.
			convertView.setTag(holder);

		} else {
			// A recycled row still shows its previous position's data, so every view below must be
			// set or reset explicitly.
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty MIN_VALUE hides alongTxt together with the min label; the max label is decided
		// separately below.
		if(kjList.get(position).getMIN_VALUE().length() > 0){
			holder.minValueTxt.setText(kjList.get(position).getMIN_VALUE());
			holder.minValueTxt.setVisibility(View.VISIBLE);
			holder.alongTxt.setVisibility(View.VISIBLE);
		} else {
			holder.minValueTxt.setVisibility(View.GONE);
			holder.alongTxt.setVisibility(View.GONE);
		}

		// Shown only for a non-empty value; when hidden, its old text stays but is not drawn.
		if(kjList.get(position).getMAX_VALUE().length() > 0){
			holder.maxValueTxt.setText(kjList.get(position).getMAX_VALUE());
			holder.maxValueTxt.setVisibility(View.VISIBLE);
		} else {
			holder.maxValueTxt.setVisibility(View.GONE);
		}

		// DATE_C is shown exactly as stored, with no formatting.
		holder.mainTimeTxt.setText(kjList.get(position).getDATE_C());

		try {
			// A null OPT_STR_1 skips the loop and leaves every slot's visibility and icon as the
			// recycled view had them. An empty string (how a null from the server is stored) splits
			// to one empty entry, whose slot the pass after the loop hides.
			if(kjList.get(position).getOPT_STR_1() != null) {
				// String.split drops trailing empty strings but keeps leading and inner ones, so
				// "3,,5," gives ["3", "", "5"].
				String[] str = kjList.get(position).getOPT_STR_1().split(",");
                Log.i(TAG, "opt_str_1 length : "+str.length);
                // Each entry shows the icon slots up to its index and sets that slot's icon
                for (int i = 0; i < str.length; i++) {
                    // Every branch sets all seven visibilities from scratch, so the last entry's
                    // branch decides: n entries (n up to 7) leave slots 1 to n visible and the
                    // rest gone. Example "3,4": i=0 shows slot 1 with the eye icon, then i=1 shows
                    // slots 1 and 2 and gives slot 2 the nose icon.
                    if (i == 0) {
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.GONE);
                        holder.optStr3Img.setVisibility(View.GONE);
                        holder.optStr4Img.setVisibility(View.GONE);
                        holder.optStr5Img.setVisibility(View.GONE);
                        holder.optStr6Img.setVisibility(View.GONE);
                        holder.optStr7Img.setVisibility(View.GONE);
                        // Codes 3 to 12 each pick an icon and 0 hides the slot. Any other entry
                        // (1, 2, empty or text) sets nothing, so the slot keeps the background the
                        // recycled view had. The same code-to-icon table repeats in all seven
                        // branches, with only the target slot changing, so a new code must be
                        // added to each.
                        if (str[i].equals("3")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr1Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            // This hide lasts only until the next entry's branch makes the slot
                            // visible again. Example "0,5": i=0 hides slot 1, i=1 shows slots 1
                            // and 2, and only the pass after the loop hides slot 1 for good.
                            holder.optStr1Img.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.VISIBLE);
                        holder.optStr3Img.setVisibility(View.GONE);
                        holder.optStr4Img.setVisibility(View.GONE);
                        holder.optStr5Img.setVisibility(View.GONE);
                        holder.optStr6Img.setVisibility(View.GONE);
                        holder.optStr7Img.setVisibility(View.GONE);
                        if (str[i].equals("3")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr2Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            holder.optStr2Img.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.VISIBLE);
                        holder.optStr3Img.setVisibility(View.VISIBLE);
                        holder.optStr4Img.setVisibility(View.GONE);
                        holder.optStr5Img.setVisibility(View.GONE);
                        holder.optStr6Img.setVisibility(View.GONE);
                        holder.optStr7Img.setVisibility(View.GONE);
                        if (str[i].equals("3")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr3Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            holder.optStr3Img.setVisibility(View.GONE);
                        }
                    } else if (i == 3) {
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.VISIBLE);
                        holder.optStr3Img.setVisibility(View.VISIBLE);
                        holder.optStr4Img.setVisibility(View.VISIBLE);
                        holder.optStr5Img.setVisibility(View.GONE);
                        holder.optStr6Img.setVisibility(View.GONE);
                        holder.optStr7Img.setVisibility(View.GONE);
                        if (str[i].equals("3")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr4Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            holder.optStr4Img.setVisibility(View.GONE);
                        }
                    } else if (i == 4) {
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.VISIBLE);
                        holder.optStr3Img.setVisibility(View.VISIBLE);
                        holder.optStr4Img.setVisibility(View.VISIBLE);
                        holder.optStr5Img.setVisibility(View.VISIBLE);
                        holder.optStr6Img.setVisibility(View.GONE);
                        holder.optStr7Img.setVisibility(View.GONE);
                        if (str[i].equals("3")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr5Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            holder.optStr5Img.setVisibility(View.GONE);
                        }
                    } else if (i == 5) {
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.VISIBLE);
                        holder.optStr3Img.setVisibility(View.VISIBLE);
                        holder.optStr4Img.setVisibility(View.VISIBLE);
                        holder.optStr5Img.setVisibility(View.VISIBLE);
                        holder.optStr6Img.setVisibility(View.VISIBLE);
                        holder.optStr7Img.setVisibility(View.GONE);
                        if (str[i].equals("3")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr6Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            holder.optStr6Img.setVisibility(View.GONE);
                        }
                    } else if (i == 6) {
                        // Index 6 is the last entry with a branch; entries from index 7 on match
                        // no branch and change nothing.
                        holder.optStr1Img.setVisibility(View.VISIBLE);
                        holder.optStr2Img.setVisibility(View.VISIBLE);
                        holder.optStr3Img.setVisibility(View.VISIBLE);
                        holder.optStr4Img.setVisibility(View.VISIBLE);
                        holder.optStr5Img.setVisibility(View.VISIBLE);
                        holder.optStr6Img.setVisibility(View.VISIBLE);
                        holder.optStr7Img.setVisibility(View.VISIBLE);
                        if (str[i].equals("3")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_eye);
                        } else if (str[i].equals("4")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_nose);
                        } else if (str[i].equals("5")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_wrinkle);
                        } else if (str[i].equals("6")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_breast);
                        } else if (str[i].equals("7")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_skin);
                        } else if (str[i].equals("8")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_skin_1);
                        } else if (str[i].equals("9")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_body);
                        } else if (str[i].equals("10")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_beauty);
                        } else if (str[i].equals("11")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_hair);
                        } else if (str[i].equals("12")) {
                            holder.optStr7Img.setBackgroundResource(R.drawable.icon_etc);
                        } else if (str[i].equals("0")) {
                            holder.optStr7Img.setVisibility(View.GONE);
                        }
                    }
				}
                // Must run after the loop, because it is the step that finally hides slots whose
                // code is 0 or empty after later branches showed them again. Example ",3": slot 1
                // was made visible with no icon set and slot 2 got the eye; this pass hides slot
                // 1.
                hideEmptyPartSlots(str, holder.optStr1Img, holder.optStr2Img, holder.optStr3Img, holder.optStr4Img, holder.optStr5Img, holder.optStr6Img, holder.optStr7Img);
			}
		} catch (Exception e){
			// Any exception in the part-code block is printed and binding continues, leaving the
			// slots as far as the loop got.
			e.printStackTrace();
		}

		// A non-empty rUserId hides the signature image and puts ANSWER_CNT on the flips; a null
		// or empty one shows the signature image instead.
		if(g.rUserId != null && g.rUserId.length() >= 1){
			holder.sampleSignatureImg.setVisibility(View.GONE);
			// When ANSWER_CNT is null, neither flip is moved, so a recycled row keeps the digits
			// it showed for its previous position. A null from the server is stored as an empty
			// string, which shows 0.
			if (kjList.get(position).getANSWER_CNT() != null) {
				// With two or more characters only the first two are used, as tens and ones, so
				// "12" flips to 1 and 2 and "123" also flips to 1 and 2. Each of those characters
				// must be a digit, because parseInt here runs outside the try block above.
				if (kjList.get(position).getANSWER_CNT().length() > 1) {
					String firstDigit = kjList.get(position).getANSWER_CNT().substring(0, 1);
					String secondDigit = kjList.get(position).getANSWER_CNT().substring(1, 2);
					holder.firstFlip.smoothFlipTo(Integer.parseInt(firstDigit));
					holder.secondFlip.smoothFlipTo(Integer.parseInt(secondDigit));
				} else {
					// A single-character count is shown with a leading zero, so "5" flips to 0 and
					// 5. An empty string reaches this branch too and flips to 0 and 0.
					holder.firstFlip.smoothFlipTo(0);
					// A single character is parsed whole, so it must be a digit to land on one
					// flip.
					holder.secondFlip.smoothFlipTo(kjList.get(position).getANSWER_CNT().length() > 0 ? Integer.parseInt(kjList.get(position).getANSWER_CNT()) : 0);
				}
			}
		} else {
			holder.sampleSignatureImg.setVisibility(View.VISIBLE);
			// Only the second flip is moved, so the first flip keeps whatever digit this view
			// showed for its previous position.
			holder.secondFlip.smoothFlipTo(9);
		}



		// Like DATE_C, the memo is shown exactly as getMEMO returns it.
		holder.mainMemoTxt.setText(kjList.get(position).getMEMO());

		// The same view that was filled, whether new or recycled, is handed back for the list to
		// display.
		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and reached later through
	 * the row's tag; getView reads the fields directly.
	 */
	public class ViewHolder {
		LinearLayout ecHiddenLl, mainSampleImgMoreLl;
		FlipView firstFlip;
		FlipView secondFlip;
		ImageView optStr1Img, optStr2Img, optStr3Img, optStr4Img, optStr5Img, optStr6Img, optStr7Img, sampleSignatureImg;
		TextView moreTxt, minValueTxt, alongTxt, maxValueTxt, mainTimeTxt, mainMemoTxt;

		LinearLayout mainSampleImgLl1, mainSampleImgLl2, mainSampleImgLl3, mainSampleImgLl4;
	}

	/**
	 * A part code 0 or an empty entry hides its own slot, also when later entries show the slots
	 * before it. The home screen's first card uses this for its slots too.
	 */
	public static void hideEmptyPartSlots(String[] codes, ImageView... slots) {
		// Stops at the shorter of codes and slots, so codes past the seventh are ignored and when
		// there are fewer codes the later slots are left untouched. Example ["3", "0"] with seven
		// slots checks two entries and hides only the second slot.
		for (int i = 0; i < codes.length && i < slots.length; i++) {
			// This pass only ever hides slots and never shows one: a slot with a real code keeps
			// the visibility the caller gave it. Entries must not be null, which String.split
			// never produces.
			if (codes[i].equals("0") || codes[i].length() == 0) {
				slots[i].setVisibility(View.GONE);
			}
		}
	}
}
