package aspn.youshou.youshouclient.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.R;

/**
 * Toast whose view is the app's own toast_layout, filled in on each showToast call.
 */
public class AspnToast extends Toast {
    private Context mContext;

    /**
     * Construct a toast that inflates its own layout when shown.
     *
     * @param context The context to use.
     */
    public AspnToast(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * show message
     * DEFAULT Duration : Toast.LENGTH_SHORT
     * @param msg message
     */
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * show message
     * DEFAULT Duration : Toast.LENGTH_SHORT
     * @param msg message
     */
    public void showToast(int msg) {
        // msg is a string resource id, resolved through the context given to the constructor.
        showToast(mContext.getString(msg), Toast.LENGTH_SHORT);
    }

    /**
     * show message
     * @param msg message
     */
    public void showToast(int msg, int duration) {
        showToast(mContext.getString(msg), duration);
    }

    /**
     * show message
     * @param msg message
     */
    public void showToast(String msg, int duration) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, so each message gets a fresh layout.
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView text = (TextView) layout.findViewById(R.id.toastMsg);
        text.setText(msg);

        // Reconfigures and shows this same instance; gravity is always bottom with zero offsets.
        show(this, layout, duration);
    }

    /**
     * show toast
     */
    private void show(Toast toast, View layout, int duration) {
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
