/*
 * Shows an update prompt built from the launching intent's extras. On confirmation it downloads
 * the package on a worker thread while hashing it, then returns to the main thread to open the
 * system installer or show a failure toast. The extras carry appVersion, updateInfo, forceUpdate,
 * baseUrl, downloadUrl and md5Sum. onCreate reads them once into mExtras, and the download thread
 * reads them again later. The activity finishes after cancel and after every download outcome, so
 * it lives only as long as one prompt.
 */
package com.pritenia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pritenia.dialog.AutoUpdateDialog;
import com.pritenia.dialog.MProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 自动升级页面：提示更新，下载apk，校验md5后安装
 */
public class AutoActivity extends Activity {

    /**
     * Extras of the starting intent, kept for the download thread; onCreate assumes they are
     * present.
     */
    private Bundle mExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtras = getIntent().getExtras();
        AutoUpdateDialog dialog = new AutoUpdateDialog(this);
        dialog.setTitle(getString(R.string.update_title, mExtras.getString("appVersion")));
        dialog.setContent(mExtras.getString("updateInfo"));
        dialog.setOkText(R.string.update_ok);
        dialog.setCancelText(R.string.update_cancel);
        dialog.setOnClickListener(new AutoUpdateDialog.OnDialogClickListener() {
            @Override
            public void onClick(boolean sure) {
                if (sure) {
                    download();
                } else {
                    finish();
                }
            }
        });
        // A forced update uses showOnlyOk, which leaves only the OK button; otherwise both buttons
        // appear.
        if (mExtras.getBoolean("forceUpdate")) {
            dialog.showOnlyOk();
        } else {
            dialog.show();
        }
    }

    /**
     * 在子线程下载apk到应用的外部文件目录，同时计算md5
     */
    private void download() {
        MProgressDialog.showProgress(this, getString(R.string.update_downloading));
        // The file name is fixed, so each download overwrites the previous package in the app's
        // external files directory.
        final File file = new File(getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    // The download path is resolved against baseUrl: with a base ending in
                    // /update/, app.apk becomes .../update/app.apk, while /app.apk replaces the
                    // whole path.
                    URL url = new URL(new URL(mExtras.getString("baseUrl")), mExtras.getString("downloadUrl"));
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    InputStream in = url.openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        // Hashing the same bytes as they are written lets the check cover exactly
                        // what lands on disk without reading the file again.
                        digest.update(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    // BigInteger with signum 1 treats the digest as unsigned, and %032x restores
                    // the leading zeros it drops, e.g. a digest starting with byte 0x0a prints as
                    // 0a..., not a.... equalsIgnoreCase accepts the expected sum in upper or lower
                    // case.
                    success = String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(mExtras.getString("md5Sum"));
                } catch (Exception e) {
                    success = false;
                }
                // success is assigned in two places, so it is not effectively final; this copy
                // lets the inner Runnable capture it.
                final boolean result = success;
                // Dialog, toast and activity calls must run on the main thread, hence the hop back
                // before onDownloaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(file, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Closes the global progress dialog opened in download, then either starts the installer on
     * the file or tells the user the update failed; both paths finish the activity.
     */
    private void onDownloaded(File file, boolean success) {
        MProgressDialog.dismissProgress();
        if (success) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type marks the file as an Android package, so the system installer handles
            // the view intent.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.update_failed, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
