/*
 * Builds four share-card pages for a ViewPager, each showing the same cleaned verse text over a
 * different design image. It turns the current page into a PNG and shares it together with a
 * shortened Firebase dynamic link. instantiateItem relies on the inflater set only by the
 * verse-text constructor, while share relies on hostContext and activity set only by the other
 * constructor. The two instances exchange data through static fields: page layouts recorded per
 * position by one are captured by the other.
 */
package com.soltanex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import ads.AdManager;

import com.soltanex.marathibible.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SharePagerAdapter extends PagerAdapter {
	Context hostContext;
	Context context;
	Activity activity;
	int[] designDrawables = { R.drawable.firstdesign, R.drawable.seconddesign, R.drawable.thirddesign, R.drawable.fourthdesign };
	LayoutInflater inflater;
	/**
	 * Static, so values set through one constructor are seen by every instance; the first
	 * constructor writes book, chapter and verse, and the second writes verseText.
	 */
	static String verseText;
	static int book;
	static int chapter;
	static int verse;

	/**
	 * One list per page position: instantiateItem appends that page's outer layout, and shareImage
	 * captures element 0 of the list for the current page.
	 */
	static  ArrayList<RelativeLayout> firstPageLayouts= new ArrayList<RelativeLayout>();
	static  ArrayList<RelativeLayout> secondPageLayouts= new ArrayList<RelativeLayout>();
	static  ArrayList<RelativeLayout> thirdPageLayouts= new ArrayList<RelativeLayout>();
	static  ArrayList<RelativeLayout> fourthPageLayouts= new ArrayList<RelativeLayout>();
	static  ArrayList<RelativeLayout> capturedLayouts;
	private static String shareBaseUrl = "https://share.example/";
	
	public SharePagerAdapter(Context hostContext, Activity activity, int book, int chapter, int verse) {
		super();
		this.hostContext = hostContext;
		this.activity = activity;
		this.book = book;
		this.chapter = chapter;
		this.verse = verse;
	}	

	public SharePagerAdapter(Context context, String verseText) {
		this.context = context;
		this.verseText = verseText;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Clearing here makes element 0 of each list the first page built since this adapter was
		// made.
		firstPageLayouts.clear();
		secondPageLayouts.clear();
		thirdPageLayouts.clear();
		fourthPageLayouts.clear();
	}

	@Override
	public int getCount() {
		return designDrawables.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are returned as the inflated root, so page_item's root must be a RelativeLayout
		// for this cast and the one in destroyItem.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView = inflater.inflate(R.layout.page_item, container, false);
		RelativeLayout relativelayout = itemView.findViewById(R.id.relativelayout);
		RelativeLayout relativelayouticons = itemView.findViewById(R.id.relativelayouticons);
		ImageView imageView = itemView.findViewById(R.id.imageView);
		TextView textview = itemView.findViewById(R.id.textview);
		TextView textview1 = itemView.findViewById(R.id.textview1);
		TextView textview2 = itemView.findViewById(R.id.textview2);
		TextView textview3 = itemView.findViewById(R.id.textview3);
		RelativeLayout relativelayout1 = itemView.findViewById(R.id.relativelayout0);
		RelativeLayout relativelayout2 = itemView.findViewById(R.id.relativelayout1);
		LinearLayout relativelayout3 = itemView.findViewById(R.id.relativelayout2);
		RelativeLayout relativelayout4 = itemView.findViewById(R.id.relativelayout3);

		// Each newline becomes a blank line, e.g. "a\nb" turns into "a \n\nb". Tildes become
		// spaces, bold and small markup is stripped, "<br>" is removed and "<br/>" becomes a
		// newline.
		String plainText = replaceTildes(verseText).replace("\n", " \n\n");
		plainText = plainText.replace('~', ' ');

		plainText = plainText.replace("<font><strong><small>", "").replace("</small></strong></font>", "");		
		plainText = plainText.replace("<br/>", "\n");
		plainText = plainText.replace("</b>", "").replace("<br>", "").replace("<b>", "").replace("<b/>", "");
		
		// the first two characters are replaced by a single space
		plainText = " " + plainText.substring(1);
		// Together with the line above, this drops the first three characters and puts one space
		// in front: "abcdef" becomes " bcdef" and then " cdef". Text shorter than two characters
		// makes substring throw.
		plainText = " " + plainText.substring(2); 

		// Each position shows one of the four text views and one of the four overlay layouts and
		// hides the rest; position 3 also forces white text.
		if (position == 0) {
			textview.setVisibility(View.VISIBLE);
			textview1.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
			textview3.setVisibility(View.GONE);	
			
			relativelayout1.setVisibility(View.VISIBLE);
			relativelayout2.setVisibility(View.GONE);
			relativelayout3.setVisibility(View.GONE);
			relativelayout4.setVisibility(View.GONE);
			
			textview.setText(plainText);
		}else if (position == 1) {
			textview1.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
			textview3.setVisibility(View.GONE);
			
			relativelayout1.setVisibility(View.GONE);
			relativelayout2.setVisibility(View.VISIBLE);
			relativelayout3.setVisibility(View.GONE);
			relativelayout4.setVisibility(View.GONE);
			
			textview1.setText(plainText);
		} else if (position == 2) {
			textview2.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
			textview1.setVisibility(View.GONE);
			textview3.setVisibility(View.GONE);
			
			relativelayout1.setVisibility(View.GONE);
			relativelayout2.setVisibility(View.GONE);
			relativelayout3.setVisibility(View.VISIBLE);
			relativelayout4.setVisibility(View.GONE);
			
			textview2.setText(plainText);
		} else if (position == 3) {
			textview3.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
			textview1.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);	
			
			relativelayout1.setVisibility(View.GONE);
			relativelayout2.setVisibility(View.GONE);
			relativelayout3.setVisibility(View.GONE);
			relativelayout4.setVisibility(View.VISIBLE);
			
			textview3.setTextColor(Color.parseColor("#ffffff"));
			textview3.setText(plainText);
		}
		imageView.setImageResource(designDrawables[position]);

		if(position==0)
			firstPageLayouts.add(relativelayout);
		else if(position==1)
			secondPageLayouts.add(relativelayout);
		else if(position==2)
			thirdPageLayouts.add(relativelayout);
		else if(position==3)
			fourthPageLayouts.add(relativelayout);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	/**
	 * Needs hostContext and activity from the first constructor, and a page already instantiated
	 * at currentPos so its list has an element 0.
	 */
	public void share(int currentPos) {			
		shareImage(currentPos);	
	}
	
	private String replaceTildes(String originalStr) {
		
		try {
			// A null input throws inside the try and is returned as null.
			originalStr=originalStr.replace('~', ' ');		
		} catch (Exception e) {
		}
		
		return originalStr;
	}
	

	private void shareImage(int currentPos){
		String fileName = null;
		// A currentPos outside 0 to 3 leaves capturedLayouts with its previous value.
		if(currentPos==0) {
			capturedLayouts = new ArrayList<RelativeLayout>(firstPageLayouts);
		}else if(currentPos==1) {
			capturedLayouts = new ArrayList<RelativeLayout>(secondPageLayouts);
		}else if(currentPos==2) {
			capturedLayouts = new ArrayList<RelativeLayout>(thirdPageLayouts);
		}else if(currentPos==3) {
			capturedLayouts = new ArrayList<RelativeLayout>(fourthPageLayouts);
		}
		
		File imagePath = null;
		try {
			File dir = new File(hostContext.getCacheDir() + "/images");

			// The images folder is emptied and recreated so it holds only the new PNG.
			if (dir.exists()) {
				deleteRecursively(dir);
			}
			imagePath = new File(hostContext.getCacheDir() + "/images");
			imagePath.mkdirs();
			Bitmap bmp = null;
			// The drawing cache must be enabled before getDrawingCache renders the layout into a
			// bitmap.
			capturedLayouts.get(0).setDrawingCacheEnabled(true);
			bmp = Bitmap.createBitmap(capturedLayouts.get(0).getDrawingCache()); 
	        
	        if (bmp != null) {
				// The file name comes from the current date and time with spaces, commas and
				// colons removed; its exact text depends on the device locale.
				String now = DateFormat.getDateTimeInstance().format(new Date());
				now = now.replace(" ", "");
				now = now.replace(",", "");
				now = now.replace(":", "");
				fileName = "image"+now+".png";
				FileOutputStream fos = new FileOutputStream(imagePath + "/"+fileName);
		        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		        fos.close();
			}
   	 	} catch (IOException e) {
			e.printStackTrace();		
		}
        
		try {		
			File dir = new File(hostContext.getCacheDir() + "/images");
			// File.delete does not remove a directory that still holds files, so the PNG written
			// above remains.
			if (dir.exists()) {
				dir.delete();
			}
			imagePath = new File(hostContext.getCacheDir() + "/images");
			// If no PNG was written, fileName is null and this constructor throws
			// NullPointerException; the catch at the end of the method handles it, so nothing is
			// shared.
			File newFile = new File(imagePath, fileName);
			// getUriForFile needs a FileProvider declared with this authority whose paths include
			// the cache images folder, and throws IllegalArgumentException otherwise.
			Uri contentUri = FileProvider.getUriForFile(hostContext, "com.soltanex.marathibible.fileprovider", newFile);
			try {
				final Uri finalContentUri = contentUri;
				// The long link carries book, chapter and verse joined by double tildes;
				// shortening runs asynchronously, and the listener is tied to activity.
				com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().createDynamicLink()
					    .setLongLink(Uri.parse(shareBaseUrl+"?link=http://www.links.example/redirect?"+book+"~~"+chapter+"~~"+verse+"&apn=" + "com.soltanex.marathibible"))
						.buildShortDynamicLink()
						.addOnCompleteListener(activity,
					    new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.dynamiclinks.ShortDynamicLink>() {
					      @Override
					      public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.dynamiclinks.ShortDynamicLink> task) {
					        // The chooser is started only when task.isSuccessful() is true; otherwise a
					        // warning is logged and nothing is shared.
					        if (task.isSuccessful()) {
					          Uri shortLink = task.getResult().getShortLink();				          
					          task.getResult().getPreviewLink();	
					          Intent intent = null;
							  if (contentUri != null) {
						          intent = new Intent();
						          intent.setAction(Intent.ACTION_SEND);
						          // Allows startActivity from hostContext even when it is not an
						          // Activity.
						          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						          // temp permission for receiving app to read this file

						          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						          // Only the MIME type is set here; the file itself travels in
						          // EXTRA_STREAM.
						          intent.setDataAndType(null, hostContext.getContentResolver().getType(finalContentUri));
						          intent.putExtra(Intent.EXTRA_STREAM, finalContentUri);
									String shareText= AdManager.getShortShareText(hostContext);
									shareText=shareText.replace("<br/>", "\n");
						          intent.putExtra(Intent.EXTRA_TEXT, shareText+"\n"+shortLink);
									hostContext.startActivity(Intent.createChooser(intent, "Share from "+hostContext.getResources().getString(R.string.app_name)));
							  }
					        } else {
					          try {
								Log.w("Share error", "Caught");
							} catch (Exception e) {
								e.printStackTrace();
							}
					        }
					      }
					    });
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	
	/**
	 * Deletes depth-first, removing children before their directory. The first failed deletion
	 * stops the walk and returns false, and a null or missing path also returns false.
	 */
	public static boolean deleteRecursively(File dir) {
	    if (dir!= null && dir.isDirectory())
	    {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++)
	        {
	            boolean success = deleteRecursively(new File(dir, children[i]));
	            if (!success)
	            {
	                return false;
	            }
	        }
	        return dir.delete();
	    } else if(dir!= null && dir.isFile()) {
	        return dir.delete();
	    } else {
	        return false;
	    }
	}
}
