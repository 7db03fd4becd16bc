package com.rallemex.analyzer.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.text.Selection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.BodyInfo;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers the screens share: dialogs, QQ, checks and conversions.
 */
public class CommonUtil {

	private static CommonUtil instance;

	/**
	 * synchronized so two threads can't each create an instance.
	 */
	public static synchronized CommonUtil getInstance() {
		if (instance == null) {
			instance = new CommonUtil();
		}
		return instance;
	}

	/** the QQ sign-in of this app */
	public static Tencent QQTecent(Context context) {
		return Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
	}

	/** the cursor to the end of the text */
	public static void changeSelection(EditText editText) {
		Selection.setSelection(editText.getText(), editText.getText().length());
	}

	/** mobile numbers: 11 digits, 1 then 3 to 9 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match: "13812345678" passes, while "12812345678" and
		// "+8613812345678" don't.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** a spinning wait dialog with a message, that the user can't cancel */
	public Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.LoadDialog);
		// The back key doesn't close it; the caller must dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	public ProgressDialog getDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	/** a dialog with a message (dialog_content) and the buttons bt_cancle and bt_ok */
	public Dialog getLogDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.logDialog);
		dialog.setContentView(R.layout.login_dialog);
		return dialog;
	}

	/** the demo's exit dialog: tv_cancle stays, tv_ok leaves the demo */
	public Dialog getDemoDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.logDialog);
		dialog.setContentView(R.layout.dialog_demo);
		return dialog;
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public static void deletePhotoAtPathAndName(String path, String name) {
		// A null or empty name deletes nothing, so the path alone is never removed.
		if (name != null && name.length() > 0) {
			new File(path, name).delete();
		}
	}

	/** the file path behind a picked image's uri */
	public String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids take the form "type:id"; split[1] is the part after the colon.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			// Documents from other providers are looked up in the image store by that id.
			return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { split[1] });
		}
		// Other content uris are read from their own _data column.
		return dataColumn(context, uri, null, null);
	}

	private String dataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// null when the provider has no matching row.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** the bitmap with its corners rounded by the given radius */
	public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The order matters: the rounded rect is drawn first as a mask, then SRC_IN keeps the
		// bitmap's pixels only where the mask was drawn.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** a picture file decoded at most 480 x 800 */
	public Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Reads only the size; no pixels are allocated.
		BitmapFactory.decodeFile(srcPath, opts);
		int scale = 1;
		// Halves until both sides fit: a 1920 x 1080 picture gets scale 4 and decodes at 480 x
		// 270.
		while (opts.outWidth / scale > 480 || opts.outHeight / scale > 800) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/**
	 * A classic scale's reading, one line of name=value pairs:
	 * weight=65.3;fat=22.1;water=55.0;muscle=38.2;vis=7;bone=2.8;bmr=1450;bmi=22.4
	 */
	public BodyInfo changeAoyoumeiData(BodyInfo info, String data) {
		if (info == null) {
			info = new BodyInfo();
		}
		for (String pair : data.split(";")) {
			// Limit 2 splits at the first "=" only, and a pair without "=" sets its field to "".
			// Unknown keys are skipped, and fields missing from data keep what info held.
			String[] kv = pair.split("=", 2);
			String value = kv.length == 2 ? kv[1].trim() : "";
			String key = kv[0].trim();
			if (key.equals("weight")) {
				info.weight = value;
			} else if (key.equals("fat")) {
				info.adiposerate = value;
			} else if (key.equals("water")) {
				info.moisture = value;
			} else if (key.equals("muscle")) {
				info.muscle = value;
			} else if (key.equals("vis")) {
				info.visceralfat = value;
			} else if (key.equals("bone")) {
				info.bone = value;
			} else if (key.equals("bmr")) {
				info.thermal = value;
			} else if (key.equals("bmi")) {
				info.bmi = value;
			}
		}
		return info;
	}

	/**
	 * An LE scale's measurement, its 14 bytes in hex, big-endian: weight, fat, water and muscle in
	 * tenths (two bytes each), visceral fat level (one byte), bone in tenths of a kg (one byte),
	 * basal metabolism in kcal (two bytes) and BMI in tenths (two bytes).
	 */
	public BodyInfo changeData(BodyInfo info, String data) {
		// Bytes past the 14th are parsed but ignored; a token that isn't hex throws
		// NumberFormatException.
		String[] hex = data.trim().split("\\s+");
		if (hex.length < 14) {
			throw new IllegalArgumentException("short measurement: " + data);
		}
		int[] b = new int[hex.length];
		for (int i = 0; i < hex.length; i++) {
			b[i] = Integer.parseInt(hex[i], 16);
		}
		if (info == null) {
			info = new BodyInfo();
		}
		// Bytes 02 8D give 0x028D = 653, which becomes weight "65.3".
		info.weight = tenths(b[0] << 8 | b[1]);
		info.adiposerate = tenths(b[2] << 8 | b[3]);
		info.moisture = tenths(b[4] << 8 | b[5]);
		info.muscle = tenths(b[6] << 8 | b[7]);
		info.visceralfat = String.valueOf(b[8]);
		info.bone = tenths(b[9]);
		info.thermal = String.valueOf(b[10] << 8 | b[11]);
		info.bmi = tenths(b[12] << 8 | b[13]);
		return info;
	}

	private static String tenths(int value) {
		// 653 gives "65.3", and 80 gives "8.0".
		return value / 10 + "." + value % 10;
	}

	/** the calendar wheel's days, "yyyy-MM-dd": a year back from today to a month ahead */
	public List<String> getCalendarDate() {
		List<String> dates = new ArrayList<String>();
		// 396 days, inclusive at both ends; today sits at index 365.
		for (int days = -365; days <= 30; days++) {
			dates.add(getTheDate(days));
		}
		return dates;
	}

	/** now moved by some days, in epoch seconds */
	public static String getDateAfter(int days) {
		// The L keeps days * 86400 in long so large offsets don't overflow int; 30 days adds
		// 2,592,000.
		return String.valueOf(System.currentTimeMillis() / 1000 + days * 86400L);
	}

	/** today moved by some days, as "yyyy-MM-dd" */
	public static String getTheDate(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
