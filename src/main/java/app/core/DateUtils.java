/*
 * Converts the app's slash-separated UTC timestamp strings into local date and time text, and
 * loads profile images from Firebase Storage into circular views with Glide. nowUtc writes
 * year/month/day/hour/minute/second in UTC. toLocalDate and toLocalTime read only the first five
 * of those fields and return null when the text cannot be parsed.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static String nowUtc() {
        // For example, 5:07:09 pm UTC on 3 March 2021 becomes "2021/03/03/17/07/09".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * Adds the default zone's offset at the parsed instant before formatting as day/month/year, so
     * a late-UTC time can fall on the next calendar day.
     */
    public static String toLocalDate(String utcDateString) {
        long time;
        String localDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm");
        try {
            time = sdf.parse(utcDateString).getTime();
            long now = time + TimeZone.getDefault().getOffset(time);
            sdf = new SimpleDateFormat("dd/MM/yyyy");
            localDate = sdf.format(now);
        } catch (ParseException e) {
            return localDate;
        }
        return localDate;
    }

    public static String toLocalTime(String utcDateString) {
        long time;
        String localTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm");
        try {
            time = sdf.parse(utcDateString).getTime();

            // Offsets are split into whole hours and leftover minutes, which carry the same sign.
            // For +5:30, hrs=5 and min=30, so UTC 20:45 gives 1245+330=1575, and 1575 mod 1440 is
            // 135, which is 02:15. For -3:30, UTC 01:10 gives 70-210=-140, which wraps to 1300,
            // which is 21:40.
            long hrs = TimeZone.getDefault().getOffset(time) / (60 * 60 * 1000) % 24;
            long min = TimeZone.getDefault().getOffset(time) / (60 * 1000) % 60;

            // Takes the hour and minute straight from the slash-separated fields at index 3 and
            // index 4.
            String[] arr = utcDateString.split("/");
            long utcH = Long.parseLong(arr[3]);
            long utcM = Long.parseLong(arr[4]);

            // Shift by the offset in minutes so minutes carry into hours and negative offsets wrap around
            long localMinutes = ((utcH * 60 + utcM + hrs * 60 + min) % (24 * 60) + 24 * 60) % (24 * 60);
            long localH = localMinutes / 60;
            long localM = localMinutes % 60;
            localTime = localH + ":" + localM;
            // Pads each part to two digits, so hour 2 and minute 5 become "02:05".
            if (localH < 10) {
                if (localM < 10) {
                    localTime = "0" + localH + ":" + "0" + localM;
                } else {
                    localTime = "0" + localH + ":" + localM;
                }
            } else {
                if (localM < 10) {
                    localTime = localH + ":" + "0" + localM;
                }
            }
        } catch (ParseException e) {
            return localTime;
        }
        return localTime;
    }

    public static void loadThumbnail(String url, CircleImageView imageView, Context context) {
        // Behaves the same as loadProfileImage.
        loadProfileImage(url, imageView, context);
    }

    /**
     * url is the photo's object name in Storage, as the uploads store it; the view gets the image
     * at its download URL. No name, or no such object, leaves the view as it is.
     */
    public static void loadProfileImage(String url, final CircleImageView imageView, final Context context) {
        if (url == null) {
            return;
        }
        FirebaseStorage.getInstance().getReference().child(url).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                // Glide ties the load to the lifecycle of the given context.
                Glide.with(context).load(uri).into(imageView);
            }
        });
    }
}
