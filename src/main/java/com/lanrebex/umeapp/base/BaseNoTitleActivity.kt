/*
 * Same as BaseActivity, but the title bar is hidden after creation.
 */
package com.lanrebex.umeapp.base

import android.os.Bundle

open class BaseNoTitleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityBarVisibility(false)
    }

}
