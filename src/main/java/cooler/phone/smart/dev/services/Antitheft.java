package cooler.phone.smart.dev.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.StopAlarm;
import cooler.phone.smart.dev.utils.Constants;

/**
 * The anti-theft alarm, started when the charger is unplugged while the alarm is armed: it sounds
 * song5 in a loop and vibrates (the shared Constants.player and Constants.vibrator, which the battery
 * service leaves alone while this runs) under its own notification, until StopAlarm stops it.
 */
public class Antitheft extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService from API 26, so it must go to the foreground at once.
        Intent stop = new Intent(this, StopAlarm.class);
        stop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String channelId = "CHANNEL_ID_ANTITHEFT";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.antitheft_alarm), NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.alarm_antithieft_on)
                .setContentTitle(getString(R.string.antitheft_alarm))
                .setContentText(getString(R.string.antitheft_notification))
                .setContentIntent(PendingIntent.getActivity(this, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(true)
                .build();
        startForeground(Constants.NOTIFICATION_BAOTROM, notification);

        // A full-charge alarm that is already sounding goes on under this service's control.
        if (Constants.player == null) {
            Constants.player = MediaPlayer.create(getApplicationContext(), R.raw.song5);
            Constants.player.setVolume(1f, 1f);
            Constants.player.setLooping(true);
            Constants.player.start();
        }
        Constants.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // No delay, 1000 ms on, 500 ms off, repeated from index 0 until cancel.
        Constants.vibrator.vibrate(new long[]{0, 1000, 500}, 0);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Constants.player != null) {
            Constants.player.stop();
            Constants.player.release();
            Constants.player = null;
        }
        if (Constants.vibrator != null) {
            Constants.vibrator.cancel();
            Constants.vibrator = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
