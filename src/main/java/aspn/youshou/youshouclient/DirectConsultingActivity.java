/*
 * Builds a consultation request from a body part, a price, a location, free text and photos, then
 * stores the values in static fields of Const and starts DirectConsultingCompleteActivity. Each
 * photo slot click sets fileNameP and commonImageView and then opens the camera or the gallery.
 * onActivityResult turns the returned image into a square JPEG named after that slot key and
 * records it in tmpFileHash. When all four product extras arrive in the launching Intent, the part
 * and condition controls are hidden and the photo slots are chosen from the digits in opt_str_1.
 * Otherwise the part buttons choose the slots. cWidth, set in onWindowFocusChanged, is the side
 * length of every thumbnail.
 */
package aspn.youshou.youshouclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DirectConsultingActivity extends Activity implements
		OnClickListener {

	private final String TAG = "DirectConsultingActivity";

	/**
	 * Set in onCreate to the newest instance. Because it is public and static, it can be reached
	 * without holding an instance.
	 */
	public static Activity directConsultingActivity; // 현재 Activity 를 메모리에 가지고 있기

	private Context context;

	/**
	 * The ImageView that shows the next processed photo. Each slot's click handler points it at
	 * that slot before the camera or gallery opens. The ImageView created in onCreate is never
	 * added to a layout, so a result that arrives before any slot click is drawn nowhere visible.
	 */
	private ImageView commonImageView;

	/**
	 * Items of the location dialog. The tapped item's index selects the entry of the same index,
	 * and that entry becomes the label text.
	 */
	private String[] location = { "\u65e0\u5173", "\u72ce\u9e25\u4ead", "\u6c5f\u5357\u7ad9", "\u6e05\u6f6d\u6d1e",
			"\u65b0\u6c99\u6d1e", "\u660e\u6d1e", "\u6c5f\u5317", "\u4eac\u757f\u9053", "\u4ec1\u5ddd\u673a\u573a",
			"\u91dc\u5c71", "\u6d4e\u5dde\u5c9b" };

	/**
	 * Items of the price dialog. Four entries, indexes 0 to 3.
	 */
	private String[] price = { "\u65e0\u5173", "\u4f4e\u4ef7", "\u9002\u4e2d", "\u9ad8\u4ef7" };

	/**
	 * Menu for a slot with no photo yet: index 0 opens the camera and index 1 opens the gallery.
	 */
	private String[] emptyPictureItem = { "\u76f4\u63a5\u62cd\u6444", "\u4ece\u76f8\u518c\u9009\u62e9" };

	/**
	 * Menu for a slot that already holds a photo. It has the same first two actions, and index 2
	 * clears the slot.
	 */
	private String[] pictureItem = { "\u76f4\u63a5\u62cd\u6444", "\u4ece\u76f8\u518c\u9009\u62e9", "\u5220\u9664" };

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int REQ_GALLERY = 1001;

	private final int REQ_PHOTO = 1002;

	private TextView directPriceTxt;

	private LinearLayout dFirstLl;

	private LinearLayout dSecondLl;

	private LinearLayout conditionPartLl;

	private ImageView fcImg;

	private TextView fcTxt;

	private ImageView scImg;

	private TextView scTxt;

	/**
	 * Key of the slot being edited: "A_1" to "A_3", "B_1", "B_2", "C_1" to "C_3", "D_1" to "D_3",
	 * or "E_n". It is both the tmpFileHash key and the file name, so "A_2" is written to
	 * YouShou/A_2.jpeg.
	 */
	private String fileNameP;

	private EditText directContentEdt;

	private LinearLayout directCancel;

	private LinearLayout directRegist;

	private Button directCloseBtn;

	/**
	 * Keys are slot keys as in fileNameP, and values are the JPEG files written for them.
	 * Registration copies the values into Const.KJ_FIFTH_FILE_LIST.
	 */
	private HashMap<String, File> tmpFileHash; // 임시 사진 파일을 HashMap 처리

	private TextView directLocationTxt;

	private LinearLayout directEyeLl;

	private LinearLayout directNoseLl;

	private LinearLayout directFaceLl;

	private LinearLayout directBreastLl;

	private LinearLayout directAntiLl;

	private LinearLayout directInhaleLl;

	private LinearLayout directBeautyLl;

	private LinearLayout directSkinLl;

	private LinearLayout directHairLl;

	private LinearLayout directEtcLl;

	private LinearLayout consultingPicImgLl;

	private AlertDialog.Builder alertDialogBuilder;

	/**
	 * partListLl and partListTxt are parallel lists of the ten part buttons and their labels,
	 * where index i in one matches index i in the other. selectPartLl walks both to reset every
	 * button before highlighting the chosen one.
	 */
	private ArrayList<LinearLayout> partListLl;

	private ArrayList<TextView> partListTxt;

	/**
	 * Add-slot button that is kept as the last child of consultingPicImgLl. Each add method
	 * removes it and adds it back after the new slots, so new slots always appear before it.
	 */
	private ImageView addImg;

	// 부위 선택

	private TextView directEyeLlTxt;

	private TextView directNoseLlTxt;

	private TextView directFaceLlTxt;

	private TextView directBreastLlTxt;

	private TextView directAntiLlTxt;

	private TextView directInhaleLlTxt;

	private TextView directBeautyLlTxt;

	private TextView directSkinLlTxt;

	private TextView directHairLlTxt;

	private TextView directEtcLlTxt;

	private boolean d1Touch = false;

	private boolean d2Touch = false;

	private boolean d3Touch = false;

	private boolean d4Touch = false;

	private boolean d5Touch = false;

	private boolean d6Touch = false;

	private boolean d7Touch = false;

	private boolean d8Touch = false;

	private boolean d9Touch = false;

	private boolean d10Touch = false;

	/**
	 * Hidden together with conditionPartLl in product mode, where saleNameTxt shows sale_nm in
	 * parentheses instead.
	 */
	private LinearLayout firstHiddenLl;

	private TextView saleNameTxt;

	private ImageView face_center;

	private ImageView face_half_side;

	private ImageView face_side;

	private LinearLayout face_center_ll;

	private LinearLayout face_half_side_ll;

	private LinearLayout face_side_ll;

	private ImageView direct_breast_center;

	private ImageView direct_breast_side;

	private LinearLayout breast_center_ll;

	private LinearLayout breast_center_side_ll;

	private ImageView direct_inhale_arm;

	private ImageView direct_inhale_side;

	private ImageView direct_inhale_thigh;

	private LinearLayout direct_inhale_arm_ll;

	private LinearLayout direct_inhale_side_ll;

	private LinearLayout direct_inhale_thigh_ll;

	private ImageView direct_hair_center;

	private ImageView direct_hair_side;

	private ImageView direct_hair_vertical;

	private LinearLayout direct_hair_center_ll;

	private LinearLayout direct_hair_side_ll;

	private LinearLayout direct_hair_vertical_ll;

	/**
	 * These four fields are filled only when the launching Intent carries all four extras.
	 * Registration treats any of them being null as the free mode.
	 */
	private String opt_str_1;

	private String sale;

	private String sale_nm;

	private String organization;

	/**
	 * Thumbnail side in pixels, used as both width and height by scaleCenterCrop. It is 0 until
	 * onWindowFocusChanged has run.
	 */
	private int cWidth = 0;

	/**
	 * Counter for extra slot keys. It is incremented before use, so the first extra slot is "E_1",
	 * and since it never decreases, keys do not repeat within one instance.
	 */
	private int etcNo = 0;

	/**
	 * The save folder, created in init when it does not exist.
	 */
	private File mFile;

	/**
	 * The same folder as mFile, held as a string. getTempFile builds each photo's path from it.
	 */
	private String ysSaveDir = Environment.getExternalStorageDirectory()
			+ "/YouShou/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_consulting);

		// context is assigned before commonImageView and init, because both build views and the
		// dialog builder from it.
		directConsultingActivity = DirectConsultingActivity.this;
		context = DirectConsultingActivity.this;
		commonImageView = new ImageView(context);
		init();
	}

	/**
	 * Sets the thumbnail side from the screen width. For example, 1440 px or wider gives 200, 1080
	 * gives 150, and narrower screens give 100.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change, so cWidth is recomputed each time the window regains focus.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// 전체 넓이 및 크기
		if (size.x >= 1440) {
			cWidth = 200;
		} else if (size.x >= 1080) {
			cWidth = 150;
		} else {
			cWidth = 100;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests other than the two codes, and results other than RESULT_OK, are ignored, and
		// the slot keeps whatever it had.
		switch (requestCode) {
		case REQ_GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The picked content URI is turned into a file path so that both BitmapFactory
					// and ExifInterface can read the same file.
					String aPicPath = getRealPathFromURI(data.getData());
					Bitmap bm = null;
					Bitmap rotatedBitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes at half width and half height, for example
					// 4000x3000 becomes 2000x1500, before the crop shrinks it to cWidth.
					options.inSampleSize = 2;
					bm = BitmapFactory.decodeFile(aPicPath, options);
					// ExifInterface reads the orientation tag from the original file, since the
					// decoded bitmap carries no tags.
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(aPicPath);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// Photos without an orientation tag, or whose tags cannot be read, count as
					// normal. Only the three plain rotations are mapped. Mirrored or transposed
					// orientations fall through and keep 0 degrees.
					int exifOrientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					int exifDegree = 0;

					switch (exifOrientation) {

					case ExifInterface.ORIENTATION_ROTATE_90:
						exifDegree = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						exifDegree = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						exifDegree = 270;
						break;
					}

					// The crop runs before the rotation, and the crop is square, so a 90, 180 or
					// 270 degree turn keeps the result at cWidth by cWidth, for example 150x150 at
					// a width of 1080 px.
					Matrix m = new Matrix();
					m.postRotate(exifDegree);
					rotatedBitmap = Bitmap.createBitmap(
							scaleCenterCrop(bm, cWidth, cWidth), 0, 0,
							scaleCenterCrop(bm, cWidth, cWidth).getWidth(),
							scaleCenterCrop(bm, cWidth, cWidth).getHeight(), m,
							true);
					// The slot's old file is replaced only once the new photo has been decoded.
					File myCaptureFile = getTempFile();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(
								myCaptureFile);
						// The bitmap is compressed to JPEG at quality 80 into memory first, and
						// the buffer is then written to the file.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
								bos);
						bos.writeTo(fos);
						fos.close();
						bos.close();
						// The slot shows the rotated thumbnail, not the drawable it had before.
						commonImageView.setImageBitmap(rotatedBitmap);
						// put replaces any earlier photo for the same key, so each slot holds at
						// most one file. A file that failed to write is not kept for the slot.
						tmpFileHash.put(fileNameP, myCaptureFile); // 사진 올리면
																	// 바로 저장
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						tmpFileHash.remove(fileNameP);
					} catch (IOException e) {
						e.printStackTrace();
						tmpFileHash.remove(fileNameP);
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Same handling as the gallery branch. A camera result with a data URI is resolved to a
		// file path; without one, the small photo in the "data" extra is used.
		case REQ_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// A result without a data URI keeps aPicPath null, and the choices below
					// depend on that.
					String aPicPath = data.getData() == null ? null : getRealPathFromURI(data.getData());
					Bitmap bm = null;
					Bitmap rotatedBitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					// The extra bitmap is used at its returned size without sampling, while a file
					// path is decoded at half size like the gallery branch.
					bm = aPicPath == null ? (Bitmap) data.getExtras().get("data") : BitmapFactory.decodeFile(aPicPath, options);
					ExifInterface exif = null;
					try {
						// The extra bitmap has no file to read tags from, so it counts as normal
						// orientation and is not rotated.
						exif = aPicPath == null ? null : new ExifInterface(aPicPath);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					int exifOrientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					int exifDegree = 0;

					switch (exifOrientation) {

					case ExifInterface.ORIENTATION_ROTATE_90:
						exifDegree = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						exifDegree = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						exifDegree = 270;
						break;
					}

					Matrix m = new Matrix();
					m.postRotate(exifDegree);
					rotatedBitmap = Bitmap.createBitmap(
							scaleCenterCrop(bm, cWidth, cWidth), 0, 0,
							scaleCenterCrop(bm, cWidth, cWidth).getWidth(),
							scaleCenterCrop(bm, cWidth, cWidth).getHeight(), m,
							true);
					File myCaptureFile = getTempFile();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(
								myCaptureFile);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
								bos);
						bos.writeTo(fos);
						fos.close();
						bos.close();
						commonImageView.setImageBitmap(rotatedBitmap);
						tmpFileHash.put(fileNameP, myCaptureFile); // 사진 올리면
																	// 바로 저장
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						tmpFileHash.remove(fileNameP);
					} catch (IOException e) {
						e.printStackTrace();
						tmpFileHash.remove(fileNameP);
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Copies the source into the path saveFile. It returns false only when the source is null or
	 * does not exist.
	 */
	private boolean copyFile(File file, String saveFile) {// 파일 복사

		if (file != null && file.exists()) {
			try {

				FileInputStream fis = new FileInputStream(file);

				FileOutputStream newfos = new FileOutputStream(saveFile);

				int readcount = 0;

				// The buffer size and the read length match, so each read fills at most the whole
				// buffer.
				byte[] buffer = new byte[1024];

				// read returns -1 at the end of the file, and each write uses only readcount
				// bytes. A 2500-byte file is copied as 1024, 1024 and 452 bytes.
				while ((readcount = fis.read(buffer, 0, 1024)) != -1) {

					newfos.write(buffer, 0, readcount);

				}

				newfos.close();

				fis.close();

			} catch (Exception e) {

				e.printStackTrace();

			}

			return true;

		}

		return false;

	}

	/**
	 * Asks the media scanner to scan the YouShou folder so its files show up in media listings.
	 */
	public void refreshSD() { // SD카드를 refresh해주기 위한 함수
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + Environment.getExternalStorageDirectory()
						+ "/YouShou/")));
	}

	private void init() {

		// Resets the shared Const values to the defaults of this screen: option "01" with the
		// no_str label, and the price and location strings set to the placeholder text.
		Const.cd_opt_1 = "01";
		Const.cd_opt_1_str = getResources().getString(R.string.no_str);
		Const.KJ_SECOND_STR = getResources().getString(
				R.string.direct_consulting_have_nothing_str);
		Const.KJ_THIRD_STR = getResources().getString(
				R.string.direct_consulting_have_nothing_str);

		// A new map for each instance, so photos from an earlier visit are not carried over.
		tmpFileHash = new HashMap<String, File>();

		mFile = new File(Environment.getExternalStorageDirectory()
				+ "/YouShou/");
		// mkdir creates only the last folder level, under the external storage root.
		if (!mFile.exists()) {
			mFile.mkdir();
		}

		// Every view used later is looked up here, so init has to run before any click handler or
		// result callback.
		firstHiddenLl = (LinearLayout) findViewById(R.id.firstHiddenLl);
		saleNameTxt = (TextView) findViewById(R.id.saleNameTxt);

		dFirstLl = (LinearLayout) findViewById(R.id.dFirstLl);
		dFirstLl.setOnClickListener(this);
		dSecondLl = (LinearLayout) findViewById(R.id.dSecondLl);
		dSecondLl.setOnClickListener(this);
		conditionPartLl = (LinearLayout) findViewById(R.id.conditionPartLl);

		fcImg = (ImageView) findViewById(R.id.fcImg);
		scImg = (ImageView) findViewById(R.id.scImg);
		fcTxt = (TextView) findViewById(R.id.fcTxt);
		scTxt = (TextView) findViewById(R.id.scTxt);

		directContentEdt = (EditText) findViewById(R.id.directContentEdt);
		directCancel = (LinearLayout) findViewById(R.id.directCancel);
		directCancel.setOnClickListener(this);
		directRegist = (LinearLayout) findViewById(R.id.directRegist);
		directRegist.setOnClickListener(this);
		directCloseBtn = (Button) findViewById(R.id.directCloseBtn);
		directCloseBtn.setOnClickListener(this);
		directPriceTxt = (TextView) findViewById(R.id.directPriceTxt);
		directPriceTxt.setOnClickListener(this);

		// -----------------------------------------------------
		// 신체부위 설정
		// -----------------------------------------------------
		directEyeLl = (LinearLayout) findViewById(R.id.directEyeLl);
		directEyeLl.setOnClickListener(this);
		directNoseLl = (LinearLayout) findViewById(R.id.directNoseLl);
		directNoseLl.setOnClickListener(this);
		directFaceLl = (LinearLayout) findViewById(R.id.directFaceLl);
		directFaceLl.setOnClickListener(this);

		directBreastLl = (LinearLayout) findViewById(R.id.directBreastLl);
		directBreastLl.setOnClickListener(this);

		directAntiLl = (LinearLayout) findViewById(R.id.directAntiLl);
		directAntiLl.setOnClickListener(this);

		directInhaleLl = (LinearLayout) findViewById(R.id.directInhaleLl);
		directInhaleLl.setOnClickListener(this);
		directBeautyLl = (LinearLayout) findViewById(R.id.directBeautyLl);
		directBeautyLl.setOnClickListener(this);
		directSkinLl = (LinearLayout) findViewById(R.id.directSkinLl);
		directSkinLl.setOnClickListener(this);
		directHairLl = (LinearLayout) findViewById(R.id.directHairLl);
		directHairLl.setOnClickListener(this);
		directEtcLl = (LinearLayout) findViewById(R.id.directEtcLl);
		directEtcLl.setOnClickListener(this);

		directEyeLlTxt = (TextView) findViewById(R.id.directEyeLlTxt);
		directNoseLlTxt = (TextView) findViewById(R.id.directNoseLlTxt);
		directFaceLlTxt = (TextView) findViewById(R.id.directFaceLlTxt);
		directBreastLlTxt = (TextView) findViewById(R.id.directBreastLlTxt);
		directAntiLlTxt = (TextView) findViewById(R.id.directAntiLlTxt);
		directInhaleLlTxt = (TextView) findViewById(R.id.directInhaleLlTxt);
		directBeautyLlTxt = (TextView) findViewById(R.id.directBeautyLlTxt);
		directSkinLlTxt = (TextView) findViewById(R.id.directSkinLlTxt);
		directHairLlTxt = (TextView) findViewById(R.id.directHairLlTxt);
		directEtcLlTxt = (TextView) findViewById(R.id.directEtcLlTxt);

		alertDialogBuilder = new AlertDialog.Builder(context);
		directLocationTxt = (TextView) findViewById(R.id.directLocationTxt);
		directLocationTxt.setOnClickListener(this);

		consultingPicImgLl = (LinearLayout) findViewById(R.id.consultingPicImgLl);

		// The add button is built in code rather than in the layout so the add methods can move it
		// to the end of the row.
		addImg = new ImageView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addImg.setLayoutParams(params);
		addImg.setImageResource(R.drawable.btn_direct_img_more);
		addImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				addEtcImage();
			}
		});

		// At first the add button is the only child of the photo row.
		consultingPicImgLl.addView(addImg);

		// The placeholder text is the marker that registration compares against to see whether a
		// price or location was picked.
		directPriceTxt.setText(getResources().getString(
				R.string.direct_consulting_have_nothing_str));
		directLocationTxt.setText(getResources().getString(
				R.string.direct_consulting_have_nothing_str));

		Intent goodsToIntent = getIntent();

		// Product mode needs all four extras. If any one is missing, the screen stays in free mode
		// with the part buttons visible.
		if (goodsToIntent.getStringExtra("opt_str_1") != null
				&& goodsToIntent.getStringExtra("sale") != null
				&& goodsToIntent.getStringExtra("sale_nm") != null
				&& goodsToIntent.getStringExtra("organization") != null) {
			opt_str_1 = goodsToIntent.getStringExtra("opt_str_1");
			sale = goodsToIntent.getStringExtra("sale");
			sale_nm = goodsToIntent.getStringExtra("sale_nm");
			organization = goodsToIntent.getStringExtra("organization");

			saleNameTxt.setVisibility(View.VISIBLE);
			saleNameTxt.setText("(" + sale_nm + ")");
			firstHiddenLl.setVisibility(View.GONE);
			conditionPartLl.setVisibility(View.GONE);

			// Substring tests on opt_str_1. For "3,6,11" the face, breast and hair groups are
			// added in that order. The groups always follow the order of these checks, whatever
			// the order in the string.
			if (opt_str_1.indexOf("3") > -1 || opt_str_1.indexOf("4") > -1
					|| opt_str_1.indexOf("5") > -1 || opt_str_1.indexOf("7") > -1
					|| opt_str_1.indexOf("8") > -1 || opt_str_1.indexOf("10") > -1
					|| opt_str_1.indexOf("12") > -1) {
				addFaceImage();
			}

			if (opt_str_1.indexOf("6") > -1) {
				addBreastImage();
			}

			if (opt_str_1.indexOf("9") > -1) {
				addInhaleImage();
			}

			if (opt_str_1.indexOf("11") > -1) {
				addHairImage();
			}
		}

		// The lists are filled after the mode setup. Their order matches nothing else and only has
		// to be the same in both lists.
		partListLl = new ArrayList<LinearLayout>();
		partListTxt = new ArrayList<TextView>();

		partListLl.add(directEyeLl);
		partListLl.add(directNoseLl);
		partListLl.add(directFaceLl);
		partListLl.add(directBreastLl);
		partListLl.add(directAntiLl);
		partListLl.add(directInhaleLl);
		partListLl.add(directBeautyLl);
		partListLl.add(directSkinLl);
		partListLl.add(directHairLl);
		partListLl.add(directEtcLl);

		partListTxt.add(directEyeLlTxt);
		partListTxt.add(directNoseLlTxt);
		partListTxt.add(directFaceLlTxt);
		partListTxt.add(directBreastLlTxt);
		partListTxt.add(directAntiLlTxt);
		partListTxt.add(directInhaleLlTxt);
		partListTxt.add(directBeautyLlTxt);
		partListTxt.add(directSkinLlTxt);
		partListTxt.add(directHairLlTxt);
		partListTxt.add(directEtcLlTxt);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Const.commonInit(); // init

		finish();
		overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// All clicks registered with this listener are told apart by view id.
		if (v.getId() == R.id.directCloseBtn) {
			Const.commonInit(); // init
			finish();
			overridePendingTransition(R.anim.common_hold,
					R.anim.slide_out_to_bottom);

		} else if (v.getId() == R.id.directPriceTxt) {
			// The same builder serves every dialog on this screen, so setItems is called each time
			// just before create, replacing the previous items and listener.
			alertDialogBuilder.setItems(price,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, final int id) {
							// id is the index of the tapped item, so tapping the third item sets
							// price[2].
							if (id == 0) {
								directPriceTxt.setText(price[0]);
							} else if (id == 1) {
								directPriceTxt.setText(price[1]);
							} else if (id == 2) {
								directPriceTxt.setText(price[2]);
							} else if (id == 3) {
								directPriceTxt.setText(price[3]);
							}
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.directLocationTxt) {
			// Same pattern as the price dialog, with eleven entries, indexes 0 to 10.
			alertDialogBuilder.setItems(location,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, final int id) {
							if (id == 0) {
								directLocationTxt.setText(location[0]);
							} else if (id == 1) {
								directLocationTxt.setText(location[1]);
							} else if (id == 2) {
								directLocationTxt.setText(location[2]);
							} else if (id == 3) {
								directLocationTxt.setText(location[3]);
							} else if (id == 4) {
								directLocationTxt.setText(location[4]);
							} else if (id == 5) {
								directLocationTxt.setText(location[5]);
							} else if (id == 6) {
								directLocationTxt.setText(location[6]);
							} else if (id == 7) {
								directLocationTxt.setText(location[7]);
							} else if (id == 8) {
								directLocationTxt.setText(location[8]);
							} else if (id == 9) {
								directLocationTxt.setText(location[9]);
							} else if (id == 10) {
								directLocationTxt.setText(location[10]);
							}
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();
		}

		else if (v.getId() == R.id.directEyeLl) { // 눈
			// selectPartLl runs first because it clears KJ_FIRST_SELECT and removes every slot
			// group. The code added afterwards is then the only selection, and the part's slot
			// group is rebuilt empty.
			selectPartLl(directEyeLl, directEyeLlTxt);

			// Codes: eye 3, nose 4, face 5, breast 6, skin 7, anti-aging 8, inhale 9, beauty 10,
			// hair 11, etc 12. These are the same digits that init tests in opt_str_1.
			Const.KJ_FIRST_SELECT.add("3");
			addFaceImage();

		} else if (v.getId() == R.id.directNoseLl) { // 코
			// Nose, face, anti-aging, beauty, skin and etc all reuse the face slot group A_1 to
			// A_3.
			selectPartLl(directNoseLl, directNoseLlTxt);

			Const.KJ_FIRST_SELECT.add("4");
			addFaceImage();

		} else if (v.getId() == R.id.directFaceLl) { // 안면윤곽
			selectPartLl(directFaceLl, directFaceLlTxt);
			Const.KJ_FIRST_SELECT.add("5");

			addFaceImage(); // 안면이미지 올리기

		} else if (v.getId() == R.id.directBreastLl) { // 가슴
			selectPartLl(directBreastLl, directBreastLlTxt);
			Const.KJ_FIRST_SELECT.add("6");

			addBreastImage(); // 가슴이미지 올리기

		} else if (v.getId() == R.id.directAntiLl) { // 항노화
			selectPartLl(directAntiLl, directAntiLlTxt);
			Const.KJ_FIRST_SELECT.add("8");

			addFaceImage(); // 안면이미지 올리기

		} else if (v.getId() == R.id.directInhaleLl) { // 지방흡입
			selectPartLl(directInhaleLl, directInhaleLlTxt);
			Const.KJ_FIRST_SELECT.add("9");

			addInhaleImage(); // 흡입 이미지 올리기

		} else if (v.getId() == R.id.directBeautyLl) { // 체형미용
			selectPartLl(directBeautyLl, directBeautyLlTxt);
			Const.KJ_FIRST_SELECT.add("10");

			addFaceImage(); // 안면이미지 올리기

		} else if (v.getId() == R.id.directSkinLl) { // 피부
			selectPartLl(directSkinLl, directSkinLlTxt);
			Const.KJ_FIRST_SELECT.add("7");

			addFaceImage(); // 안면이미지 올리기

		} else if (v.getId() == R.id.directHairLl) { // 두피
			selectPartLl(directHairLl, directHairLlTxt);
			Const.KJ_FIRST_SELECT.add("11");

			addHairImage(); // 모발이미지 올리기

		} else if (v.getId() == R.id.directEtcLl) { // 기타
			selectPartLl(directEtcLl, directEtcLlTxt);
			Const.KJ_FIRST_SELECT.add("12");

			addFaceImage(); // 안면이미지 올리기

		} else if (v.getId() == R.id.directCancel) {
			// Cancel finishes without calling Const.commonInit, while the close button and the
			// back key both call it.
			finish();
			overridePendingTransition(R.anim.commons_slide_to_bottom,
					R.anim.commons_slide_to_bottom);

		} else if (v.getId() == R.id.directRegist) {

			// Free mode, meaning at least one product extra is missing.
			if (opt_str_1 == null || sale == null || sale_nm == null
					|| organization == null) {
				// The checks run in order: part, content, price, location. The first one that
				// fails shows its toast and nothing is sent.
				Const.KJ_FOURTH_STR = directContentEdt.getText().toString();
				// ------------------------------------------
				if (Const.KJ_FIRST_SELECT.size() <= 0) {
					Toast.makeText(context, getResources().getString(R.string.direct_consulting_part_str),
									Toast.LENGTH_SHORT).show();
				} else if (Const.KJ_FOURTH_STR.length() <= 0) {
					Toast.makeText(context, getResources().getString(R.string.direct_consulting_contents_input_str),
									Toast.LENGTH_SHORT).show();
				} else {
					// A label still equal to the placeholder means no item was tapped in that
					// dialog.
					if (directPriceTxt.getText().toString().equals(getResources().getString(R.string.direct_consulting_have_nothing_str))) {
						Toast.makeText(context, getResources().getString(R.string.direct_consulting_price_empty_str),
								Toast.LENGTH_SHORT).show();
					} else if (directLocationTxt.getText().toString().equals(getResources().getString(R.string.direct_consulting_have_nothing_str))) {
						Toast.makeText(context, getResources().getString(R.string.direct_consulting_location_empty_str),
								Toast.LENGTH_SHORT).show();
					} else {
						// The map is iterated in HashMap order, so the files are queued in no
						// particular slot order. Files queued by an earlier press are dropped first.
						Const.KJ_FIFTH_FILE_LIST.clear();
						if (tmpFileHash != null && tmpFileHash.size() > 0) {
							Set<String> keySet = tmpFileHash.keySet();
							Iterator<String> keys = keySet
									.iterator();
							while (keys.hasNext()) {
								String tmpKey = keys.next();
								Const.KJ_FIFTH_FILE_LIST.add(tmpFileHash
										.get(tmpKey)); // 파일

							}
						}

						// The label texts are stored as shown, which are the chosen array entries.
						Const.KJ_SECOND_STR = directPriceTxt.getText().toString();
						Const.KJ_THIRD_STR = directLocationTxt.getText().toString();

						Intent dcDirectConsultingIntent = new Intent(context, DirectConsultingCompleteActivity.class);
						// In free mode this screen is not finished, so it is still there after the
						// next screen closes.
						startActivity(dcDirectConsultingIntent);
					}
				}

			} else {
				// In product mode only the content text is required. Price and location are stored
				// as shown, even if they are still the placeholder.
				Const.KJ_FOURTH_STR = directContentEdt.getText().toString();
				if (Const.KJ_FOURTH_STR.length() <= 0) {

					Toast.makeText(context, getResources().getString(R.string.direct_consulting_contents_input_str),
									Toast.LENGTH_SHORT).show();
				} else {
					// Each stored file is appended to the shared list in HashMap order.
					if (tmpFileHash != null && tmpFileHash.size() > 0) {
						Set<String> keySet = tmpFileHash
								.keySet();
						Iterator<String> keys = keySet
								.iterator();
						while (keys.hasNext()) {
							String tmpKey = keys.next();
							Const.KJ_FIFTH_FILE_LIST.add(tmpFileHash.get(tmpKey)); // 파일
						}
					}

					Const.KJ_SECOND_STR = directPriceTxt.getText().toString();
					Const.KJ_THIRD_STR = directLocationTxt.getText().toString();

					Intent dcDirectConsultingIntent = new Intent(context, DirectConsultingCompleteActivity.class);
					// The product extras go on to the next screen, and this screen finishes right
					// after it starts.
					dcDirectConsultingIntent.putExtra("opt_str_1", opt_str_1);
					dcDirectConsultingIntent.putExtra("sale", sale);
					dcDirectConsultingIntent.putExtra("sale_nm", sale_nm);
					dcDirectConsultingIntent.putExtra("organization", organization);
					startActivity(dcDirectConsultingIntent);

					finish();
				}
			}

		} else if (v.getId() == R.id.dFirstLl) {

			// The two option buttons act as a pair: this one sets "01" with no_str, highlights
			// itself and dims the other.
			Const.cd_opt_1 = "01";
			Const.cd_opt_1_str = getResources().getString(R.string.no_str);
			dFirstLl.setBackgroundResource(R.drawable.btn_direct_input_c);
			dSecondLl.setBackgroundResource(R.drawable.btn_direct_input_d);
			fcImg.setBackgroundResource(R.drawable.dj_check_on);
			fcTxt.setTextColor(Color.parseColor("#f15484"));
			fcTxt.setTypeface(null, Typeface.BOLD);
			scImg.setBackgroundResource(R.drawable.dj_check_off);
			scTxt.setTextColor(Color.parseColor("#999999"));
			scTxt.setTypeface(null, Typeface.NORMAL);

		} else if (v.getId() == R.id.dSecondLl) {

			// The mirror case: sets "02" with yes_str and swaps the highlight.
			Const.cd_opt_1 = "02";
			Const.cd_opt_1_str = getResources().getString(R.string.yes_str);
			dFirstLl.setBackgroundResource(R.drawable.btn_direct_input_d);
			dSecondLl.setBackgroundResource(R.drawable.btn_direct_input_c);
			fcImg.setBackgroundResource(R.drawable.dj_check_off);
			fcTxt.setTextColor(Color.parseColor("#999999"));
			fcTxt.setTypeface(null, Typeface.NORMAL);
			scImg.setBackgroundResource(R.drawable.dj_check_on);
			scTxt.setTextColor(Color.parseColor("#f15484"));
			scTxt.setTypeface(null, Typeface.BOLD);

		}
	}

	/**
	 * Adds one extra photo slot before the add button. Each call adds a new slot and none are
	 * removed here.
	 */
	private void addEtcImage() {

		// Incremented before the tag is built, so the first slot is "E_1", then "E_2", and so on.
		etcNo++;

		consultingPicImgLl.removeView(addImg);

		final ImageView etc = new ImageView(context);
		// The tag holds the slot key. The click handler reads it back as fileNameP so each extra
		// slot keeps its own file.
		etc.setTag("E_" + etcNo);

		// The handler sets commonImageView and fileNameP before opening the dialog. The camera or
		// gallery result then lands on this slot unless another slot is clicked first.
		etc.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				commonImageView = etc;
				fileNameP = etc.getTag().toString();

				Log.i(TAG, "fileNameKey : " + fileNameP);

				// The menu offers a delete item only when the slot has a stored photo.
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										// Delete puts the camera icon back and removes the map
										// entry. The JPEG file stays in the save folder.
										etc.setImageResource(R.drawable.etc_camera);

										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		// The camera icon marks an extra slot with no photo.
		etc.setImageResource(R.drawable.etc_camera);

		LinearLayout etcLl = new LinearLayout(context);
		etcLl.setBackgroundResource(R.drawable.direct_character_bg);

		// Margins of 10 px on each side separate the slot from its neighbours.
		LinearLayout.LayoutParams lpl2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpl2.leftMargin = 10;
		lpl2.rightMargin = 10;

		etcLl.addView(etc);

		consultingPicImgLl.addView(etcLl, lpl2);

		// Added back last so it stays at the end of the row.
		consultingPicImgLl.addView(addImg);

	}

	/**
	 * Builds the three face slots A_1, A_2 and A_3. Each slot follows the same pattern: set the
	 * key and target view, pick a menu by whether a photo is stored, and on delete restore the
	 * slot's own drawable.
	 */
	private void addFaceImage() {

		// The add button is taken out first so the slots go in before it, and it is added again at
		// the end of this method.
		consultingPicImgLl.removeView(addImg);

		face_center = new ImageView(context);

		// Each call creates new ImageViews and overwrites the fields, so the fields always refer
		// to the last face group built.
		face_center.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "A_1";
				commonImageView = face_center;
				// The key is set before this lookup, so the check and the dialog both refer to
				// this slot.
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										// Delete restores the slot's own drawable rather than a
										// shared icon, and forgets the stored file.
										face_center
												.setImageResource(R.drawable.direct_face_center);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		// Same pattern as A_1 with key "A_2".
		face_half_side = new ImageView(context);
		face_half_side.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "A_2";
				commonImageView = face_half_side;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										face_half_side
												.setImageResource(R.drawable.direct_face_half_side);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		// Same pattern with key "A_3".
		face_side = new ImageView(context);
		face_side.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "A_3";
				commonImageView = face_side;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										face_side
												.setImageResource(R.drawable.direct_face_side);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		// Each slot starts out showing the drawable that marks it as empty.
		face_center.setImageResource(R.drawable.direct_face_center);
		face_half_side.setImageResource(R.drawable.direct_face_half_side);
		face_side.setImageResource(R.drawable.direct_face_side);

		face_center_ll = new LinearLayout(context);
		face_half_side_ll = new LinearLayout(context);
		face_side_ll = new LinearLayout(context);

		face_center_ll.setBackgroundResource(R.drawable.direct_character_bg);
		face_half_side_ll.setBackgroundResource(R.drawable.direct_character_bg);
		face_side_ll.setBackgroundResource(R.drawable.direct_character_bg);

		// One LayoutParams object is used for all three slots, each with a 10 px margin on both
		// sides.
		LinearLayout.LayoutParams lpl2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpl2.leftMargin = 10;
		lpl2.rightMargin = 10;

		face_center_ll.addView(face_center);
		face_half_side_ll.addView(face_half_side);
		face_side_ll.addView(face_side);

		// Each slot is wrapped in its own LinearLayout so removeFaceView can take all three out
		// through the wrapper fields.
		consultingPicImgLl.addView(face_center_ll, lpl2);
		consultingPicImgLl.addView(face_half_side_ll, lpl2);
		consultingPicImgLl.addView(face_side_ll, lpl2);

		// The add button goes back after the new group.
		consultingPicImgLl.addView(addImg);

	}

	/**
	 * Builds the two breast slots B_1 and B_2, following the same pattern as addFaceImage.
	 */
	private void addBreastImage() {

		consultingPicImgLl.removeView(addImg);

		// The field is reassigned on each call, as in addFaceImage.
		direct_breast_center = new ImageView(context);
		direct_breast_center.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "B_1";
				commonImageView = direct_breast_center;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_breast_center
												.setImageResource(R.drawable.direct_breast_center);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_breast_side = new ImageView(context);
		direct_breast_side.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "B_2";
				commonImageView = direct_breast_side;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_breast_side
												.setImageResource(R.drawable.direct_breast_side);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_breast_center.setImageResource(R.drawable.direct_breast_center);
		direct_breast_side.setImageResource(R.drawable.direct_breast_side);

		breast_center_ll = new LinearLayout(context);
		breast_center_side_ll = new LinearLayout(context);

		breast_center_ll.setBackgroundResource(R.drawable.direct_character_bg);
		breast_center_side_ll
				.setBackgroundResource(R.drawable.direct_character_bg);

		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpl.leftMargin = 10;
		lpl.rightMargin = 10;

		breast_center_ll.addView(direct_breast_center);
		breast_center_side_ll.addView(direct_breast_side);

		consultingPicImgLl.addView(breast_center_ll, lpl);
		consultingPicImgLl.addView(breast_center_side_ll, lpl);

		consultingPicImgLl.addView(addImg);

	}

	/**
	 * Builds the three inhale slots C_1 to C_3, following the same pattern as addFaceImage.
	 */
	private void addInhaleImage() {

		consultingPicImgLl.removeView(addImg);

		direct_inhale_arm = new ImageView(context);
		direct_inhale_arm.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The key must be set before any camera or gallery request, since getTempFile and
				// the map both use it.
				fileNameP = "C_1";
				commonImageView = direct_inhale_arm;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_inhale_arm
												.setImageResource(R.drawable.direct_inhale_arm);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_inhale_side = new ImageView(context);
		direct_inhale_side.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "C_2";
				commonImageView = direct_inhale_side;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_inhale_side
												.setImageResource(R.drawable.direct_inhale_side);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_inhale_thigh = new ImageView(context);
		direct_inhale_thigh.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "C_3";
				commonImageView = direct_inhale_thigh;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_inhale_thigh
												.setImageResource(R.drawable.direct_inhale_thigh);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_inhale_arm.setImageResource(R.drawable.direct_inhale_arm);
		direct_inhale_side.setImageResource(R.drawable.direct_inhale_side);
		direct_inhale_thigh.setImageResource(R.drawable.direct_inhale_thigh);

		direct_inhale_arm_ll = new LinearLayout(context);
		direct_inhale_side_ll = new LinearLayout(context);
		direct_inhale_thigh_ll = new LinearLayout(context);

		direct_inhale_arm_ll.setBackgroundResource(R.drawable.direct_character_bg);
		direct_inhale_side_ll.setBackgroundResource(R.drawable.direct_character_bg);
		direct_inhale_thigh_ll
				.setBackgroundResource(R.drawable.direct_character_bg);

		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpl.leftMargin = 10;
		lpl.rightMargin = 10;

		direct_inhale_arm_ll.addView(direct_inhale_arm);
		direct_inhale_side_ll.addView(direct_inhale_side);
		direct_inhale_thigh_ll.addView(direct_inhale_thigh);

		consultingPicImgLl.addView(direct_inhale_arm_ll, lpl);
		consultingPicImgLl.addView(direct_inhale_side_ll, lpl);
		consultingPicImgLl.addView(direct_inhale_thigh_ll, lpl);

		consultingPicImgLl.addView(addImg);

	}

	/**
	 * Builds the three hair slots D_1 to D_3, following the same pattern as addFaceImage.
	 */
	private void addHairImage() {

		consultingPicImgLl.removeView(addImg);

		direct_hair_center = new ImageView(context);
		direct_hair_center.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The key must be set before any camera or gallery request, as in the other
				// groups.
				fileNameP = "D_1";
				commonImageView = direct_hair_center;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_hair_center
												.setImageResource(R.drawable.direct_hair_center);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_hair_side = new ImageView(context);
		direct_hair_side.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "D_2";
				commonImageView = direct_hair_side;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_hair_side
												.setImageResource(R.drawable.direct_hair_side);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_hair_vertical = new ImageView(context);
		direct_hair_vertical.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				fileNameP = "D_3";
				commonImageView = direct_hair_vertical;
				if (tmpFileHash.get(fileNameP) != null) {
					alertDialogBuilder.setItems(pictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									} else if (id == 2) {
										direct_hair_vertical
												.setImageResource(R.drawable.direct_hair_vertical);
										tmpFileHash.remove(fileNameP);

									}
								}
							});

				} else {
					alertDialogBuilder.setItems(emptyPictureItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int id) {
									if (id == 0) { // 직접 촬영
										takePicture();
									} else if (id == 1) {
										takeGallery();
									}
								}
							});
				}
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				alertDialog.show();

			}
		});

		direct_hair_center.setImageResource(R.drawable.direct_hair_center);
		direct_hair_side.setImageResource(R.drawable.direct_hair_side);
		direct_hair_vertical.setImageResource(R.drawable.direct_hair_vertical);

		direct_hair_center_ll = new LinearLayout(context);
		direct_hair_side_ll = new LinearLayout(context);
		direct_hair_vertical_ll = new LinearLayout(context);

		direct_hair_center_ll.setBackgroundResource(R.drawable.direct_character_bg);
		direct_hair_side_ll.setBackgroundResource(R.drawable.direct_character_bg);
		direct_hair_vertical_ll
				.setBackgroundResource(R.drawable.direct_character_bg);

		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpl.leftMargin = 10;
		lpl.rightMargin = 10;

		direct_hair_center_ll.addView(direct_hair_center);
		direct_hair_side_ll.addView(direct_hair_side);
		direct_hair_vertical_ll.addView(direct_hair_vertical);

		consultingPicImgLl.addView(direct_hair_center_ll, lpl);
		consultingPicImgLl.addView(direct_hair_side_ll, lpl);
		consultingPicImgLl.addView(direct_hair_vertical_ll, lpl);

		consultingPicImgLl.addView(addImg);

	}

	// 사진 촬영
	private void takePicture() {
		// With no output file given, the camera returns its photo as the bitmap extra "data",
		// which onActivityResult uses when the result has no data URI.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The result comes back through onActivityResult with REQ_PHOTO.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQ_PHOTO);

	}

	// 사진 선택
	private void takeGallery() {
		// Picks one image from external media. The returned content URI is resolved to a file path
		// in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQ_GALLERY);
	}

	/**
	 * Scales the source so that it covers the target box and draws it centered, cutting off
	 * whatever lies outside. The first parameter is the height and the second is the width, and
	 * the calls in this class pass the same value for both.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Worked case: a 2000x1500 source into 150x150 gives xScale 0.075 and yScale 0.1.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		// Taking the larger scale fills the box in both directions. Here 0.1 gives 200x150, so the
		// width overflows by 50 px.
		float scale = Math.max(xScale, yScale);

		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// The overflow is split evenly, left = (150 - 200) / 2 = -25, so 25 px are cut from each
		// side. top is 0 because the height fits exactly.
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

		Log.i(TAG, "WIDTH : " + newWidth + " Height : " + newHeight);
		// The destination keeps the source's pixel config, and drawing outside its bounds is
		// clipped by the canvas.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		Canvas canvas = new Canvas(dest);
		// A null source rectangle draws the whole source, stretched into targetRect.
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	/**
	 * Resolves a content URI to a file path through the DATA column.
	 */
	private String getRealPathFromURI(Uri contentURI) {

		Cursor cursor = getContentResolver().query(contentURI, null, null, null,
				null);

		// Without a cursor, the URI's own path is used, which fits file URIs.
		if (cursor == null) {
			return contentURI.getPath();

		} else {
			// Only the first row is read. One picked image gives one row.
			cursor.moveToFirst();

			int idx = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);

			String result = cursor.getString(idx);
			cursor.close();
			return result;
		}

	}

	/**
	 * These four remove methods take out each group's wrapper layouts. selectPartLl calls all of
	 * them, whichever groups are on screen.
	 */
	private void removeFaceView() { // 안면 View 삭제 처리
		consultingPicImgLl.removeView(face_center_ll);
		consultingPicImgLl.removeView(face_half_side_ll);
		consultingPicImgLl.removeView(face_side_ll);
	}

	private void removeBreastView() { // 가슴 View 삭제 처리
		consultingPicImgLl.removeView(breast_center_ll);
		consultingPicImgLl.removeView(breast_center_side_ll);
	}

	private void removeInhaleView() { // 흡입 View 삭제 처리
		consultingPicImgLl.removeView(direct_inhale_arm_ll);
		consultingPicImgLl.removeView(direct_inhale_side_ll);
		consultingPicImgLl.removeView(direct_inhale_thigh_ll);
	}

	private void removeHairView() { // 모발 View삭제 처리
		consultingPicImgLl.removeView(direct_hair_center_ll);
		consultingPicImgLl.removeView(direct_hair_side_ll);
		consultingPicImgLl.removeView(direct_hair_vertical_ll);
	}

	/**
	 * Returns the file for the current slot key, for example "D_1" gives D_1.jpeg in ysSaveDir.
	 */
	private File getTempFile() {
		File file = new File(ysSaveDir, fileNameP + ".jpeg");
		try {
			// An existing file of the same name is deleted first, so a new photo for a slot
			// replaces the old file.
			if (file.exists()) {
				file.delete();
			}
			// Creation errors are only logged and the File is returned anyway. A failed write then
			// falls into the caller's catch blocks, which drop the slot's entry.
			file.createNewFile();
		} catch (Exception e) {
			Log.e(TAG, "fileCreation fail");
		}
		return file;
	}

	/**
	 * Highlights one part button, clears the selection codes, and removes all photo groups so the
	 * caller can add the chosen part's code and slot group.
	 */
	private void selectPartLl(LinearLayout ll, TextView tv) {
		// Every button and label is reset first, so at most one part shows as selected.
		for (int i = 0; i < partListLl.size(); i++) {
			partListLl.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
		}

		for (int i = 0; i < partListTxt.size(); i++) {
			partListTxt.get(i).setTextColor(Color.parseColor("#666666"));
			partListTxt.get(i).setTypeface(null, Typeface.NORMAL);
		}

		ll.setBackgroundResource(R.drawable.btn_direct_input_c);
		tv.setTextColor(Color.parseColor("#e53873"));
		tv.setTypeface(null, Typeface.BOLD);

		// Cleared here, so the code the caller adds next is the only one selected.
		Const.KJ_FIRST_SELECT.clear();

		// All four groups are removed, whether or not they were on screen, and the caller rebuilds
		// the one it needs.
		removeFaceView();
		removeBreastView();
		removeInhaleView();
		removeHairView();

		// Forgets the photos of the removed groups. The E_ slots stay on screen, so their photos
		// are kept. The files written by getTempFile stay in the save folder.
		Iterator<String> keys = tmpFileHash.keySet().iterator();
		while (keys.hasNext()) {
			if (!keys.next().startsWith("E_")) {
				keys.remove();
			}
		}
	}
}
