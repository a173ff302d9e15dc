/*
 * Click handler that opens the audio call activity from the given service.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.lanrebex.umeapp.moudule.im.FloatVideoWindowService;
import com.lanrebex.umeapp.moudule.im.TRTCAudioCallActivity;

public class FloatCallClickListener implements View.OnClickListener {
    public final FloatVideoWindowService service;
    public FloatCallClickListener(FloatVideoWindowService service) {
        this.service = service;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service, TRTCAudioCallActivity.class);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
