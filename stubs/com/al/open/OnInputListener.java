/* Stand-in for SplitEditTextView (com.al.open, not served by the registry): told of each change to the code typed and when all its digits are in */
package com.al.open;

public interface OnInputListener {
    void onInputChanged(String text);

    void onInputFinished(String content);
}
