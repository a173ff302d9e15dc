/*
 * Builds a fixed preview of a chat conversation. After styling the status bar, it inflates one
 * layout per row type (matched pair header, hint, time stamp, incoming text, outgoing text), fills
 * in placeholder avatars and text, and appends each row to the chartList LinearLayout. Rows appear
 * in the order of the addView calls, so reordering those calls reorders the screen. The
 * ImmersionBar created in onCreate is kept in a field so onDestroy can release it, and the
 * companion launch opens this screen from any Context.
 */
package com.lanrebex.umeapp.ui.activity.message

import app.support.IntentFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.barlibrary.ImmersionBar
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ids.ResourceIds
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity

class ChatMainActivity :BaseActivity(){
    lateinit var mImmersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.0F)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()
        setContentView(R.layout.activity_chart_main)

        setActivityTitleText("name")

        // Inflating with a null parent means the row's root layout_* attributes are ignored; the
        // LinearLayout gives the row default params when it is added below.
        var view:View=LayoutInflater.from(this).inflate(R.layout.item_chat_title_mate,null,false)
        var imageView1=view.findViewById<ImageView>(R.id.head1)
        var imageView2=view.findViewById<ImageView>(R.id.head2)

        // Both header avatars load the same bundled image, cropped to a circle by Glide's
        // CircleCrop transform.
        Glide.with(this)
            .load(R.mipmap.search_result_head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView1)

        Glide.with(this)
            .load(R.mipmap.search_result_head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView2)

        findViewById<LinearLayout>(ResourceIds.chartList).addView(view)

        var hintView:View=LayoutInflater.from(this).inflate(R.layout.item_chart_hint,null,false)
        findViewById<LinearLayout>(ResourceIds.chartList).addView(hintView)

        var timeView:View=LayoutInflater.from(this).inflate(R.layout.item_chat_time,null,false)
        findViewById<LinearLayout>(ResourceIds.chartList).addView(timeView)

        // The incoming and outgoing rows use different layouts but share the view ids head and
        // content, so the same lookup code fills either side.
        var personRow:View=LayoutInflater.from(this).inflate(R.layout.item_chat_person_text,null,false)
        var personimage=personRow.findViewById<ImageView>(R.id.head)
        var itemmsg=personRow.findViewById<TextView>(R.id.content)
        itemmsg.text="Don't send your whatspp id to each others, so as not to be deceived."
        Glide.with(this)
            .load(R.mipmap.search_result_head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(personimage)
        findViewById<LinearLayout>(ResourceIds.chartList).addView(personRow)

        var myRow:View=LayoutInflater.from(this).inflate(R.layout.item_chat_my_text,null,false)
        var myimage=myRow.findViewById<ImageView>(R.id.head)
        var myitemmsg=myRow.findViewById<TextView>(R.id.content)
        myitemmsg.text="Don't send your whatspp id to each others, so as not to be deceived."
        Glide.with(this)
            .load(R.mipmap.search_result_head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(myimage)

        findViewById<LinearLayout>(ResourceIds.chartList).addView(myRow)
    }


    override fun onDestroy() {
        mImmersionBar.destroy()
        super.onDestroy()
    }

    companion object {
        fun launch(context: Context) {
            // Spreading an empty array passes no extra arguments to IntentFactory.createIntent.
            context.startActivity(IntentFactory.createIntent(context, ChatMainActivity::class.java, *arrayOf()))
        }
    }
}
