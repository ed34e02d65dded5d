/*
 * Collects photos for a set of body-area slots and hands the saved files to the next screen. init
 * shows the face, breast, inhale and hair slot groups that match the codes in
 * Const.KJ_FIRST_SELECT, and addPhotoRl reveals the five etc slots one press at a time. Tapping a
 * slot stores its key in fileNameP and its thumbnail in commonImageView, then opens a dialog that
 * starts the camera or the gallery. onActivityResult decodes the returned image, crops it to a
 * cWidth square, rotates it from its EXIF tag, writes it as a JPEG and records the file in
 * tmpFileHash under that key. The complete button copies the recorded files into
 * Const.KJ_FIFTH_FILE_LIST and starts KJSixActivity, so a slot tap must come before its result and
 * the map must be filled before completion.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Acts as the click listener for every button and slot layout it registers, and onClick tells them
 * apart by view id.
 */
public class KJFifthActivity extends Activity implements View.OnClickListener {
	/**
	 * Log tag used by onWindowFocusChanged, scaleCenterCrop and getTempFile.
	 */
	private final String TAG = "KJFifthActivity";
	/**
	 * Set to the running instance in onCreate, like the kjFirstActivity to kjFourthActivity fields
	 * that the close button finishes.
	 */
	public static Activity kjFifthActivity = null;
	private Button kjfCloseBtn, kjFifthCompleteBtn, kjFifthBackBtn;
	/**
	 * Holds this activity once onCreate runs, and serves the dialog builder, the toast and the
	 * next-screen intent.
	 */
	private Context context;
	/**
	 * One builder is made in init and reused: each slot tap calls setItems again, which replaces
	 * the items and the listener before create().
	 */
	private AlertDialog.Builder alertDialogBuilder;

	/**
	 * Maps a slot key such as "A_1" or "E_3" to the JPEG written for it. A key is present only
	 * after a successful write. Delete, or a failed write, removes it, and that presence decides
	 * whether the slot dialog offers the third (delete) item.
	 */
	private HashMap<String, File> tmpFileHash;

	/** 아이템 배열 '편집상태'가 아닌가?. **/
	private String[] emptyPictureItem = { "\u76f4\u63a5\u62cd\u6444", "\u4ece\u76f8\u518c\u9009\u62e9" };

	/** 아이템 배열 '편집상태'인가?. **/
	private String[] pictureItem = { "\u76f4\u63a5\u62cd\u6444", "\u4ece\u76f8\u518c\u9009\u62e9", "\u5220\u9664" };

	/**
	 * Tap targets for the photo slots. init only ever makes the face, breast, inhale and hair
	 * groups VISIBLE, and only the addPhotoRl branch changes the etc layouts.
	 */
	private RelativeLayout faceCenterRl, faceSideRl, face45Rl;
	private RelativeLayout breastCenterRl, breastSideRl;
	private RelativeLayout inhaleArmRl, inhaleSideRl, inhaleThighRl;
	private RelativeLayout hairCenterRl, hairCenterVerticalRl, hairSideRl;
	private RelativeLayout etc1Rl, etc2Rl, etc3Rl, etc4Rl, etc5Rl;

	/**
	 * Each press reveals the next etc slot layout, or shows a toast once all five are visible.
	 */
	private RelativeLayout addPhotoRl;

	/**
	 * Thumbnails for the slots: each shows either the saved cropped photo or its placeholder
	 * drawable, which the delete item restores.
	 */
	private ImageView faceCenterImg, faceSideImg, face45Img;
	private ImageView breastCenterImg, breastSideImg;
	private ImageView inhaleArmImg, inhaleSideImg, inhaleThighImg;
	private ImageView hairCenterImg, hairCenterVerticalImg, hairSideImg;
	private ImageView etc1Img, etc2Img, etc3Img, etc4Img, etc5Img;

	/**
	 * fileNameP is the key of the slot tapped last; onActivityResult stores under it and
	 * getTempFile uses it as the file name. ysSaveDir is the folder the JPEGs go to.
	 */
	private String fileNameP, ysSaveDir;
	/**
	 * The save folder as a File; init creates it when it does not exist.
	 */
	private File mFile;

	/** 갤러리에서 쓸 요청 코드. **/
	private final int REQ_GALLERY = 1001;

	/** 사진촬영에서 쓸 요청 코드. **/
	private final int REQ_PHOTO = 1002;

	/** 눈에 보이기 위한 이미지뷰. **/
	private ImageView commonImageView;

	
	/** 저장할 이미지의 가로/세로 크기(px).**/
	private int cWidth = 0;
	
	/**
	 * The folder path comes from a static Environment call, so it can be built before the activity
	 * has a context.
	 */
	public KJFifthActivity() {
		ysSaveDir = Environment.getExternalStorageDirectory() + "/YouShou/";
	}

	/**
	 * setContentView must run before init, because init looks up views with findViewById, and
	 * context must be set first because init builds the dialog builder from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kj_fifth);

		context = this;
		kjFifthActivity = this;

		init();
	}
	
	/**
	 * Sets cWidth, the pixel side of every saved photo, from the display's width.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// getSize fills pt with the display size in pixels, and only pt.x takes part in choosing
		// cWidth.
		WindowManager wm = this.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		Point pt = new Point();
		disp.getSize(pt);	
		
		// Logs the face slot's width for inspection; the value does not feed into cWidth.
		Log.i(TAG, "Width: " + faceCenterRl.getWidth());
		
		/** 화면 가로 1440px 이상 */
		if(pt.x >= 1440) {
			
			// Each target size is 13/60 of the screen width: 1440 → 312, 1080 → 234, 720 → 156.
			// cWidth is used as both sides of the saved square image. Below 720 px it is 156 as
			// well. This runs on every focus change, so onActivityResult uses the value from the
			// most recent call.
			cWidth = 312;
			
		} else if(pt.x >= 1080) {
			
			/** 화면 가로 1080px 이상 */
			cWidth = 234;
			
		} else {
			
			/** 화면 가로 1080px 미만 */
			cWidth = 156;
			
		}
	}
	
	/**
	 * Handles results from both launchers. The image goes to the slot whose key and ImageView were
	 * stored in fileNameP and commonImageView when the slot was tapped. Other request codes, and
	 * any result other than RESULT_OK such as a cancelled picker, leave the slot as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// ===========================================================
		// 포토 관련..
		// ===========================================================
		if (requestCode == REQ_GALLERY) {
			// 갤러리에서 사진을 가져왔을 때..
			// 사진을 성공적으로 가져 왔을 때..
			if (resultCode == RESULT_OK) {
				// Any exception here, such as a null data intent, a path that does not decode or a
				// failed crop, is printed and the slot keeps its previous image and map entry.
				try {
					// 선택한 이미지의 경로
					String path = getRealPathFromURI(data.getData());

					// 비트맵 설정..
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half width and half height, a quarter of the pixels: a 4000x3000
					// photo becomes 2000x1500, which is still far larger than the cWidth square it
					// is cropped to.
					options.inSampleSize = 2;

					// 비트맵 생성..
					Bitmap photoPicture = BitmapFactory.decodeFile(path,
							options);

					// 사진의 회전 값을 설정해주기 위해..
					ExifInterface ei = null;
					// If the EXIF header cannot be read, ei stays null and the orientation falls
					// back to 1 below.
					try {
						ei = new ExifInterface(path);

					} catch (IOException e) {
						e.printStackTrace();
					}

					// A missing or unreadable orientation tag reads as 1, which maps to no rotation.
					// Mirrored orientations also fall through to the default and are not flipped.
					int orientation = ei == null ? 1 : ei.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 1);

					// Degrees the cropped square is turned clockwise so the picture stands the way
					// the camera tagged it.
					int rotate = 0;

					// Only the three plain rotation tags change rotate; every other value,
					// including 1, keeps 0.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					default:
						break;
					}

					// With rotate 0 the matrix is the identity, so createBitmap returns the crop
					// unchanged in content.
					Matrix matrix = new Matrix();
					matrix.postRotate(rotate);

					// The crop happens first and the rotation second. Because the crop is a cWidth
					// by cWidth square, turning it 90, 180 or 270 degrees keeps the same size.
					// Example with cWidth 234 and a 2000x1500 decode: the scale is 0.156, giving
					// 312x234, and 39 px are cut from each side before rotating.
					Bitmap resizedBitmap = Bitmap.createBitmap(
							scaleCenterCrop(photoPicture, cWidth, cWidth), 0, 0,
							scaleCenterCrop(photoPicture, cWidth, cWidth).getWidth(),
							scaleCenterCrop(photoPicture, cWidth, cWidth).getHeight(),
							matrix, true);

					// The slot's old file is replaced only once the new photo has been decoded.
					File myCaptureFile = getTempFile();
					// Starts as null so the finally block closes the stream only if it was
					// actually opened.
					FileOutputStream fos = null;
					// The JPEG is built in memory and then written to the file in one call. The
					// close here and the one in finally are both safe, because closing an already
					// closed stream has no effect.
					try {
						fos = new FileOutputStream(
								myCaptureFile);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// JPEG at quality 80, so the file is smaller than the bitmap's raw pixel
						// data.
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
						baos.writeTo(fos);
						fos.close();
						baos.close();

						// The view and the map are updated only once the file has been written.
						commonImageView.setImageBitmap(resizedBitmap);

						// 파일명이 저장된 곳으로 맵핑을 해줌..
						tmpFileHash.put(fileNameP, myCaptureFile);

					} catch (FileNotFoundException e) {
						// If the file cannot be opened, for example because the folder is missing,
						// the key is dropped, so this slot is not sent on completion and its
						// dialog no longer offers delete.
						e.printStackTrace();
						// The thumbnail is not updated on this path, because setImageBitmap runs
						// only after the write.
						tmpFileHash.remove(fileNameP);

					} catch (IOException e) {
						e.printStackTrace();
						// A write or compress I/O failure is handled like an open failure: the
						// slot's key is dropped.
						tmpFileHash.remove(fileNameP);
					} finally {
						// Runs on success and on failure, and a null fos means opening failed, so
						// there is nothing to close.
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					// Catches failures outside the file write, such as decoding or cropping,
					// without touching tmpFileHash.
					e.printStackTrace();
				}
			}
		} else if (requestCode == REQ_PHOTO) {
			// Camera result: same pipeline as the gallery branch, except that the image may come
			// from a content URI or from the bitmap extra.
			if (resultCode == RESULT_OK) {
				try {
					// Without a data URI the camera's small photo comes in the "data" extra.
					String path = data.getData() == null ? null : getRealPathFromURI(data.getData());

					// 비트맵 설정..
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Applies only when a path exists. The bitmap extra is used as delivered,
					// without sampling.
					options.inSampleSize = 2;

					// 비트맵 생성..
					Bitmap photoPicture = path == null ? (Bitmap) data.getExtras().get("data") : BitmapFactory.decodeFile(path,
							options);

					// 사진의 회전 값을 설정해주기 위해..
					ExifInterface ei = null;
					try {
						// A bitmap from the extra has no file and no EXIF, so the orientation is
						// treated as 1 and it is not rotated.
						ei = path == null ? null : new ExifInterface(path);

					} catch (IOException e) {
						e.printStackTrace();
					}

					// Missing tag or no EXIF reads as 1, which leaves rotate at 0.
					int orientation = ei == null ? 1 : ei.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 1);

					int rotate = 0;

					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					default:
						break;
					}

					Matrix matrix = new Matrix();
					matrix.postRotate(rotate);

					// Same crop-then-rotate step as the gallery branch. A small extra bitmap is
					// scaled up to cWidth, for example 160x120 to 312x234 and then cut to 234
					// square when cWidth is 234.
					Bitmap resizedBitmap = Bitmap.createBitmap(
							scaleCenterCrop(photoPicture, cWidth, cWidth), 0, 0,
							scaleCenterCrop(photoPicture, cWidth, cWidth).getWidth(),
							scaleCenterCrop(photoPicture, cWidth, cWidth).getHeight(),
							matrix, true);

					// Deletes any earlier file for this slot and creates an empty one under the
					// same name.
					File myCaptureFile = getTempFile();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(
								myCaptureFile);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
						baos.writeTo(fos);
						fos.close();
						baos.close();

						// Shown only after the JPEG has been fully written, so the thumbnail
						// matches the stored file.
						commonImageView.setImageBitmap(resizedBitmap);

						// 파일명이 저장된 곳으로 맵핑을 해줌..
						tmpFileHash.put(fileNameP, myCaptureFile);

					} catch (FileNotFoundException e) {
						// An open failure drops the slot's key, as in the gallery branch.
						e.printStackTrace();
						tmpFileHash.remove(fileNameP);

					} catch (IOException e) {
						e.printStackTrace();
						// A write failure also drops the key, so completion will not send a
						// partial file.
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
					// Runtime failures are printed and the slot keeps its earlier state; the
					// following catch does the same for memory exhaustion during decode or crop.
					e.printStackTrace();

				} catch (OutOfMemoryError e) {
					/** 메모리 부족 예외 핸들링. **/
					e.printStackTrace();
					
				}
			}
		}
	}
	
	/**
	 * Must run after setContentView. It creates the file map, makes sure the save folder exists,
	 * binds and wires the views, and shows the slot groups for the earlier selection.
	 */
	private void init() {

		tmpFileHash = new HashMap<String, File>();

		// Same path as ysSaveDir. mkdir creates only the last folder level, and if it fails,
		// getTempFile's createNewFile throws and opening the output stream later fails into the
		// FileNotFoundException branch.
		mFile = new File(Environment.getExternalStorageDirectory()
				+ "/YouShou/");

		if (!mFile.exists()) {
			mFile.mkdir();

		}

		// Each button and slot layout registers this activity, and onClick tells them apart by
		// view id.
		kjfCloseBtn = (Button) findViewById(R.id.kjfCloseBtn);
		kjfCloseBtn.setOnClickListener(this);

		// Built once from context; slot taps reconfigure it before each dialog is created.
		alertDialogBuilder = new AlertDialog.Builder(context);

		kjFifthCompleteBtn = (Button) findViewById(R.id.kjFifthCompleteBtn);
		kjFifthCompleteBtn.setOnClickListener(this);

		kjFifthBackBtn = (Button) findViewById(R.id.kjFifthBackBtn);
		kjFifthBackBtn.setOnClickListener(this);

		faceCenterRl = (RelativeLayout) findViewById(R.id.faceCenterRl);
		faceSideRl = (RelativeLayout) findViewById(R.id.faceSideRl);
		face45Rl = (RelativeLayout) findViewById(R.id.face45Rl);

		breastCenterRl = (RelativeLayout) findViewById(R.id.breastCenterRl);
		breastSideRl = (RelativeLayout) findViewById(R.id.breastSideRl);

		inhaleArmRl = (RelativeLayout) findViewById(R.id.inhaleArmRl);
		inhaleSideRl = (RelativeLayout) findViewById(R.id.inhaleSideRl);
		inhaleThighRl = (RelativeLayout) findViewById(R.id.inhaleThighRl);

		hairCenterRl = (RelativeLayout) findViewById(R.id.hairCenterRl);
		hairCenterVerticalRl = (RelativeLayout) findViewById(R.id.hairCenterVerticalRl);
		hairSideRl = (RelativeLayout) findViewById(R.id.hairSideRl);

		etc1Rl = (RelativeLayout) findViewById(R.id.etc1Rl);
		etc2Rl = (RelativeLayout) findViewById(R.id.etc2Rl);
		etc3Rl = (RelativeLayout) findViewById(R.id.etc3Rl);
		etc4Rl = (RelativeLayout) findViewById(R.id.etc4Rl);
		etc5Rl = (RelativeLayout) findViewById(R.id.etc5Rl);

		addPhotoRl = (RelativeLayout) findViewById(R.id.addPhotoRl);

		// All sixteen slot layouts get the same listener, whether or not they are visible yet.
		faceCenterRl.setOnClickListener(this);
		faceSideRl.setOnClickListener(this);
		face45Rl.setOnClickListener(this);
		breastCenterRl.setOnClickListener(this);
		breastSideRl.setOnClickListener(this);
		inhaleArmRl.setOnClickListener(this);
		inhaleSideRl.setOnClickListener(this);
		inhaleThighRl.setOnClickListener(this);
		hairCenterRl.setOnClickListener(this);
		hairCenterVerticalRl.setOnClickListener(this);
		hairSideRl.setOnClickListener(this);

		etc1Rl.setOnClickListener(this);
		etc2Rl.setOnClickListener(this);
		etc3Rl.setOnClickListener(this);
		etc4Rl.setOnClickListener(this);
		etc5Rl.setOnClickListener(this);

		// The add-photo layout shares the listener, and its branch reveals etc slots.
		addPhotoRl.setOnClickListener(this);

		// These ImageViews are what commonImageView points at after a slot tap.
		faceCenterImg = (ImageView) findViewById(R.id.faceCenterImg);
		faceSideImg = (ImageView) findViewById(R.id.faceSideImg);
		face45Img = (ImageView) findViewById(R.id.face45Img);
		breastCenterImg = (ImageView) findViewById(R.id.breastCenterImg);
		breastSideImg = (ImageView) findViewById(R.id.breastSideImg);
		inhaleArmImg = (ImageView) findViewById(R.id.inhaleArmImg);
		inhaleSideImg = (ImageView) findViewById(R.id.inhaleSideImg);
		inhaleThighImg = (ImageView) findViewById(R.id.inhaleThighImg);
		hairCenterImg = (ImageView) findViewById(R.id.hairCenterImg);
		hairCenterVerticalImg = (ImageView) findViewById(R.id.hairCenterVerticalImg);
		hairSideImg = (ImageView) findViewById(R.id.hairSideImg);

		etc1Img = (ImageView) findViewById(R.id.etc1Img);
		etc2Img = (ImageView) findViewById(R.id.etc2Img);
		etc3Img = (ImageView) findViewById(R.id.etc3Img);
		etc4Img = (ImageView) findViewById(R.id.etc4Img);
		etc5Img = (ImageView) findViewById(R.id.etc5Img);

		// Walks the selection codes as strings. Several codes can show the same group, and setting
		// VISIBLE twice has no further effect. Codes not listed change nothing, so an empty list
		// shows none of the four groups. Example: ["3", "9"] shows the face and inhale groups.
		for (int i = 0; i < Const.KJ_FIRST_SELECT.size(); i++) {

			// Codes 3, 4, 5, 7, 8, 10 and 12 all lead to the three face slots.
			if (Const.KJ_FIRST_SELECT.get(i).equals("3")
					|| Const.KJ_FIRST_SELECT.get(i).equals("4")
					|| Const.KJ_FIRST_SELECT.get(i).equals("5")
					|| Const.KJ_FIRST_SELECT.get(i).equals("7")
					|| Const.KJ_FIRST_SELECT.get(i).equals("8")
					|| Const.KJ_FIRST_SELECT.get(i).equals("10")
					|| Const.KJ_FIRST_SELECT.get(i).equals("12")) {
				// 얼굴 사진

				faceCenterRl.setVisibility(RelativeLayout.VISIBLE);

				// All three face layouts are shown together, never a subset.
				faceSideRl.setVisibility(RelativeLayout.VISIBLE);

				face45Rl.setVisibility(RelativeLayout.VISIBLE);

			} else if (Const.KJ_FIRST_SELECT.get(i).equals("6")) {
				// 가슴 사진
				breastCenterRl.setVisibility(RelativeLayout.VISIBLE);
				// Code 6 shows both breast layouts.
				breastSideRl.setVisibility(RelativeLayout.VISIBLE);

			} else if (Const.KJ_FIRST_SELECT.get(i).equals("9")) {
				// 흡입 사진
				inhaleArmRl.setVisibility(RelativeLayout.VISIBLE);
				// Code 9 shows all three inhale layouts.
				inhaleSideRl.setVisibility(RelativeLayout.VISIBLE);
				inhaleThighRl.setVisibility(RelativeLayout.VISIBLE);

			} else if (Const.KJ_FIRST_SELECT.get(i).equals("11")) {
				// 모발 사진
				hairCenterRl.setVisibility(RelativeLayout.VISIBLE);
				// Code 11 shows all three hair layouts.
				hairCenterVerticalRl.setVisibility(RelativeLayout.VISIBLE);
				hairSideRl.setVisibility(RelativeLayout.VISIBLE);

			}

		}
	}

	/**
	 * Every slot branch follows the same steps: set fileNameP and commonImageView, choose the
	 * two-item or three-item list by whether the key is already in tmpFileHash, then create and
	 * show a dialog. The two fields stay set until the next tap, and onActivityResult reads them.
	 */
	@Override
	public void onClick(View v) {

		// Key "A_1"; the saved file is A_1.jpeg in ysSaveDir.
		if (v.getId() == R.id.faceCenterRl) {
			// face 정면
			fileNameP = "A_1";
			// The camera or gallery result will be shown in this view.
			commonImageView = faceCenterImg;

			// A stored file means a photo exists for this slot, so the list gains the delete item
			// at position 2.
			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// id is the tapped item's position: 0 camera, 1 gallery, 2 delete.
								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Delete puts back the placeholder drawable for this slot.
									faceCenterImg
											.setImageResource(R.drawable.kj_face_center);

									// fileNameP is read when the item is tapped, and at that point
									// it holds the key set just before the dialog opened. Only the
									// map entry is removed; the JPEG stays on disk until
									// getTempFile replaces it on the next capture for this slot.
									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// The empty-slot list has two items, so ids 0 and 1 are the only
								// cases.
								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			// Dims the activity behind the dialog.
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// The result arrives later in onActivityResult, after the user picks an item and the
			// launched activity returns.
			alertDialog.show();

		} else if (v.getId() == R.id.face45Rl) {
			// face 45도
			fileNameP = "A_2";
			commonImageView = face45Img;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Restores the 45-degree placeholder.
									face45Img
											.setImageResource(R.drawable.kj_face_45);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.faceSideRl) {
			// face 측면
			fileNameP = "A_3";
			// Side view of the face, key "A_3".
			commonImageView = faceSideImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Restores the side placeholder and then clears key A_3.
									faceSideImg
											.setImageResource(R.drawable.kj_face_side);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.breastCenterRl) {
			// 가슴 정면
			fileNameP = "B_1";
			// Breast slots use keys B_1 and B_2.
			commonImageView = breastCenterImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Restores the breast front placeholder.
									breastCenterImg
											.setImageResource(R.drawable.kj_breast_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.breastSideRl) {
			// 가슴 측면
			fileNameP = "B_2";
			// Second breast slot, saved as B_2.jpeg.
			commonImageView = breastSideImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									breastSideImg
											.setImageResource(R.drawable.kj_breast_side);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.inhaleArmRl) {
			// 흡입 팔
			fileNameP = "C_1";
			// Inhale slots use keys C_1 to C_3.
			commonImageView = inhaleArmImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Restores the arm placeholder.
									inhaleArmImg
											.setImageResource(R.drawable.kj_inhale_arm);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.inhaleSideRl) {
			// 흡입 측면
			fileNameP = "C_2";
			// Inhale side slot, key "C_2".
			commonImageView = inhaleSideImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									inhaleSideImg
											.setImageResource(R.drawable.kj_inhale_side);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.inhaleThighRl) {
			// 흡입 허벅지
			fileNameP = "C_3";
			// Inhale thigh slot, key "C_3".
			commonImageView = inhaleThighImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Restores the thigh placeholder before the key is removed.
									inhaleThighImg
											.setImageResource(R.drawable.kj_inhale_thigh);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.hairCenterRl) {
			// 모발 정면
			fileNameP = "D_1";
			// Hair slots use keys D_1 to D_3.
			commonImageView = hairCenterImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									hairCenterImg
											.setImageResource(R.drawable.kj_hair_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.hairCenterVerticalRl) {
			// 모발 정수리
			fileNameP = "D_2";
			// Hair crown slot, key "D_2".
			commonImageView = hairCenterVerticalImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Restores the crown placeholder.
									hairCenterVerticalImg
											.setImageResource(R.drawable.kj_hair_center_vertical);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.hairSideRl) {
			// 모발 측면
			fileNameP = "D_3";
			// Hair side slot, key "D_3".
			commonImageView = hairSideImg;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									hairSideImg
											.setImageResource(R.drawable.kj_hair_side);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.etc1Rl) {
			// 기타 01
			fileNameP = "E_1";
			// Extra slots use keys E_1 to E_5, and each appears only after addPhotoRl reveals it.
			commonImageView = etc1Img;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									// Each extra slot's delete item shows kj_face_center as its
									// placeholder.
									etc1Img.setImageResource(R.drawable.kj_face_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.etc2Rl) {
			// 기타 02
			fileNameP = "E_2";
			// Second extra slot, key "E_2".
			commonImageView = etc2Img;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									etc2Img.setImageResource(R.drawable.kj_face_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.etc3Rl) {
			// 기타 03
			fileNameP = "E_3";
			// Third extra slot, key "E_3".
			commonImageView = etc3Img;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									etc3Img.setImageResource(R.drawable.kj_face_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.etc4Rl) {
			// 기타 04
			fileNameP = "E_4";
			// Fourth extra slot, key "E_4".
			commonImageView = etc4Img;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									etc4Img.setImageResource(R.drawable.kj_face_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.etc5Rl) {
			// 기타 05
			fileNameP = "E_5";
			// Fifth extra slot, key "E_5".
			commonImageView = etc5Img;

			if (tmpFileHash.get(fileNameP) != null) {
				// 항목에 삭제를 분기처리 해줌..
				alertDialogBuilder.setItems(pictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								} else if (id == 2) {
									etc5Img.setImageResource(R.drawable.kj_face_center);

									tmpFileHash.remove(fileNameP);

								}
							}
						});

			} else {
				// 항목에 삭제가 없음..
				alertDialogBuilder.setItems(emptyPictureItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (id == 0) {

									takePicture();

								} else if (id == 1) {

									takeGallery();

								}
							}
						});

			}

			// 팝업창을 생성함..
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			alertDialog.show();

		} else if (v.getId() == R.id.addPhotoRl) {
			// 숨겨진 기타 사진 레이아웃을 순서대로 하나씩 보이게 함..
			if (etc1Rl.getVisibility() == RelativeLayout.GONE) {
				// Only this branch changes the etc layouts. Starting with all five GONE, each
				// press makes the lowest GONE one VISIBLE, so etc1 to etc5 appear in order over
				// five presses.
				etc1Rl.setVisibility(RelativeLayout.VISIBLE);

			} else {
				// Each case below matches one exact prefix of visible layouts. A mix that is not a
				// prefix matches no case, and the press then does nothing.
				if (etc1Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc2Rl.getVisibility() == RelativeLayout.GONE
						&& etc3Rl.getVisibility() == RelativeLayout.GONE
						&& etc4Rl.getVisibility() == RelativeLayout.GONE
						&& etc5Rl.getVisibility() == RelativeLayout.GONE) {
					etc2Rl.setVisibility(RelativeLayout.VISIBLE);

				} else if (etc1Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc2Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc3Rl.getVisibility() == RelativeLayout.GONE
						&& etc4Rl.getVisibility() == RelativeLayout.GONE
						&& etc5Rl.getVisibility() == RelativeLayout.GONE) {
					etc3Rl.setVisibility(RelativeLayout.VISIBLE);

				} else if (etc1Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc2Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc3Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc4Rl.getVisibility() == RelativeLayout.GONE
						&& etc5Rl.getVisibility() == RelativeLayout.GONE) {
					etc4Rl.setVisibility(RelativeLayout.VISIBLE);

				} else if (etc1Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc2Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc3Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc4Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc5Rl.getVisibility() == RelativeLayout.GONE) {
					etc5Rl.setVisibility(RelativeLayout.VISIBLE);

				} else if (etc1Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc2Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc3Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc4Rl.getVisibility() == RelativeLayout.VISIBLE
						&& etc5Rl.getVisibility() == RelativeLayout.VISIBLE) {
					// A sixth press, with all five visible, shows the limit message and changes
					// nothing.
					Toast.makeText(context,
									getResources().getString(
													R.string.kj_fifth_no_more_str),
									Toast.LENGTH_SHORT).show();

				}
			}

		} else if (v.getId() == R.id.kjFifthBackBtn) {
			// Leaves the earlier screens in place, so the user returns to the previous step; the
			// slot files and map of this screen are dropped with the activity.
			finish();
			// Same exit transition as onBackPressed.
			overridePendingTransition(R.anim.common_hold,
					R.anim.commons_slide_to_right);

		} else if (v.getId() == R.id.kjFifthCompleteBtn) {

			// 맵 형태의 hash-table 해싱 담고 있는 값을 벨류값만 Const.KJ_FIFTH_FILE_LIST 넣어 줌..
			// Files queued by an earlier press are dropped first, so going back and pressing again
			// does not queue them twice.
			Const.KJ_FIFTH_FILE_LIST.clear();
			// tmpFileHash is created in init, so after onCreate it is non-null. With an empty map
			// the list stays empty and the next screen still starts.
			if (tmpFileHash != null && tmpFileHash.size() > 0) {
				// Each press calls add once per stored slot. The order is HashMap iteration order,
				// not slot order.
				Set<String> keySet = tmpFileHash.keySet();
				// Keys are read one at a time so each stored File is appended to the shared list.
				Iterator<String> keys = keySet.iterator();

				while (keys.hasNext()) {
					String key = keys.next();

					// 벨류 값은 파일로 구조를 이루고 있음..
					Const.KJ_FIFTH_FILE_LIST.add(tmpFileHash.get(key));

				}
			}

			// 무대 변경..
			Intent kjFifthIntent = new Intent(context, KJSixActivity.class);
			// This screen stays on the back stack beneath KJSixActivity, so back returns here with
			// the map intact.
			startActivity(kjFifthIntent);
			overridePendingTransition(R.anim.commons_slide_from_right,
					R.anim.common_hold);

		} else if (v.getId() == R.id.kjfCloseBtn) {
			/** 모두 초기화. **/
			Const.commonInit();

			// The four earlier screens are finished through their static fields, then this one, so
			// closing leaves none of them to return to.
			KJFirstActivity.kjFirstActivity.finish();
			KJSecondActivity.kjSecondActivity.finish();
			KJThirdActivity.kjThirdActivity.finish();
			KJFourthActivity.kjFourthActivity.finish();

			// Finishes this screen last, with the fade-out transition that follows.
			finish();
			overridePendingTransition(R.anim.common_hold,
					R.anim.commons_alpha_disappear);

		}
	}

	/**
	 * <pre>
	 * 갤러리 URI 파일 경로 추출.
	 * </pre>
	 * 
	 * @param contentUri
	 * @return
	 */
	private String getRealPathFromURI(Uri contentUri) {

		// Asks the content resolver for all columns of the picked item.
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);

		// cursor가 널이면 uri에서 바로 뽑아낸다
		if (cursor == null) {

			return contentUri.getPath();

		} else {

			// Reads the first row. If the DATA column is absent, getColumnIndex gives -1 and
			// getString throws, which the catch in onActivityResult absorbs.
			cursor.moveToFirst();

			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);

			String result = cursor.getString(column_index);
			// The cursor is closed before returning, so only the path string leaves this method.
			cursor.close();

			return result;

		}
	}

	/**
	 * Scales source so it covers a newWidth by newHeight box, centers it and cuts off the
	 * overflow. Note that height comes first in the parameters; the callers pass cWidth for both.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		// The larger factor makes both sides at least cover the target. For 2000x1500 into
		// 234x234: x 0.117, y 0.156, so 0.156 is used.
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		// Continuing the example: 312x234.
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters

		float left = (newWidth - scaledWidth) / 2;
		// Negative offsets push the overflow outside the canvas evenly: left = (234 - 312) / 2 =
		// -39, top = 0.
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source bitmap

		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Logs the requested target size.
		Log.i(TAG, "WIDTH : " + newWidth + " Height : " + newHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new, scaled bitmap onto it.

		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());

		// The canvas draws straight into dest.
		Canvas canvas = new Canvas(dest);

		// A null source rect draws the whole source stretched into targetRect, and the canvas
		// clips anything outside dest.
		canvas.drawBitmap(source, null, targetRect, null);
		return dest;

	}

	/**
	 * Copies src to strNewFilePath in 1024-byte chunks. It returns true after a copy, and also
	 * when an exception is caught.
	 */
	private boolean copyFile(java.io.File src, String strNewFilePath) {
		if (src != null) {
			try {
				if (src.exists()) {

					FileInputStream fis = new FileInputStream(src);
					FileOutputStream newfos = new FileOutputStream(
							strNewFilePath);
					int readcount = 0;
					byte[] buffer = new byte[1024];
					// read returns -1 at end of file, and only the bytes actually read are
					// written.
					while ((readcount = fis.read(buffer, 0, 1024)) != -1) {
						newfos.write(buffer, 0, readcount);
					}
					newfos.close();
					fis.close();
					return true;

				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return true;
			}

		}
		// Reached when src is null or does not exist; the return inside cannot throw, so the
		// result here is false.
		try {
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
	}

	private void refreshSD() { // mediascanner 다시 구동 시키는 부분.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + Environment.getExternalStorageDirectory()
						+ "/YouShou/")));
	}

	/**
	 * Launches the camera with REQ_PHOTO. No output file is requested, so the image comes back
	 * through the result intent.
	 */
	private void takePicture() {
		// 카메라 촬영 인텐트..
		Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// Asks the camera app to return the image in the result. onActivityResult reads the path
		// from data.getData(), or the bitmap extra "data" when there is no URI.
		cIntent.putExtra("return-data", true);

		// The result comes back to onActivityResult with requestCode REQ_PHOTO.
		startActivityForResult(cIntent, REQ_PHOTO);
	}

	/**
	 * Opens a picker over external-storage images; the returned content URI is turned into a file
	 * path by getRealPathFromURI.
	 */
	private void takeGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// The result comes back with REQ_GALLERY.
		startActivityForResult(intent, REQ_GALLERY);
	}

	/** 파일 생성. **/
	private File getTempFile() {
		// One fixed file per slot: fileNameP "B_2" gives B_2.jpeg in ysSaveDir, so a new photo
		// always replaces that slot's earlier file.
		File f = new File(ysSaveDir, fileNameP + ".jpeg");

		try {
			// The earlier file is deleted first, so an empty file is created in its place.
			if (f.exists()) {
				f.delete();
			}

			f.createNewFile();

		} catch (Exception e) {
			// On failure the File is still returned, and opening its output stream then fails into
			// the caller's FileNotFoundException branch.
			Log.e(TAG, "fileCreation fail");
		}
		return f;
	}

	/** 미디어 스캐너 클라이언트. **/
	public class JMediaScanner implements
			MediaScannerConnection.MediaScannerConnectionClient {
		/**
		 * Connection owned by this client; it is connected per scan and disconnected when the scan
		 * completes.
		 */
		private MediaScannerConnection mScanner;
		/**
		 * Path waiting for the connection; null means nothing to scan.
		 */
		private String mFilepath = null;

		public JMediaScanner(Context context) {
			// Registers this object to receive the connection and scan callbacks.
			mScanner = new MediaScannerConnection(context, this);
		}

		/**
		 * The path must be stored before connect, because the scan starts only in the connected
		 * callback.
		 */
		public void startScan(String filepath) {
			mFilepath = filepath;
			mScanner.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			// Scans only when a path was stored, with null MIME type.
			if (mFilepath != null) {
				mScanner.scanFile(mFilepath, null);
			}
			// Cleared so a later reconnect does not scan the same path again.
			mFilepath = null;
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			// Each completed scan closes the connection, so the next startScan connects again.
			mScanner.disconnect();
		}
	}

	/**
	 * Back does the same as kjFifthBackBtn: this screen ends with the slide-to-right transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same slide-to-right transition as the back button.
		overridePendingTransition(R.anim.common_hold,
				R.anim.commons_slide_to_right);
	}

}
