package com.lanrebex.umeapp.moudule.im;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat module's fragments (TUIKit's BaseFragment): a plain support fragment.
 */
public class BaseFragment extends Fragment {
}
