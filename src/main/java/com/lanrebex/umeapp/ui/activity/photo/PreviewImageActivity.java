/*
 * Shows the activity_preview_img layout and nothing more; it reads no extras and sets no result.
 */
package com.lanrebex.umeapp.ui.activity.photo;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanrebex.umeapp.R;
import com.lanrebex.umeapp.base.BaseActivity;

public class PreviewImageActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img);

    }
}
