/*
 * List item view whose inner layout is chosen by the android:layout attribute in XML and inflated
 * into itself in onFinishInflate; bindUser then shows the user's name.
 */
package com.soltanex.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.model.User;

import com.soltanex.marathibible.R;

public class UserView extends FrameLayout {

    private int layoutResId;
    private TextView nameView;

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readLayoutAttribute(context, attrs);
    }

    private void readLayoutAttribute(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout});
            // With no layout attribute set, the default item layout is used. The array is recycled
            // once it has been read.
            layoutResId = array.getResourceId(0, R.layout.merge_users_item_view);
            array.recycle();
        }
    }

    public void bindUser(User user) {
        nameView.setText(user.getName());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), layoutResId, this);

        // nameView is null until this runs, so bindUser works only after inflation.
        nameView = (TextView) findViewById(R.id.nameTextView);
    }
}
