package com.soltanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import com.soltanex.marathibible.R;

/**
 * Background picker for a verse image, started by DefaultImageShareActivity with "text", "book",
 * "chap" and "verse". Tile 0 picks a photo from the gallery, the others are bundled backgrounds;
 * a tap opens ImageShareActivity with those extras plus "image" (the drawable) and "pos" (the tile).
 */
public class ImageGridViewSelector extends AppCompatActivity {

    static final int[] images = {R.drawable.gallery_tile, R.drawable.share_bg1, R.drawable.share_bg2, R.drawable.share_bg3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int position) {
                return images[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImageGridViewSelector.this);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AdManager.dpToPixels(ImageGridViewSelector.this, 150)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(images[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageGridViewSelector.this, ImageShareActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("image", images[position]);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        setContentView(grid);
    }
}
