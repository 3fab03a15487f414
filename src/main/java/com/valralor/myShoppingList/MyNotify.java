package com.valralor.myShoppingList;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

public class MyNotify extends Activity {
	
	private static final int NOTIFY_ID = 1;
	private Context context;
	private Object theClass;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Call this to setup a new instance of MyNotify.
	 * 
	 * @param c The Context to pass.
	 * @param o The Object to pass.
	 */
	public MyNotify(Context c, Object o) {
		context = c;
		theClass = o;
	}

	/**
	 * Make a short toast.
	 * 
	 * @param text The CharSequence to Toast.
	 */
	public void makeToastShort(CharSequence text) {
		int duration = Toast.LENGTH_SHORT;
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Make a long toast.
	 * 
	 * @param text The CharSequence to Toast.
	 */
	public void makeToastLong(CharSequence text) {
		int duration = Toast.LENGTH_LONG;
		Toast.makeText(context, text, duration).show();
	}
	
    /**
     * Make a toast.
     * 
     * @param length Int. The length of the toast.
     * @param text CharSequence. The message in the toast to display.
     */
    public void makeToast(int length, CharSequence text) {
        Toast.makeText(context, text, length).show();
    }
    
	/**
	 * Make an entry in the notification status bar.
	 * 
	 * @param strTickerText The String to display scrolling across the screen.
	 * @param strTitle The String to display as a title. 
	 * @param strMessage The String to display as a message.
	 */
	public void makeStatusBar(String strTickerText, String strTitle, String strMessage) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.icon;
        CharSequence tickerText = strTickerText;
        CharSequence contentTitle = strTitle;
        CharSequence contentText = strMessage;
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        
        Intent notificationIntent = new Intent(context, theClass.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(context,
            0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        mNotificationManager.notify(NOTIFY_ID, notification);		
	}
	
	/**
	 * Make an entry in the notification status bar and play a chime.
	 * 
	 * @param strTickerText The String to display scrolling across the screen.
	 * @param strTitle The String to display as a title. 
	 * @param strMessage The String to display as a message.
	 */
	public void makeStatusBarWithSound(String strTickerText, String strTitle, String strMessage) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.icon;
        CharSequence tickerText = strTickerText;
        CharSequence contentTitle = strTitle;
        CharSequence contentText = strMessage;
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        Uri sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
        notification.sound = sound;
        
        Intent notificationIntent = new Intent(context, theClass.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(context,
            0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        mNotificationManager.notify(NOTIFY_ID, notification);		
	}
	
	/**
	 * Make an entry in the notification status bar and play a sound from the SD card.
	 * 
	 * @param strTickerText The String to display scrolling across the screen.
	 * @param strTitle The String to display as a title. 
	 * @param strMessage The String to display as a message.
	 * @param symbol The String passed as the "symbol" extra to the launched activity.
	 */
	public void makeStatusBarWithSound(String strTickerText, String strTitle, String strMessage, String symbol) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.icon;
        CharSequence tickerText = strTickerText;
        CharSequence contentTitle = strTitle;
        CharSequence contentText = strMessage;
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        Uri sound = Uri.parse("file:///sdcard/myStockMonitor/cash.wav");
        notification.sound = sound;
        
        Intent notificationIntent = new Intent(context, theClass.getClass());
        notificationIntent.putExtra("symbol", symbol);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
            0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        mNotificationManager.notify(NOTIFY_ID, notification);		
	}	
}
