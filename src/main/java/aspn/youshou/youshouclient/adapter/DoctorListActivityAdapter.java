/*
 * Binds a list of DCData records to the rows of a list view. Each row shows a remote picture, a
 * name, a sale count, an organization name, up to four category icons, and a badge for member code
 * "001". The caller's ArrayList is held by reference, and getCount, getItem and getItemId read it
 * directly. getView inflates a row only when no recycled view is passed in and caches the row's
 * children in a ViewHolder stored as the view tag. On every call it then resets icon visibility
 * and rebinds the fields, because the same row view is reused for other positions.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.DCData;
import aspn.youshou.youshouclient.property.Const;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.util.ArrayList;

public class DoctorListActivityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: adding to or removing from the caller's list changes what
     * getCount and getView see, and the list view redraws only after notifyDataSetChanged is
     * called.
     */
    private ArrayList<DCData> dcList;                               // 데이터 원본
    private Context context;
    /**
     * Obtained once in the constructor and shared by every row, so getView never looks it up
     * again.
     */
    private ImageLoader mImageLoader;                                               // 서버에서 이미지를 받아오기 위해 선언 LOCAL -> SERVER(VOLLEY) 네트워크 이미지를 받아오는 클래스

    public DoctorListActivityAdapter (Context c, ArrayList<DCData> dcList) {
        this.context = c;
        this.dcList = dcList;

        inflater = LayoutInflater.from(c);
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();      // 선언 부분 LOCAL -> SERVER

    }

    /**
     * Equals the current size of the shared list, so an empty list produces no rows and getView is
     * never called.
     */
    public int getCount() {
        // 어댑터가 관리할 아이템 개수를 설정.

        return dcList.size();
    }

    /**
     * The position doubles as the id, so a row's id changes when items are inserted or removed
     * ahead of it.
     */
    public long getItemId(int i) {
        // i 번째 아이템의 ID 값 설정.
        // i 번째는 '0','1','2' ... 번째 아이템을 의미

        return i;
    }

    /**
     * Returns the DCData at that position; a position outside the list makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public Object getItem(int i) {
        // i 번째 아이템을 설정.
        // i 번째는 '0','1','2' ... 번째 아이템을 의미

        return dcList.get(i) ;
    }

    /**
     * Returns the row for position, reusing the view the list view passes in when there is one and
     * otherwise inflating a new one, then binds the DCData at that position into it.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // Only a freshly inflated row needs its children looked up, so findViewById runs once per
        // row view here and the results are kept in the holder.
        if(view == null) {

            viewHolder = new ViewHolder();

            // LAYOUT을 inflate하여 convertView 참조 획득.
            view = inflater.inflate(R.layout.activity_dclistview_adapter, viewGroup, false);

            viewHolder.dcAttachImg = (NetworkImageView)view.findViewById(R.id.dcAttachImg);
            viewHolder.nameTxt = (TextView)view.findViewById(R.id.nameTxt);
            viewHolder.saleCntTxt = (TextView)view.findViewById(R.id.saleCntTxt);
            viewHolder.organizeNmTxt = (TextView)view.findViewById(R.id.organizeNmTxt);

            viewHolder.i1 = (LinearLayout)view.findViewById(R.id.i1);
            viewHolder.i2 = (LinearLayout)view.findViewById(R.id.i2);
            viewHolder.i3 = (LinearLayout)view.findViewById(R.id.i3);
            viewHolder.i4 = (LinearLayout)view.findViewById(R.id.i4);

            viewHolder.dc1Img = (ImageView)view.findViewById(R.id.dc1Img);
            viewHolder.dc2Img = (ImageView)view.findViewById(R.id.dc2Img);
            viewHolder.dc3Img = (ImageView)view.findViewById(R.id.dc3Img);
            viewHolder.dc4Img = (ImageView)view.findViewById(R.id.dc4Img);

            viewHolder.vDoctorImg = (ImageView)view.findViewById(R.id.vDoctorImg);

            // Storing the holder as the tag lets the else branch recover the cached children when
            // this view is recycled for another position.
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder)view.getTag();
        }


        // A non-empty attachment path is appended to the fixed server base address to form the
        // picture URL; for example, a path "/img/a.jpg" is loaded from the base address followed
        // by "/img/a.jpg".
        if(!dcList.get(position).getATTACH_INFO().equals("") && dcList.get(position).getATTACH_INFO().length() > 0) {
            viewHolder.dcAttachImg.setImageUrl("https://www.sample-host.example" + dcList.get(position).getATTACH_INFO(), mImageLoader);

            // The appear animation is loaded and set on every bind, so it plays again each time a
            // row with a picture is bound; setAnimation only schedules it for the view's next
            // draw.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
            viewHolder.dcAttachImg.setAnimation(animation);
        } else {
            // An empty URL makes NetworkImageView cancel any pending request and drop its image,
            // so a recycled row does not keep the previous item's picture.
            viewHolder.dcAttachImg.setImageUrl("", mImageLoader);
        }


        // All four icon slots are hidden first, because a recycled row may still show slots from
        // its previous item; rows with no category string keep them all hidden.
        viewHolder.i1.setVisibility(View.GONE);
        viewHolder.i2.setVisibility(View.GONE);
        viewHolder.i3.setVisibility(View.GONE);
        viewHolder.i4.setVisibility(View.GONE);
        if(dcList.get(position).getTOTAL_CATEGORY() != null) {

            // The pattern "[|]" matches a literal pipe; a bare "|" is an empty regex alternation
            // and would split between every character. For example, "A|B|C" gives three tokens,
            // and because trailing empty tokens are dropped, "A|B|" gives two.
            String[] tc = dcList.get(position).getTOTAL_CATEGORY().split("[|]");

            // Slots are shown to match the token count, e.g. three tokens show i1 to i3; more than
            // four tokens match no branch here, so only the loop below can reveal slots.
            if(tc.length == 1) {
                viewHolder.i1.setVisibility(View.VISIBLE);
            } else if(tc.length == 2) {
                viewHolder.i1.setVisibility(View.VISIBLE);
                viewHolder.i2.setVisibility(View.VISIBLE);
            } else if(tc.length == 3) {
                viewHolder.i1.setVisibility(View.VISIBLE);
                viewHolder.i2.setVisibility(View.VISIBLE);
                viewHolder.i3.setVisibility(View.VISIBLE);
            } else if(tc.length == 4) {
                viewHolder.i1.setVisibility(View.VISIBLE);
                viewHolder.i2.setVisibility(View.VISIBLE);
                viewHolder.i3.setVisibility(View.VISIBLE);
                viewHolder.i4.setVisibility(View.VISIBLE);
            }

            // Each token picks an icon by matching one of the ten DC_ICON constants, and its index
            // a chooses the slot, from 0 for i1/dc1Img up to 3 for i4/dc4Img. Tokens at index 4 or
            // beyond, and tokens matching no constant, set no icon. The setVisibility calls in the
            // loop matter only when there are more than four tokens, since the count check above
            // already showed the slots for up to four.
            for(int a=0; a < tc.length; a++) {
                // DC_ICON1 maps to the dc_eye drawable; each following branch repeats the same
                // four-slot shape with its own drawable.
                if(tc[a].equals(Const.DC_ICON1)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_eye);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_eye);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_eye);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_eye);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON2)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_nose);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_nose);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_nose);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_nose);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON3)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_face);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_face);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_face);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_face);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON4)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_breast);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_breast);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_breast);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_breast);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON5)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_anti);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_anti);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_anti);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_anti);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON6)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_inhale);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_inhale);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_inhale);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_inhale);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON7)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_bt);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_bt);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_bt);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_bt);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON8)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_skin);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_skin);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_skin);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_skin);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON9)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_hair);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_hair);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_hair);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_hair);
                    }
                }
                else if(tc[a].equals(Const.DC_ICON10)) {
                    if(a == 0) {
                        viewHolder.i1.setVisibility(View.VISIBLE);
                        viewHolder.dc1Img.setBackgroundResource(R.drawable.dc_etc);
                    }
                    else if(a == 1) {
                        viewHolder.i2.setVisibility(View.VISIBLE);
                        viewHolder.dc2Img.setBackgroundResource(R.drawable.dc_etc);
                    }
                    else if(a == 2) {
                        viewHolder.i3.setVisibility(View.VISIBLE);
                        viewHolder.dc3Img.setBackgroundResource(R.drawable.dc_etc);
                    }
                    else if(a == 3) {
                        viewHolder.i4.setVisibility(View.VISIBLE);
                        viewHolder.dc4Img.setBackgroundResource(R.drawable.dc_etc);
                    }
                }

            }
        }

        // The text fields are set on every bind, so a recycled row shows the current item's name,
        // sale count and organization.
        viewHolder.nameTxt.setText(dcList.get(position).getNAME());
        viewHolder.saleCntTxt.setText(dcList.get(position).getSALE_CNT());
        viewHolder.organizeNmTxt.setText(dcList.get(position).getORGANIZE_NM());

        // Member code "001" shows the vDoctorImg badge and any other code hides it; both branches
        // are needed because the row may be recycled from one that showed it.
        if(dcList.get(position).getCD_MEMBER().equals("001")) {
            viewHolder.vDoctorImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vDoctorImg.setVisibility(View.GONE);
        }

        return view;
    }

    // ---------------------------------------------------------------------------------------------

    public class ViewHolder {
        /**
         * Child views found once at inflation so rebinding skips findViewById; in getView, i1 to
         * i4 are the icon slot containers, paired by slot number with the icons dc1Img to dc4Img.
         */
        NetworkImageView dcAttachImg;
        TextView nameTxt;
        TextView saleCntTxt;
        TextView organizeNmTxt;

        LinearLayout i1;
        LinearLayout i2;
        LinearLayout i3;
        LinearLayout i4;

        ImageView dc1Img;
        ImageView dc2Img;
        ImageView dc3Img;
        ImageView dc4Img;

        ImageView vDoctorImg;
    }

}
