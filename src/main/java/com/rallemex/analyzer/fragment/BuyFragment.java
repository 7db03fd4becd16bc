/*
 * Shows a purchase screen with three tappable images: one opens a shop web page in the browser,
 * one offers to save a bundled image to the DCIM folder, and one broadcasts "buy" for a receiver
 * outside this fragment. Saving decodes the drawable, writes it as a PNG named after the current
 * time in milliseconds, then asks the media scanner to pick it up so it appears in the gallery.
 */
package com.rallemex.analyzer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

public class BuyFragment extends Fragment {
	View view;
	private ImageView iv_weixin;
	private ImageView iv_end;
	private ImageView iv_buy;
	/**
	 * Path of the saved image; set to null when writing throws so the API 19 and later scan step
	 * is skipped.
	 */
	File tempFile;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_buy, container, false);
		findView();
		return view;
	}

	private void findView() {
		iv_end = (ImageView) view.findViewById(R.id.iv_end);
		iv_buy = (ImageView) view.findViewById(R.id.iv_buy);
		iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
		iv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("http://www.shop.example/index.php?m=Buy&a=setCart&goods_id=1&t=phone");
				// ACTION_VIEW with an http URI hands the page to whichever browser app handles it.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		iv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog alertDialog = new AlertDialog.Builder(getActivity())
						.setTitle("保存图片").setMessage("是否保存图片到相册？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 保存图片至本地
								SaveImageToSysAlbum();
							}
						}).setNegativeButton("取消", null).create();
				alertDialog.show();
			}
		});
		iv_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("buy");
				getActivity().sendBroadcast(intent);
			}
		});
	}

	private void SaveImageToSysAlbum() {
		if (CommonUtil.hasSDCard()) {
			Bitmap bmp = BitmapFactory.decodeResource(getActivity()
					.getResources(), R.drawable.bg_weixin);
			if (bmp != null) {
				try {
					// Naming by System.currentTimeMillis keeps repeated saves from overwriting
					// each other; the exists check matters only if two saves fall in the same
					// millisecond.
					tempFile = new File(Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_DCIM).getPath()
							+ "/" + String.valueOf(System.currentTimeMillis())
							+ ".png");
					if (tempFile.exists()) {
						tempFile.delete();
					}
					tempFile.createNewFile();
					FileOutputStream fOut = new FileOutputStream(tempFile);
					// PNG is lossless, so the quality value 100 does not change the output.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
					fOut.close();
					// Shown only after the stream is flushed and closed; an exception says the save
					// failed and leaves no file to scan.
					Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
					tempFile = null;
				}
			} else {
				Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
		}
		// Android 4.4 及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 最后通知图库更新
			if (tempFile != null) {
				// From API 19 on, only the one saved file is scanned.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(tempFile);
				intent.setData(uri);
				getActivity().sendBroadcast(intent);
			}
		} else {
			// Below API 19 the whole external storage is announced as mounted and the DCIM folder
			// is scanned, and this runs even when the save failed.
			getActivity().sendBroadcast(
					new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
			MediaScannerConnection.scanFile(getActivity(),
					new String[] { Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM).getPath()
							+ "/" }, null, null);
		}
	}
}
