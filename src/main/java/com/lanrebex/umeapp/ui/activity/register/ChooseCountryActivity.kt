/*
 * Shows a country picker. Three parallel string arrays (abbreviation, English name, area code) are
 * merged into one list of CountryBean rows, with a single-letter header row inserted wherever the
 * first letter of the name changes. The same list backs both the adapter and the
 * CountrySelectCallback, so a row's position indexes both alike. A WaveSideBar jumps the list to
 * the header that matches a touched letter, and a PinnedHeaderItemDecoration is added to the list.
 */
package com.lanrebex.umeapp.ui.activity.register

import app.support.IntentFactory
import com.gyf.barlibrary.ImmersionBar
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.ResourceIds
import com.gjiazhe.wavesidebar.WaveSideBar
import com.lanrebex.umeapp.R
import com.lanrebex.umeapp.base.BaseActivity
import com.lanrebex.umeapp.business.bean.CountryBean
import com.lanrebex.umeapp.ui.adapter.LinearRecyclerAdapter
import com.lanrebex.umeapp.ui.view.PinnedHeaderItemDecoration
import com.lanrebex.umeapp.ui.view.PinnedHeaderRecyclerView

class ChooseCountryActivity : BaseActivity() {
    lateinit var mImmersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var title=getString(R.string.choose_country_activity_title)
        setActivityTitleText(title)
        setContentView(R.layout.activity_choose_country)

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.0F)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()
        var selectTitle=getString(R.string.select_country_title)
        setActivityTitleText(selectTitle)
        var countryListView=findViewById<PinnedHeaderRecyclerView>(ResourceIds.countryList)
        val layoutManager=LinearLayoutManager(this)
        countryListView.layoutManager=layoutManager

        var abbreviation=resources.getStringArray(R.array.abbreviation)
        var countryEn=resources.getStringArray(R.array.country_en)
        var areaCode=resources.getStringArray(R.array.area_code)

        var mData:ArrayList<CountryBean> = ArrayList()

        // The arrays are joined by index, so they must be the same length; if any length differs,
        // no rows are built and the list stays empty.
        if(abbreviation.size==countryEn.size && countryEn.size==areaCode.size){
            for(index in countryEn.indices){

                // Each name must be non-empty, because substring(0,1) on an empty string throws.
                // The first entry always gets a header, taken as written with no upper-casing.
                if(index==0){
                    mData.add(CountryBean(countryEn[index].substring(0,1)))//添加A到顶部
                    mData.add(CountryBean(countryEn[index],areaCode[index],abbreviation[index]))//添加第一个国家
                }else{
                    var firstLetter=countryEn[index].substring(0,1).toUpperCase()
                    var previousFirstLetter=countryEn[index-1].substring(0,1).toUpperCase()

                    var currentCountryFirstLetter=countryEn[index].substring(0,1)

                    // Example: the names Afghanistan, Albania and Bahamas give header A,
                    // Afghanistan, Albania, header B, Bahamas. Names starting with Á or Í never
                    // open a new header, so their rows follow the preceding header.
                    if(firstLetter!=previousFirstLetter && currentCountryFirstLetter !="Á" && currentCountryFirstLetter != "Í"){
                        mData.add(CountryBean(currentCountryFirstLetter))//添加具体国家分类用的字母
                    }
                    mData.add(CountryBean(countryEn[index],areaCode[index],abbreviation[index]))//添加具体国家
                }
            }
        }

        // The anonymous object adds nothing to CountrySelectCallback; it is handed the same mData
        // that the adapter shows.
        val adapter=LinearRecyclerAdapter(mData,object : CountrySelectCallback(mData, this){

        })

        countryListView.adapter=adapter
        countryListView.addItemDecoration(PinnedHeaderItemDecoration())

        val sideBar=findViewById<WaveSideBar>(ResourceIds.side_bar)
        sideBar.setOnSelectIndexItemListener(object : WaveSideBar.OnSelectIndexItemListener{
            override fun onSelectIndexItem(letter: String) {
               // Walks the adapter's rows in order and scrolls the first one whose non-empty tag
               // equals the touched letter to the very top (offset 0); if no tag matches, the list
               // does not move.
               for ((i, bean) in adapter.countries.withIndex()) {
                   if(!TextUtils.isEmpty(bean.tag)){
                       if (bean.tag.equals(letter)) {
                           //滚动到该字母对应的位置
                           (countryListView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                           return
                       }
                   }

               }
            }

        })

        sideBar.setLazyRespond(true)
    }
    override fun onDestroy() {
        mImmersionBar.destroy()
        super.onDestroy()

    }

    /**
     * What a tapped row casts its listener to: the list the rows were built from (indexed by the
     * row's position) and the screen to close once the picked country is posted.
     */
    open class CountrySelectCallback(@JvmField val countries: ArrayList<CountryBean>, @JvmField val activity: ChooseCountryActivity) :
        LinearRecyclerAdapter.OnCountrySelectListener {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(IntentFactory.createIntent(context, ChooseCountryActivity::class.java, *arrayOf()))
        }
    }
}
