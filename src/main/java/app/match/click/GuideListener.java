/*
 * Listener handed to the lead_slide guide; the constructor ignores the fragment and both callbacks
 * are empty, so showing or removing the guide triggers nothing.
 */
package app.match.click;

import com.app.hubert.library.Controller;
import com.app.hubert.library.OnGuideChangedListener;
import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;

public class GuideListener implements OnGuideChangedListener {
    public GuideListener(HomePageFragment fragment) {
    }

    @Override
    public void onShowed(Controller movableView) {

    }

    @Override
    public void onRemoved(Controller movableView) {

    }
}
