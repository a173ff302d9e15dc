/*
 * Sets up the chat screen on top of BaseActvity: ImmersionBar styles the status bar white with
 * dark icons, and then the layout is set.
 */
package com.lanrebex.umeapp.ui.activity.message

import com.gyf.barlibrary.ImmersionBar
import android.os.Bundle
import com.lanrebex.umeapp.R
import com.tencent.qcloud.tim.uikit.base.BaseActvity

class ChartImActivity :BaseActvity() {
    lateinit var mImmersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.0F)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()
        setContentView(R.layout.activity_im_chart)
    }


    override fun onDestroy() {
        // mImmersionBar is lateinit, so this relies on onCreate having assigned it.
        mImmersionBar.destroy()
        super.onDestroy()
    }
}
