/*
 * Turns incoming push broadcasts into an in-app local broadcast and a status-bar notification.
 * onReceive takes the "topic" and "message" extras; a message containing "{" is parsed as JSON
 * into a YunBarPushModel, whose alert becomes the text shown. That text, with the model when one
 * was parsed, goes out as a local "ACTION" broadcast and then to sendNotification, whose tap
 * target depends on whether a model exists.
 */
package com.solberio.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solberio.android.business.comm.YunBarPushModel;
import com.solberio.android.utils.LogUtils;

import java.lang.reflect.Type;

public class YunBarPushMsgReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive and read again in sendNotification, which uses it to choose the activity a
     * tap opens.
     */
    YunBarPushModel yunBarPushModel;
    @Override
    public void onReceive(Context context, Intent intent) {
        String topic = intent.getStringExtra("topic");
        String msg = intent.getStringExtra("message");
        StringBuilder showMsg = new StringBuilder();
        LogUtils.e("yunba msg:", topic+"-"+msg);
        showMsg.append("Received message from server: ").append("topic").append(" = ")
                .append(topic).append(" ").append("message").append(" = ").append(msg);
        // Only text containing "{" is treated as JSON; a parse failure leaves msg as the raw text
        // and the model unchanged.
        if(msg != null && msg.contains("{")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<YunBarPushModel>() {}.getType();
            try {
                yunBarPushModel = gson.fromJson(msg, listType);
                // If the JSON has no alert, msg becomes null and nothing is broadcast or shown.
                msg = yunBarPushModel.alert;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(msg != null) {
            // LocalBroadcastManager delivers the "ACTION" intent only inside this app's process.
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);//注意广播的Context哦
            Intent inMsg = new Intent("ACTION");
            inMsg.putExtra("msg",msg);
            if(yunBarPushModel != null) {
                inMsg.putExtra("PushModel",yunBarPushModel);
            }
            mLocalBroadcastManager.sendBroadcast(inMsg);

            sendNotification(context, msg);
        }
    }
    private void sendNotification(Context context,String data) {
        if(data != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling createNotificationChannel again with the existing "push" id doesn't add a
            // second channel, so repeating it for every message leaves one channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // 8.0起通知须属于一个渠道
                notificationManager.createNotificationChannel(new android.app.NotificationChannel("push", context.getString(R.string.push_message_title), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push");//通知栏的builder
            builder.setSmallIcon(R.mipmap.icon);
            builder.setTicker("新消息提醒");//第一次提示消息的时候显示在通知栏上
            builder.setWhen(System.currentTimeMillis());//消息产生时间
            builder.setContentText(data);//消息的正文

            Intent notificationIntent = new Intent();//点击该通知后要跳转的Activity
            // A parsed model opens PushReceiverActivity with that model; plain text opens
            // IndexActivity.
            if(yunBarPushModel != null) {
                notificationIntent.setClass(context, PushReceiverActivity.class);
                notificationIntent.putExtra("PushModel",yunBarPushModel);
            } else {
                notificationIntent.setClass(context, IndexActivity.class);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context rather than an activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, each new push rewrites the extras of
            // the same pending intent; recent Android versions require a mutability flag such as
            // FLAG_IMMUTABLE.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;  //将消息持续的在手机的通知栏内显示：
            notification.flags |= Notification.FLAG_AUTO_CANCEL;  //点击后自动消失
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS =5000; //闪光时间，毫秒
            // The fixed id 0 means each push replaces the previous notification instead of adding
            // another.
            notificationManager.notify(0, notification);
        }
    }
}
