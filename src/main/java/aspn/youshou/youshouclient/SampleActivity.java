/*
 * Shows one image from a fixed URL in a NetworkImageView, fetched through the ImageLoader from
 * VolleySingleton.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

public class SampleActivity extends Activity {
    
    private final String TAG = "SampleActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample);
        
        init();
    }
    
    private void init(){
        NetworkImageView img_photo = (NetworkImageView)findViewById(R.id.img_photo);
        ImageLoader mImageLoader = VolleySingleton.getInstance(this).getImageLoader();
        
        String photo = "https://www.shop.example/sys/attach/admin/fileDownload.do?attach=14882";
        // setImageUrl hands the URL to the loader, which fetches the bitmap in the background and
        // sets it on the view when it arrives.
        img_photo.setImageUrl(photo, mImageLoader);
    }
}
