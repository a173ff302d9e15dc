/* Stand-in for TUIKit's BaseActvity (no registry serves TUIKit): the base of TUIKit's screens, a plain AppCompatActivity. */
package com.tencent.qcloud.tim.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActvity extends AppCompatActivity {
}
