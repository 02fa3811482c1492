package com.soltanex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Geocoder;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import ads.AdManager;
import com.soltanex.marathibible.R;
import java.util.List;

public class HomePageActivity extends AppCompatActivity {

    ImageView bannerImage;
    RelativeLayout bibleLayout;
    public static String bibleKey ="bible";
    DrawerLayout drawerLayout;
    Context appContext;
    private Geocoder geocoder;
    List<String> bookNames;
    String[] bookNames2;

    String lastQuery ="";
    String lastResult ="";

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The drawer is toggled on every click, before the position is checked, so even
            // positions that do nothing still open or close it.
            if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
                drawerLayout.closeDrawer(Gravity.LEFT);
            }else{
                drawerLayout.openDrawer(Gravity.LEFT);
            }

            @SuppressWarnings("rawtypes")
            Class myActivity = null;
            Intent obj=null;
            if(position==0)
                myActivity = NotificationSettingsActivity.class;
            else if(position==1)
                myActivity = SettingsActivity.class;
            else if(position==2){
                Intent get_started = new Intent(HomePageActivity.this, AboutusActivity.class);
                // Request code 5 marks the result coming back from the About screen.
                startActivityForResult(get_started,5);
                return;
            }
            else if(position==3){
                obj = new Intent(Intent.ACTION_VIEW,Uri.parse(AdManager.websiteUrl));
            }
            else if(position==4){
                reloadContent();
                return;
            } else if(position==5){
                obj = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.soltanex.marathibible"));
                obj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }else if(position==6){
                String recipient = "";
                String[] recipientList = { recipient };
                String subject = getResources().getString(R.string.app_name)+" 2.8";
                String content = getString(R.string.facebooktxt1)+"<br/><br/>"+
                        getString(R.string.facebooktxt2)+"<br/>"+
                        getString(R.string.facebooktxt3);
                // A bare mailto: URI with ACTION_SENDTO limits the chooser to mail apps; the
                // recipient travels in EXTRA_EMAIL.
                obj = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                obj.putExtra(Intent.EXTRA_EMAIL,recipientList);
                obj.putExtra(Intent.EXTRA_SUBJECT, subject);
                // Html.fromHtml turns the <br/> markup into line breaks in the mail body.
                obj.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

                startActivity(Intent.createChooser(obj, getResources().getString(R.string.app_name)+" "));

                return;
            }else if(position==7){
                String recipient = "support@vendor.example";
                String[] recipientList = { recipient };
                String brand = android.os.Build.MODEL;
                String version = android.os.Build.VERSION.RELEASE;

                String subject = "Feedback:" + getResources().getString(R.string.app_name)+" 2.8";

                // Device model and Android version are put in the body so feedback names the phone
                // it came from.
                String content = "I am using "+getResources().getString(R.string.app_name)+" 2.8 on an "+brand+" running android version "+version+"<br><br><br>";
                obj = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                obj.putExtra(Intent.EXTRA_EMAIL,recipientList);
                obj.putExtra(Intent.EXTRA_SUBJECT, subject);
                obj.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));

                startActivity(Intent.createChooser(obj, getResources().getString(R.string.app_name)+" "));

                return;
            }else if(position==8){
                String text = getString(R.string.facebooktxt1)+"<br/><br/>"+
                        getString(R.string.facebooktxt2)+"<br/>"+
                        getString(R.string.facebooktxt3);
                // Every '~' in the resource text is shown as a space in the shared text.
                text = text.replace('~',' ');
                // The share text is sent as text/plain, so the HTML tags in the string resources
                // are stripped and each <br/> becomes a newline.
                text = text.replace("<font><strong><small>","").replace("</small></strong></font>","").replace("<br/>","\n").replace("<b/>","");
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT,text);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share,"Share Application "+ getResources().getString(R.string.app_name)+" 2.8"));
                return;
            }
            else if(position==9){
                obj = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:EXAMPLEPUB"));
                obj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else {
                return;
            }

            // Only positions 0 and 1 set myActivity; positions 3, 5 and 9 arrive here with obj
            // already built, so obj is never null at startActivity.
            if(myActivity!=null){
                obj = new Intent(HomePageActivity.this,
                        myActivity);
            }

            startActivity(obj);
        }
    }

    private class BookListAdapter extends BaseAdapter {
        Context context;
        String[] titles;

        public BookListAdapter(Context context, String[] categories) {
            this.context = context;
            titles = categories;
        }

        public int getCount() {
            // One row per title; getItem and getItemId give no data, so callers must use the
            // position.
            return titles.length;
        }

        public Object getItem(int item) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            // The inflater comes from the activity's appContext, not the adapter's own context
            // field.
            final LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A new row is inflated on every call, so any recycled convertView passed in is
                // replaced.
                convertView = inflater.inflate(R.layout.menuadapter, parent,
                        false);

            final RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.adapterlayout);
            r.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ImageView img=(ImageView)convertView.findViewById(R.id.imgmenu);

            final TextView txtMenu=(TextView)convertView.findViewById(R.id.menutxt);
            txtMenu.setText(titles[position]);

            return convertView;
        }
    }

}
