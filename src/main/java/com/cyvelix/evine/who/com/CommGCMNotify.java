package com.cyvelix.evine.who.com;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.cyvelix.evine.who.vo.NotifyGCMVO;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * GCM 푸시 수신시 기본 알림클래스
 *
 */
public class CommGCMNotify {

    /**
     * Evaluates to -65534, one above SMS_NotifyID, so a push notification and an SMS notification
     * never replace each other.
     */
    public final static int GCM_NotifyID = -65535 + 1;

    //알림창 표시.
    @SuppressLint("NewApi")
    public static void notificationGCM(Context context,  int notiID, NotifyGCMVO notiVO){

        // Any exception is caught and its stack trace printed, so a failure shows nothing. notiID is
        // used only by the pre-API-11 branch. The other paths always post under GCM_NotifyID, so a
        // newer push replaces the one on screen.
        try{

            // The pattern alternates wait and vibrate in milliseconds: wait 200, buzz 200, wait
            // 200, buzz 200, 800 ms in all.
            long[] vibrate = {200, 200, 200, 200};

            if(notiVO == null)
                return;

            // Image pushes need a download, which runs on a background thread. Below API 19 they
            // are dropped rather than shown as text.
            if("1".equals(notiVO.PUSH_TYPE)){ //이미지 표시
                if(CommonAndrUtil.getCurrentSDKVersion() < CommonDefine.SDK_VERSION_KITKAT)
                    return;

                new SendImageNotification(context).execute(notiVO);

            }else{

                if (CommonAndrUtil.getCurrentSDKVersion() >= 11) {


                    final NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(context)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setSmallIcon(getNotificationIcon())
                            .setTicker(notiVO.TITLE)
                            .setContentTitle(notiVO.NOTI_TITLE)
                            .setVibrate(vibrate)
                            .setContentText(notiVO.NOTI_MESSAGE)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setAutoCancel(true);



                    Intent notificationIntent = null;

                    // "1" opens NOTI_URL through ACTION_VIEW. Any other value, including null,
                    // uses the intent from setNotiAppFlgIntent.
                    if("1".equals(notiVO.NOTI_CONNECT)){

                        Uri	uri 		= Uri.parse(notiVO.NOTI_URL);
                        notificationIntent = new Intent(Intent.ACTION_VIEW, uri);

                    }else {
                        notificationIntent = CommWhoUtil.setNotiAppFlgIntent(context, notiVO.NOTI_APP_FLG);
                    }

                    final PendingIntent	pendingNotificationIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0);

                    builder.setContentIntent(pendingNotificationIntent);


                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = builder.build();
                    // Must run after build(), since the views it edits exist only on the built
                    // Notification.
                    hideSmallIcon(notification);

                    notificationManager.notify(GCM_NotifyID, notification);

                }else{

                    // Below API 11 the platform constructor is used, and the caller's notiID
                    // becomes the posted id.
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    Notification	notification = new Notification(R.mipmap.ic_launcher, notiVO.TITLE, System.currentTimeMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    notification.vibrate = vibrate;

                    Intent notificationIntent = null;

                    if("1".equals(notiVO.NOTI_CONNECT)){

                        Uri	uri 		= Uri.parse(notiVO.NOTI_URL);
                        notificationIntent = new Intent(Intent.ACTION_VIEW, uri);

                    }else {
                        notificationIntent = CommWhoUtil.setNotiAppFlgIntent(context, notiVO.NOTI_APP_FLG);
                    }

                    PendingIntent	pendingNotificationIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0);

                    notificationManager.notify(notiID, notification);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //알림창 삭제.
    public static void notificationGCMCancel(Context context, int notiID){

        // To remove a notification posted by the API 11+ or image path, pass GCM_NotifyID.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notiID);
    }


    /**
     *
     * 5.0  이미지 사라짐 관련 처리
     */
    public static void hideSmallIcon(Notification notification) {
        try {
            // From API 21 the system view named "right_icon" is hidden in each layout that is
            // present. getIdentifier returns 0 when the id is absent, and then nothing changes.
            // INVISIBLE keeps the space the view took.
            if (android.os.Build.VERSION.SDK_INT >= CommonDefine.SDK_VERSION_LOLLIPOP) {
                String pkgNameForSystemClass = android.R.class.getPackage().getName();
                int rightIconId = Resources.getSystem().getIdentifier("right_icon", "id", pkgNameForSystemClass);
                if (rightIconId != 0) {
                    if (notification.contentView != null) {
                        notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static int getNotificationIcon() {


        boolean useWhiteIcon = false;
        try {
            // From API 21 the status bar draws the small icon from its alpha channel only, so a
            // separate icon is used there.
            if (android.os.Build.VERSION.SDK_INT >= CommonDefine.SDK_VERSION_LOLLIPOP) {
                useWhiteIcon = true;
            }
        } catch (Exception e) {
        }

        return useWhiteIcon
                ?  R.mipmap.notiicon
                :  R.mipmap.ic_launcher;
    }

    /**
     * Downloads NOTI_IMAGE off the main thread, then builds and posts the notification on the main
     * thread in onPostExecute.
     */
    private static class SendImageNotification extends AsyncTask<NotifyGCMVO, Void, Bitmap> {

        private NotifyGCMVO notiVO = null;
        private Context mContext = null;

        public SendImageNotification(Context con) {
            this.mContext   = con;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(NotifyGCMVO... params) {

            Bitmap mBitmap = null;
            // Only the first argument is used. It is kept in a field for onPostExecute.
            notiVO = params[0];

            HttpURLConnection connectionHTTP = null;
            BufferedInputStream bis = null;
            try {
                URL url = new URL(params[0].NOTI_IMAGE);

                connectionHTTP = (HttpURLConnection) url
                        .openConnection();

                connectionHTTP.setDoInput(true);

                connectionHTTP.connect();


                //Input Stream
                bis = new BufferedInputStream(connectionHTTP.getInputStream());

                //convert to bitmap
                mBitmap = BitmapFactory.decodeStream(bis);

                bis.close();

            }
            catch(Exception e){
                e.printStackTrace();
            }
            finally {
                if (bis != null) {
                    try { bis.close(); } catch (IOException ignored) { }
                }
                if (connectionHTTP != null) {
                    connectionHTTP.disconnect();
                }
            }

            // This is null when the URL, the connection or the decoding fails. The notification is
            // then still posted, without a picture.
            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);


            try{

                long[] vibrate = {200, 200, 200, 200};



                final NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(mContext)
                                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                                .setSmallIcon(getNotificationIcon())
                                .setTicker(notiVO.TITLE)
                                .setContentTitle(notiVO.NOTI_TITLE)
                                .setVibrate(vibrate)
                                .setContentText(notiVO.NOTI_MESSAGE)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setAutoCancel(true);


                // Without a bitmap no style is set, which gives the plain text layout.
                if(result != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

                    bigPictureStyle.setBigContentTitle(notiVO.NOTI_TITLE);
                    bigPictureStyle.setSummaryText(notiVO.NOTI_MESSAGE);
                    bigPictureStyle.bigPicture(result);

                    builder.setStyle(bigPictureStyle);

                }

                Intent notificationIntent = null;

                if("1".equals(notiVO.NOTI_CONNECT)){

                    Uri	uri 		= Uri.parse(notiVO.NOTI_URL);
                    notificationIntent = new Intent(Intent.ACTION_VIEW, uri);

                }else {
                    notificationIntent = CommWhoUtil.setNotiAppFlgIntent(mContext, notiVO.NOTI_APP_FLG);
                }

                final PendingIntent	pendingNotificationIntent = PendingIntent.getActivity( mContext, 0, notificationIntent, 0);

                builder.setContentIntent(pendingNotificationIntent);

                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification = builder.build();
                hideSmallIcon(notification);

                // Uses the same id as the text path, so image pushes and text pushes replace each
                // other.
                notificationManager.notify(GCM_NotifyID, notification);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
