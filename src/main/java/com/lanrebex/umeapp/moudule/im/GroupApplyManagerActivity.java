/*
 * Shows the join applications of the group whose GroupInfo arrives in the intent extras under
 * "groupInfo", handing it to GroupApplyManagerLayout. When a screen started with request code 1
 * returns RESULT_OK with an "apply" item, the item goes to the layout to handle.
 */
package com.lanrebex.umeapp.moudule.im;

import app.chat.ui.GroupApplyItem;
import app.chat.ui.GroupInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanrebex.umeapp.R;

public class GroupApplyManagerActivity extends Activity {
    public GroupApplyManagerLayout layout;
    public GroupInfo groupInfo;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_apply_manager_activity);
        // The content view is set before this check; with no extras the activity finishes, leaving
        // layout and groupInfo null.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        layout = findViewById(R.id.group_apply_manager_layout);
        groupInfo = (GroupInfo)getIntent().getExtras().getSerializable("groupInfo");
        layout.setDataSource(groupInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; a result that is not OK, or has no "apply" item, returns
        // without touching the layout.
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                GroupApplyItem item = (GroupApplyItem) data.getSerializableExtra("apply");
                if (item == null) {
                    return;
                }
                layout.handleApply(item);

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
