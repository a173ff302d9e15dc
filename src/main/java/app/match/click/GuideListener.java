package app.match.click;

import com.lanrebex.umeapp.ui.adapter.Match.HomePageFragment;

/**
 * Both callbacks are empty, and the fragment argument is not stored.
 */
public class GuideListener implements a.e.a.a.d_2 {
    public GuideListener(HomePageFragment fragment) {
    }

    @Override
    public void a(a.e.a.a.b movableView) {

    }

    @Override
    public void b(a.e.a.a.b movableView) {

    }
}
