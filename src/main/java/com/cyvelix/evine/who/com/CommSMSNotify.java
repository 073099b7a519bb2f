package com.cyvelix.evine.who.com;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.telephony.SmsMessage;

import androidx.core.app.NotificationCompat;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.vo.smsmms.NotifyNormalVO;

/**
 * SMS 수신시 Noti 처리
 */
public class CommSMSNotify {

    /**
     * One below GCM_NotifyID (-65534), which keeps SMS and push notifications apart.
     * notificationSMS posts under the caller's notiID, not this one.
     */
    public final static int SMS_NotifyID    = -65535;


    //알림창 표시.
    @SuppressLint("NewApi")
    public static void notificationSMS(Context context, int notiID, NotifyNormalVO notiVO, SmsMessage smsInfo){

        // A null notiVO or smsInfo throws inside the try. The exception is swallowed and nothing
        // is shown.
        try{

            long[] vibrate = {200, 200, 200, 200};

            if (CommonAndrUtil.getCurrentSDKVersion() >= 11) {

                final NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setTicker(notiVO.title)
                                .setContentTitle(notiVO.subTitle)
                                .setVibrate(vibrate)
                                .setContentText(notiVO.subText)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setAutoCancel(true);


                String msgOriginating = smsInfo.getOriginatingAddress();
                String disMsgOriginating = smsInfo.getDisplayOriginatingAddress();
                String msgBody = smsInfo.getMessageBody();
                // The timestamp is in epoch milliseconds and is passed on as a decimal string.
                String date = Long.toString(smsInfo.getTimestampMillis());

                Intent notificationIntent = new Intent(context, WhoIntroActivity.class);


                notificationIntent.putExtra("TYPE", "notificationSMS");
                notificationIntent.putExtra("msgOriginating", msgOriginating);
                notificationIntent.putExtra("disMsgOriginating", disMsgOriginating);
                notificationIntent.putExtra("msgBody", msgBody);
                notificationIntent.putExtra("date", date);

                // Extras are not compared when PendingIntents are matched. With request code 0,
                // any existing one for WhoIntroActivity is reused and its extras are replaced
                // with this message's.
                PendingIntent mPendingIntent  = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(mPendingIntent);


                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification = builder.build();
                // Called after build() so the generated layouts exist.
                CommGCMNotify.hideSmallIcon(notification);

                notificationManager.notify(notiID, notification);

            }else{

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Below API 11 the platform constructor is used.
                Notification notification = new Notification(R.mipmap.ic_launcher, notiVO.title, System.currentTimeMillis());
                notification.flags |= Notification.FLAG_AUTO_CANCEL;


                String msgOriginating = smsInfo.getOriginatingAddress();
                String disMsgOriginating = smsInfo.getDisplayOriginatingAddress();
                String msgBody = smsInfo.getMessageBody();
                String date = Long.toString(smsInfo.getTimestampMillis());

                Intent notificationIntent = new Intent(context, WhoIntroActivity.class);


                notificationIntent.putExtra("TYPE", "notificationSMS");
                notificationIntent.putExtra("msgOriginating", msgOriginating);
                notificationIntent.putExtra("disMsgOriginating", disMsgOriginating);
                notificationIntent.putExtra("msgBody", msgBody);
                notificationIntent.putExtra("date", date);

                PendingIntent mPendingIntent  = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                notificationManager.notify(notiID, notification);
            }
        }
        catch(Exception e){

        }
    }

    //알림창 삭제.
    public static void notificationSMSCancel(Context context, int notiID){

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notiID);
    }
}
