/*
 * Compares a version number from the server with the installed version code and, if newer, asks
 * whether to update. Accepting opens a progress dialog and downloads the package on a ThreadPool
 * worker into the app's external files directory. The worker reports through mHandler, which moves
 * the bar, or closes the dialog and starts the installer, or shows a failure toast. The progress,
 * the cancel flag and the file are fields shared by the UI thread and the worker. Build an
 * instance on a thread with a Looper, since its Handler binds to that thread's looper.
 */
package com.rallemex.analyzer.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version of the app, downloads it from the server with a progress bar and hands
 * it to Android's installer.
 */
public class UpdateManager {

	private static final String APK_URL = "http://api.scale-service.example/download/analyzer.apk";
	/**
	 * Message codes the worker sends to mHandler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;

	private Context mContext;
	private File apkFile;
	/**
	 * Set by the cancel button on the UI thread and read by the worker between chunks; it ends the
	 * download without a finish message.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Percent from 0 to 100, written by the worker and shown when a DOWNLOAD message is handled.
	 */
	private int progress;
	private ProgressBar mProgress;
	private TextView tvProgress;
	private Dialog mDownloadDialog;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				tvProgress.setText(progress + "%");
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAILED:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** the server's version against this app's: offer the newer one, or say this one is current */
	public void checkUpdate(float serverVersion) {
		// The float is compared with the int versionCode: 3.5 against code 3 offers the update,
		// while 3.0 against 3 shows the up-to-date toast.
		if (serverVersion > getVersionCode()) {
			showNoticeDialog();
		} else {
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as version 0, so any positive server version is offered.
			return 0;
		}
	}

	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		tvProgress = (TextView) v.findViewById(R.id.tv_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// The file is set before the task starts because both download and installApk use it.
		apkFile = new File(mContext.getExternalFilesDir(null), "analyzer.apk");
		ThreadPool.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(APK_URL).openConnection();
			// This is -1 when the server sends no length, and progress then stays 0 while data is
			// still written.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[1024];
			int numread;
			while (!cancelUpdate && (numread = is.read(buf)) > 0) {
				count += numread;
				fos.write(buf, 0, numread);
				// The product is taken in long so large files can't overflow int: 52,428,800 of
				// 104,857,600 bytes gives 50.
				progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.sendEmptyMessage(DOWNLOAD);
			}
			fos.close();
			is.close();
			// A cancelled download sends no message, since the cancel button has already closed
			// the dialog.
			if (!cancelUpdate) {
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		} catch (IOException e) {
			LogUtil.e("UpdateManager", "download failed: " + e);
			mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
