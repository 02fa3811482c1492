package com.soltanex.global.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.soltanex.global.model.Message;
import com.soltanex.marathibible.R;

import app.core.DateUtils;
import app.model.User;


import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MessageView extends LinearLayout {

    /**
     * Filled in when the upload succeeds, from the uploaded image's download link.
     */
    Uri shareUri;
    String shareUrl;
    RelativeLayout messageLayout,imageLayout;
    RelativeLayout cardView;
    private TextView senderText;
    private ImageView image;
    ImageView arrow,secondArrow,shareButton;
    private EmojiconTextView messageText;
    private TextView messengerText,dateTextView;
    /**
     * Resource id read from android:layout in the constructor and inflated in onFinishInflate.
     */
    private int layoutRes;
    /**
     * Created on each share tap; dismissed when the upload fails, when the Picasso load fails, or
     * just before the chooser opens.
     */
    ProgressDialog progressDialog;

    private TextView timeText;
    Context context;

    FirebaseStorage storage;
    StorageReference storageRef;
    FirebaseApp firebaseApp;


    /**
     * The two-argument constructor is the one used when the view is inflated from XML. The
     * attributes must be read here so that layoutRes is known before onFinishInflate.
     */
    public MessageView(Context context,AttributeSet aSet) {
        super(context, aSet);
        readAttributes(context,aSet);
        super.setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates layoutRes with this view as parent, so every findViewById below searches the
        // newly added children.
        inflate(getContext(),layoutRes,this);
        context = FacebookSdk.getApplicationContext();
        dateTextView = findViewById(R.id.dateTextView);
        messageText = findViewById(R.id.messageTextView);
        messengerText = findViewById(R.id.messengerTextView);
        timeText = (TextView)findViewById(R.id.timeTextView);

        messageLayout = findViewById(R.id.globalMessageLayout);
        senderText = findViewById(R.id.imgSender);
        image = findViewById(R.id.img);
        imageLayout = findViewById(R.id.imageLayout);
        arrow = findViewById(R.id.idfArrow);
        secondArrow = findViewById(R.id.idfArrow1);
        cardView=findViewById(R.id.card_view1);
        shareButton = findViewById(R.id.share);


         // Each tap on the image shows or hides the share button.
         image.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
        try {
            if (shareButton.getVisibility() == View.VISIBLE) {
                shareButton.setVisibility(GONE);
            } else {
                shareButton.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
});

        // Uploads the shown image to storage, then shares it from its storage link
        shareButton.setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View v) {

        // Each share uploads a new object under "chat_photos" with a random UUID name, so earlier
        // uploads are never overwritten.
        firebaseApp = FirebaseApp.getInstance();
        storage = FirebaseStorage.getInstance(firebaseApp);
        storageRef = storage.getReference("chat_photos").child(UUID.randomUUID().toString());

        // The drawing cache is the image view as currently drawn, so what gets uploaded is the
        // shown picture, compressed as JPEG at quality 100.
        image.setDrawingCacheEnabled(true);
        image.buildDrawingCache();
        Bitmap bitmap = image.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();

        shareButton.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Share Image");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.show();

        // A failed upload only closes the dialog. On success, the download URL is passed to
        // shareImage, which downloads that image again and shares it.
        UploadTask uploadTask = storageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                progressDialog.dismiss();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                shareUri = taskSnapshot.getDownloadUrl();
                shareUrl = String.valueOf(shareUri);
                shareImage(shareUrl);

            }
        });
    }
});

    }
    /**
     * Shows the card, the second arrow and the image, then lets Glide load the URL. Once Glide
     * knows the target size, the callback resizes the image view.
     */
    private void loadImage(String url) {
                try {
                if (image != null) {
                    cardView.setVisibility(VISIBLE);
                    secondArrow.setVisibility(VISIBLE);
                    image.setVisibility(VISIBLE);
                    Glide.with(getContext()).
                            load(url).
                            into(image).
                            getSize(new SizeReadyCallback() {
                                @Override public void onSizeReady(int width, int height) {

                                    double heightRatio;
                                    // heightRatio is just the reported width, so the height
                                    // ignores the reported height and the picture comes out
                                    // square: width 300 gives newHeight 300. Both are pixels, as
                                    // is the 80 top margin.
                                    heightRatio = width * 1.0;



                                    int newHeight = (int) heightRatio;
                                    Log.d("Height",newHeight+"");
                                    Log.d("Width",width+"");

                                    // New RelativeLayout params replace the ones from XML, so the
                                    // image keeps only this size and the top margin.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,newHeight);
                                   layoutParams.setMargins(0,80, 0, 0);
                                    image.setLayoutParams(layoutParams);

                                }
                            });
                }
                else {
                    image.setVisibility(View.GONE);
                    senderText.setVisibility(GONE);
                    messageLayout.setVisibility(VISIBLE);
                    imageLayout.setVisibility(GONE);
                    secondArrow.setVisibility(GONE);
                    cardView.setVisibility(GONE);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }



    } // Load Image


    /**
     * Reads android:layout from the XML attributes; index 0 matches the single entry in
     * attrsArray. A missing attribute falls back to the destination merge layout. recycle returns
     * the TypedArray once the value is read.
     */
    private void readAttributes(Context context, AttributeSet aSet) {
        if (aSet == null)
            return;
        int[] attrsArray = new int[] {
                android.R.attr.layout, // 0
        };
        TypedArray typedArray = context.obtainStyledAttributes(aSet,attrsArray);

        layoutRes = typedArray.getResourceId(0, R.layout.merge_global_message_item_destination);

        typedArray.recycle();
    }

    /**
     * Loads the uploaded image's URL with Picasso into a Target. When the bitmap arrives, it is
     * saved to a file and sent with ACTION_SEND through a chooser.
     */
    private void shareImage(String url) {
        Target target = new Target(){

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmap(bitmap));
                    progressDialog.dismiss();
                    ((Activity) getContext()).startActivity(Intent.createChooser(shareIntent, "Share Image Via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                progressDialog.dismiss();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.get()
                .load(url)
                .into(target);
        // Picasso keeps its Target only weakly, so storing it as the view's tag keeps it alive
        // until the load finishes.
        image.setTag(target);

    }

    /**
     * Uses the same prefix test as bind. Image messages show the image area and the sender caption
     * and hide the text bubble; other messages hide every image part.
     */
    public void bindMedia(Message message) {

        if(message.getMessageText().startsWith("https://firebasestorage.googleapis.com/") || message.getMessageText().startsWith("content://")) {
                imageLayout.setVisibility(VISIBLE);
                loadImage(message.getMessageText());
                senderText.setVisibility(VISIBLE);
                messageLayout.setVisibility(GONE);
        }
        else {
            image.setVisibility(View.GONE);
            senderText.setVisibility(GONE);
            imageLayout.setVisibility(GONE);
            messageLayout.setVisibility(VISIBLE);
            cardView.setVisibility(GONE);
            secondArrow.setVisibility(GONE);
        }


    }

    /**
     * The message name is read by DateUtils as both date and time. The date header is set only
     * when the inflated layout has a dateTextView, and reads "Today" when the local date string
     * equals today's date formatted dd/MM/yyyy.
     */
    public void bind(User user, Message message)    {
        try {


            String name = message.getName();

            if (dateTextView != null) {
                String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                String storedDate = DateUtils.toLocalDate(name);


                if (todayDate.equals(storedDate))
                    dateTextView.setText("Today");
                else
                    dateTextView.setText(DateUtils.toLocalDate(name));

            }


            if (message.getMessageText().startsWith("https://firebasestorage.googleapis.com/") || message.getMessageText().startsWith("content://")) {
                bindMedia(message);
            } else {
                imageLayout.setVisibility(GONE);
                messageLayout.setVisibility(VISIBLE);
                image.setVisibility(View.GONE);
                senderText.setVisibility(GONE);
                secondArrow.setVisibility(GONE);
                messageText.setText(message.getMessageText());
            }



            messengerText.setText(user.getName());

            // The caption shown over images copies the sender name just set above.
            senderText.setText(messengerText.getText());
            timeText.setText(DateUtils.toLocalTime(name));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Writes the bitmap as PNG to the app's external Pictures folder, under a name built from the
     * current milliseconds. PNG is lossless, so the quality of 90 has no effect. Returns null when
     * writing throws IOException.
     */
    public Uri saveBitmap(Bitmap bitmap)  {
        Uri bmpUri=null;
        FileOutputStream out = null;
        try {
            File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Shared through the app's FileProvider: a file:// URI may not leave the app.
            bmpUri = FileProvider.getUriForFile(getContext(), "com.soltanex.marathibible.fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return bmpUri;
    }


}
