/*
 * Builds and posts the daily reading-plan reminder when the alarm broadcast arrives. onReceive
 * checks the "readingnotify" preference, wraps a launch of SplashActivity carrying a "readingplan"
 * extra in a PendingIntent, and asks createNotification for a builder. createNotification reads
 * the plan type and the plan's start, end and last-app-open dates from default SharedPreferences.
 * It fills in an icon, title and text only when a plan is started and the last open falls within
 * the plan. Otherwise it returns a builder with no small icon; onReceive sees this as an icon of 0
 * on the built notification and posts nothing.
 */
package com.soltanex.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.soltanex.marathibible.R;
import com.soltanex.marathibible.SplashActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    /**
     * Returns the absolute whole-day distance between two instants, in either order. TimeUnit
     * truncates, so instants 47 hours apart count as 1 day and 49 hours apart as 2.
     */
    private static int daysBetween(Date first,Date second)
    {
        long diffInMillisec = first.getTime()-second.getTime();
        //find the days.
        int diffdays = (int)Math.abs(TimeUnit.MILLISECONDS.toDays(diffInMillisec));
        return diffdays;
    }

    /**
     * Returns either a filled builder or an empty one when no reminder applies or any step throws,
     * so callers must tell the two apart, as onReceive does through the small icon. Both catch
     * blocks only print the stack trace, so no error reaches the caller.
     */
    public NotificationCompat.Builder createNotification(Context context, PendingIntent intent) {
        // Default result. It has no small icon, so any path that doesn't replace it yields a
        // notification that onReceive drops.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext ());
            Boolean PlanStart = prefs.getBoolean ("planstart", false);
            // The stored string "null" is treated as no plan. When the key was never written,
            // PlanType is null, the equalsIgnoreCase call below throws, and the outer catch
            // returns the empty builder.
            String PlanType = prefs.getString ("plantypes", null);
            String PlanTypeName=null;

            if (!PlanType.equalsIgnoreCase ("null")) {

                // Maps the stored plan key to its localized display name, and all three Canonical
                // variants share one label. A key that matches no branch leaves PlanTypeName null,
                // which the string concatenation below renders as the text "null".
                if (PlanType.equalsIgnoreCase ("CanonicalTwoYear")) {
                    PlanTypeName = context.getResources ().getString (R.string.Canonical);
                }
                else if (PlanType.equalsIgnoreCase ("CanonicalDays")) {
                    PlanTypeName = context.getResources ().getString (R.string.Canonical);
                }
                else if (PlanType.equalsIgnoreCase ("CanonicalOneYear")) {
                    PlanTypeName = context.getResources ().getString (R.string.Canonical);

                }
                else if (PlanType.equalsIgnoreCase ("Chronological")) {
                    PlanTypeName = context.getResources ().getString (R.string.Chronological);

                }
                else if (PlanType.equalsIgnoreCase ("Historical")) {
                    PlanTypeName = context.getResources ().getString (R.string.Historical);

                }
                else if (PlanType.equalsIgnoreCase ("Psalms")) {
                    PlanTypeName = context.getResources ().getString (R.string.Psalms);

                }
                else if (PlanType.equalsIgnoreCase ("Matthew")) {
                    PlanTypeName = context.getResources ().getString (R.string.Matthew);

                }
                else if (PlanType.equalsIgnoreCase ("John")) {
                    PlanTypeName = context.getResources ().getString (R.string.John);

                }
                else if (PlanType.equalsIgnoreCase ("Romans")) {
                    PlanTypeName = context.getResources ().getString (R.string.Romans);

                }
                else if (PlanType.equalsIgnoreCase ("Proverbs")) {
                    PlanTypeName = context.getResources ().getString (R.string.Proverbs);

                }
                else if (PlanType.equalsIgnoreCase ("Genesis")) {
                    PlanTypeName = context.getResources ().getString (R.string.Genesis);

                }
                else if (PlanType.equalsIgnoreCase ("Luke")) {
                    PlanTypeName = context.getResources ().getString (R.string.Luke);

                }
                else if (PlanType.equalsIgnoreCase ("1 Corinthians")) {
                    PlanTypeName = context.getResources ().getString (R.string.Corinthians1);

                }
                else if (PlanType.equalsIgnoreCase ("Isaiah")) {
                    PlanTypeName = context.getResources ().getString (R.string.Isaiah);

                }
                else if (PlanType.equalsIgnoreCase ("Acts")) {

                    PlanTypeName = context.getResources ().getString (R.string.Acts);

                }
            }
            if (PlanStart) {
                // The three stored dates must be in day/month/year form. A wrongly formatted value
                // throws ParseException, which the inner catch handles, and the empty builder is
                // returned.
                SimpleDateFormat dateFormat = new SimpleDateFormat ("dd/MM/yyyy");
                String LastDate = prefs.getString ("lastdayofappopen", null);
                String FirstDate = prefs.getString ("planstartdate", null);
                String LastDayOfPlan = prefs.getString ("planlastdate", null);
                // This is the current time including time of day, so the day counts below are
                // measured from now rather than from midnight.
                Date currentDate1 = new Date ();

                try {
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);


                    Date LastDate1 = dateFormat.parse (LastDate);
                    Date FirstDate1 = dateFormat.parse (FirstDate);
                    Date LastDayOfPlan1 = dateFormat.parse (LastDayOfPlan);

                    // A reminder is built only when the last app-open date lies inside the plan,
                    // with both ends inclusive. Otherwise the empty builder is returned.
                    if (FirstDate1.getTime () <= LastDate1.getTime () && LastDate1.getTime () <= LastDayOfPlan1.getTime ()) {
                        // Days since the app was last opened. A value up to 3 gives a plain
                        // reminder, and a larger value adds the number of missed days to the
                        // expanded text.
                        int diff = daysBetween (LastDate1, currentDate1);
                        if (diff <= 3) {
                            // Plan day number, counted from 1, so a plan started 3 days ago gives
                            // Day 4. The title joins Day, this number, BibleReading, the plan name
                            // and Plan.
                            int diff1 = daysBetween (FirstDate1, currentDate1) + 1;
                            Resources res = context.getResources ();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                // Android 8 and above need a channel. Creating a channel whose id
                                // already exists keeps the existing channel instead of adding a
                                // second one, so running this on every alarm is harmless.
                                NotificationChannel mChannel = new NotificationChannel ("ID", "id", importance);
                                mNotificationManager.createNotificationChannel (mChannel);
                                mBuilder = new NotificationCompat.Builder (context).setContentIntent (intent).setChannelId("ID").setSmallIcon (R.drawable.icon).setContentTitle (context.getResources ().getString (R.string.Day) + " " +
                                        diff1 + " " + context.getResources ().getString (R.string.BibleReading) + " " + PlanTypeName + context.getResources ().getString (R.string.Plan)).setLargeIcon (BitmapFactory.decodeResource (res, R.drawable.icon)).setStyle(new NotificationCompat.BigTextStyle ().bigText(PlanTypeName)).setContentText(PlanTypeName);

                            } else {
                                mBuilder = new NotificationCompat.Builder (context).setContentIntent (intent).setSmallIcon (R.drawable.icon).setContentTitle (context.getResources ().getString (R.string.Day) + " " +
                                        diff1 + " " + context.getResources ().getString (R.string.BibleReading) + " " + PlanTypeName + context.getResources ().getString (R.string.Plan)).setLargeIcon (BitmapFactory.decodeResource (res, R.drawable.icon)).setStyle(new NotificationCompat.BigTextStyle ().bigText(PlanTypeName)).setContentText(PlanTypeName);

                            }
                            // Tapping the notification dismisses it.
                            mBuilder.setAutoCancel(true);
                        }
                        else {
                            // Same day number as the other branch. For example, a plan started 10
                            // days ago with the last open 5 days ago gives Day 11 and a
                            // missed-days count of 5.
                            int diff1 = daysBetween (FirstDate1, currentDate1) + 1;
                            Resources res = context.getResources ();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel mChannel = new NotificationChannel ("ID", "id", importance);
                                mNotificationManager.createNotificationChannel (mChannel);
                                // setContentText is called twice, and the later call with the plan
                                // name sets the collapsed text. The BigTextStyle keeps the itis,
                                // day-count and ReadingNotify sentence, which shows when the
                                // notification is expanded.
                                mBuilder = new NotificationCompat.Builder (context).setContentIntent (intent).setChannelId("ID").setSmallIcon (R.drawable.icon).setContentTitle (context.getResources ().getString (R.string.Day) + " " +
                                        diff1 + " " + context.getResources ().getString (R.string.BibleReading) + " " + PlanTypeName + context.getResources ().getString (R.string.Plan)).setContentText (context.getResources ().getString (R.string.itis) + " " + diff +
                                        " " + context.getResources ().getString (R.string.ReadingNotify)).setLargeIcon (BitmapFactory.decodeResource (res, R.drawable.icon)).setStyle(new NotificationCompat.BigTextStyle ().bigText (context.getResources ().getString (R.string.itis) + " " + diff +
                                        " " + context.getResources ().getString (R.string.ReadingNotify))).setContentText(PlanTypeName);
                            }
                            else{
                                mBuilder = new NotificationCompat.Builder (context).setContentIntent (intent).setSmallIcon (R.drawable.icon).setContentTitle (context.getResources ().getString (R.string.Day) + " " +
                                        diff1 + " " + context.getResources ().getString (R.string.BibleReading) + " " + PlanTypeName + context.getResources ().getString (R.string.Plan)).setContentText (context.getResources ().getString (R.string.itis) + " " + diff +
                                        " " + context.getResources ().getString (R.string.ReadingNotify)).setLargeIcon (BitmapFactory.decodeResource (res, R.drawable.icon)).setStyle(new NotificationCompat.BigTextStyle ().bigText (context.getResources ().getString (R.string.itis) + " " + diff +
                                        " " + context.getResources ().getString (R.string.ReadingNotify))).setContentText(PlanTypeName);
                            }
                            mBuilder.setAutoCancel(true);
                        }
                    }
                } catch (ParseException ex)
                {
                    ex.printStackTrace();
                }

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return mBuilder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Reminders stay on unless false has been stored under "readingnotify".
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext ());
        boolean ReadingNotify = sharedPref.getBoolean ("readingnotify", true);
        if (ReadingNotify) {
            Intent intent1 = new Intent(context, SplashActivity.class);
            // The "readingplan" extra marks this launch as coming from the reminder. CLEAR_TOP
            // closes activities above an existing SplashActivity in the task instead of stacking a
            // new one.
            intent1.putExtra("readingplan", true );
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // notificationId serves as the request code, so every alarm reuses the same
            // PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE supplies
            // the mutability flag that Android 12 and above demand.
            PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationHelper.notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder nb = createNotification(context, contentIntent);
            Notification notification = nb.build();
            // An icon of 0 means createNotification left the builder empty, so nothing is posted
            // for this alarm.
            if (notification.icon == 0) {
                return;
            }
            // Deliver the notification

            NotificationManager mNotifyManager = NotificationHelper.getNotificationManager(context);
            // Posting under the fixed notificationId replaces the previous reminder instead of
            // adding another.
            mNotifyManager.notify(NotificationHelper.notificationId, notification);
        }
    }
}
