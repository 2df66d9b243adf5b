/*
 * Runs on the main thread and turns the outcome that DownloadTask posts into the final
 * notification state, then stops the service. It writes straight into UpdateService's
 * package-private notification, notificationManager, pendingIntent and apkFile. onStartCommand
 * therefore has to set these before the download thread can post.
 */
package com.ixtelin.outsource.maytown.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixtelin.outsource.maytown.R;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On success the notification's tap action becomes an install intent for the
            // downloaded apk and the progress bar is filled. The installer is also launched
            // directly, so it appears whether or not the user taps.
            case UpdateService.MSG_SUCCESS:
                // 点击安装PendingIntent
                Uri uri = Uri.fromFile(service.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
                service.notification.defaults = Notification.DEFAULT_SOUND;// 设置为默认的声音
                service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                service.notification.contentView.setTextViewText(R.id.content_view_text1, "下载完成,点击安装。");
                service.notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
                service.notification.contentIntent = service.pendingIntent;
                service.notificationManager.notify(0, service.notification);
                service.installApk(uri);
                service.stopSelf();// 停掉服务自身
                break;
            // Failure keeps the last progress bar and only changes the text, marking the
            // notification auto-cancel so that a tap clears it.
            case UpdateService.MSG_FAILURE:// 下载失败
                service.notification.contentView.setTextViewText(R.id.content_view_text1, "下载失败。");
                service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                service.notificationManager.notify(0, service.notification);
                service.stopSelf();// 停掉服务自身
                break;
            // Any other what value stops the service without touching the notification.
            default:
                service.stopSelf();// 停掉服务自身
                break;
        }
    }
}
