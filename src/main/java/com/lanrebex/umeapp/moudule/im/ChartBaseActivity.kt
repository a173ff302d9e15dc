package com.lanrebex.umeapp.moudule.im

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's screens (BaseActivity extends it): an AppCompatActivity, so every screen has
 * the support fragment manager, view models and permission callbacks.
 */
open class ChartBaseActivity : AppCompatActivity()
