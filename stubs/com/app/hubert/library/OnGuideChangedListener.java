/* Stand-in for NewbieGuide 1.x (com.app.hubert.library, not served by the registry): told when a guide shows and when it is removed */
package com.app.hubert.library;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
