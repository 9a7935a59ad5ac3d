/*
 * Embedded three-level region picker for province, city and county. It shares one list adapter
 * across the levels and fetches each level through the hosting SelectAreaFragment. Picking a
 * province or city stores it, asks the host for its children and records the pending step in
 * currentStep. Replies go to onDataLoaded, which installs the list and sets currentLevel, the
 * value the next click is read against. Choosing a county, or reaching a parent with no children,
 * reports the path to the host through setSelectedRegions, and the tab labels and their dot and
 * line indicators are recoloured at each step to mark the level being chosen.
 */
package com.sybenor.sybenor.checkfillinfo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.mine.adapter.SelectAddressAdapter
import com.sybenor.sybenor.model.AddressModel

class SelectAreaView : FrameLayout, View.OnClickListener {

    /** 省级 text view */
    private var provinceTextView: TextView? = null

    /** 市级 text view */
    private var cityTextView: TextView? = null

    /** 县区级 text view */
    private var countyTextView: TextView? = null

    /** 省级 text view 底部点 */
    private var provinceDotTip: TextView? = null

    /** 省级 text view 底部线 */
    private var provinceLineTip: TextView? = null

    /** 市级 text view 底部点 */
    private var cityDotTip: TextView? = null

    /** 市级 text view 底部线 1 */
    private var cityLine1Tip: TextView? = null

    /** 市级 text view 底部线 2 */
    private var cityLine2Tip: TextView? = null

    /** 县区级 text view 底部点 */
    private var countyDotTip: TextView? = null

    /** 县区级 text view 底部线 */
    private var countyLineTip: TextView? = null

    /** 选择的标题 text view */
    private var titleView: TextView? = null
    /** 宿主页面，用于加载区域数据和回传选择结果 */
    var fragment: BaseFragment? = null
    /**
     * One adapter whose contents are swapped between provinces, cities and counties; click
     * positions index into whatever it currently holds.
     */
    private var adapter: SelectAddressAdapter? = null
    /**
     * Level of the adapter's current list (0 before the first list); item clicks are interpreted
     * by this, not by currentStep.
     */
    private var currentLevel = 0
    /**
     * Choices so far; picking a province clears selectedCity and picking a city clears
     * selectedCounty.
     */
    private var selectedProvince: AddressModel.Region? = null
    private var selectedCity: AddressModel.Region? = null
    private var selectedCounty: AddressModel.Region? = null
    private var titleText: String? = null
    /**
     * Pending load: 0 before any request, so the first reply is treated as provinces; 2 after
     * loadCities, 3 after loadCounties; nothing here sets it back to 0.
     */
    private var currentStep = 0

    /**
     * City and county share the values 2 and 3 that are stored in currentStep and passed to
     * loadRegions.
     */
    private val LEVEL_PROVINCE = 1
    private val LEVEL_CITY = 2
    private val LEVEL_COUNTY = 3

    /**
     * Province list kept for the province tab; only showProvinceList writes it, and it stays empty
     * until the first province reply.
     */
    private var regionList: List<AddressModel.Region> = ArrayList()

    /**
     * All three constructors run initViews, so the layout and listeners exist however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * 展示省级列表
     *
     * @param provinceList
     */
    private fun showProvinceList(provinceList: List<AddressModel.Region>) {
        // Resets all three labels to prompts and highlights only the province tab, whatever was
        // picked before; the selected regions are left as they are.
        regionList = provinceList
        adapter?.setRegions(provinceList)
        titleView?.text = titleText
        currentLevel = LEVEL_PROVINCE
        provinceTextView?.text = "请选择省"
        cityTextView?.text = "请选择市"
        countyTextView?.text = "请选择区/县"

        provinceTextView?.setTextColor(Color.parseColor("#FF135CFF"))
        provinceDotTip?.setBackgroundResource(R.drawable.address_dot_red_bg)
        provinceLineTip?.setBackgroundColor(Color.parseColor("#CCD1E0"))

        cityLine1Tip?.setBackgroundColor(Color.parseColor("#CCD1E0"))
        cityDotTip?.setBackgroundResource(R.drawable.address_dot_black_bg)
        cityTextView?.setTextColor(Color.parseColor("#444444"))

        countyTextView?.setTextColor(Color.parseColor("#444444"))
        cityLine2Tip?.setBackgroundColor(Color.parseColor("#CCD1E0"))
        countyLineTip?.setBackgroundColor(Color.parseColor("#CCD1E0"))
        countyDotTip?.setBackgroundResource(R.drawable.address_dot_black_bg)
    }


    /**
     * 加载市级列表
     *
     * @param provinceId
     */
    @SuppressLint("CheckResult")
    private fun loadCities(provinceId: Int?) {
        // The step is set before the request so that onDataLoaded treats the reply as cities; if
        // the host is not a SelectAreaFragment, the cast gives null and nothing loads, though
        // currentStep is already 2.
        currentStep = 2
        val selectArea = fragment as? SelectAreaFragment
        selectArea?.loadRegions(provinceId, 2)
    }

    /**
     * 加载县区级列表
     *
     * @param cityId
     */
    @SuppressLint("CheckResult")
    private fun loadCounties(cityId: Int?) {
        // Blanks the county label; after a city click the handler writes the prompt back, but from
        // the county tab it stays blank until a county is picked.
        countyTextView?.text = ""
        currentStep = 3
        val selectArea = fragment as? SelectAreaFragment
        selectArea?.loadRegions(cityId, 3)
    }

    /**
     * 初始化视图、列表和点击监听
     */
    private fun initViews() {
        // The close button and title are hidden, but the close listener is still attached.
        View.inflate(context, R.layout.dialog_select_address, this)
        val closeBtn = findViewById<ImageView>(R.id.select_address_close_btn)
        closeBtn.visibility = View.GONE
        closeBtn.setOnClickListener(this)
        titleView = findViewById(R.id.select_address_title)
        titleView?.visibility = View.GONE
        provinceTextView = findViewById(R.id.select_address_pro_tv)
        provinceDotTip = findViewById(R.id.select_address_pro_tv_dot_tip)
        provinceLineTip = findViewById(R.id.select_address_pro_tv_line_tip)
        cityDotTip = findViewById(R.id.select_address_city_tv_dot_tip)
        cityLine1Tip = findViewById(R.id.select_address_city_tv_line1_tip)
        cityLine2Tip = findViewById(R.id.select_address_city_tv_line2_tip)
        cityTextView = findViewById(R.id.select_address_city_tv)
        countyTextView = findViewById(R.id.select_address_county_tv)
        countyDotTip = findViewById(R.id.select_address_county_tv_dot_tip)
        countyLineTip = findViewById(R.id.select_address_county_tv_line_tip)
        val recyclerView = findViewById<RecyclerView>(R.id.select_address_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        provinceTextView?.setOnClickListener(this)
        cityTextView?.setOnClickListener(this)
        countyTextView?.setOnClickListener(this)
        adapter = SelectAddressAdapter()
        recyclerView.adapter = adapter
        // A province or city pick records the choice, requests the next level and restyles the
        // tabs to highlight the level now being chosen; a county pick completes the selection.
        adapter?.setOnItemClickListener { view, i ->
            if (i > (adapter?.getRegions()?.size ?: -1)) {
                return@setOnItemClickListener
            }
            if (currentLevel == LEVEL_PROVINCE) {
                selectedProvince = adapter?.getRegions()?.get(i)
                // currentLevel stays LEVEL_PROVINCE until onDataLoaded installs cities, so the
                // adapter keeps showing provinces in the meantime.
                loadCities(selectedProvince?.code)
                selectedCity = null
                provinceTextView?.text = selectedProvince?.name
                cityTextView?.text = "请选择市"
                countyTextView?.text = "请选择区/县"
                provinceTextView?.setTextColor(Color.parseColor("#444444"))
                countyTextView?.setTextColor(Color.parseColor("#444444"))


                provinceDotTip?.setBackgroundResource(R.drawable.address_dot_red_bg)
                provinceLineTip?.setBackgroundColor(Color.parseColor("#FF135CFF"))

                cityLine1Tip?.setBackgroundColor(Color.parseColor("#FF135CFF"))
                cityDotTip?.setBackgroundResource(R.drawable.address_dot_red_bg)
                cityTextView?.setTextColor(Color.parseColor("#FF135CFF"))

                cityLine2Tip?.setBackgroundColor(Color.parseColor("#CCD1E0"))
                countyLineTip?.setBackgroundColor(Color.parseColor("#CCD1E0"))
                countyDotTip?.setBackgroundResource(R.drawable.address_dot_black_bg)




            } else if (currentLevel == LEVEL_CITY) {
                selectedCity = adapter?.getRegions()?.get(i)
                loadCounties(selectedCity?.code)
                selectedCounty = null
                cityTextView?.text = selectedCity?.name
                countyTextView?.text = "请选择区/县"
                provinceTextView?.setTextColor(Color.parseColor("#444444"))

                provinceDotTip?.setBackgroundResource(R.drawable.address_dot_red_bg)
                provinceLineTip?.setBackgroundColor(Color.parseColor("#FF135CFF"))

                cityLine1Tip?.setBackgroundColor(Color.parseColor("#FF135CFF"))
                cityDotTip?.setBackgroundResource(R.drawable.address_dot_red_bg)
                cityTextView?.setTextColor(Color.parseColor("#444444"))

                countyTextView?.setTextColor(Color.parseColor("#FF135CFF"))
                cityLine2Tip?.setBackgroundColor(Color.parseColor("#FF135CFF"))
                countyLineTip?.setBackgroundColor(Color.parseColor("#FF135CFF"))
                countyDotTip?.setBackgroundResource(R.drawable.address_dot_red_bg)


            } else if (currentLevel == LEVEL_COUNTY) {
                selectedCounty = adapter?.getRegions()?.get(i)
                countyTextView?.text = selectedCounty?.name
                val province = selectedProvince
                val city = selectedCity
                val county = selectedCounty
                // The host is notified only when all three levels are set.
                if (province != null && city != null && county != null) {
                    notifySelected(province, city, county)
                    onSelectFinished()
                }

            }
        }
    }


    /**
     * 更新区域选择列表
     *
     * @param list
     * @param stateValue
     */
    @Synchronized
    private fun setRegionList(list: List<AddressModel.Region>, stateValue: Int) {
        // Adapter contents and level change together, so later clicks are read against the list
        // just shown; regionList is untouched and keeps the provinces.
        adapter?.setRegions(list)
        currentLevel = stateValue
    }

    /**
     * 通知地址被选择
     *
     * @param province
     * @param city
     * @param country
     */
    private fun notifySelected(province: AddressModel.Region?,
                               city: AddressModel.Region?,
                               country: AddressModel.Region?) {
        // Null city or county means the chosen parent had no children; if the host is not a
        // SelectAreaFragment, nothing is reported.
        val selectArea = fragment as? SelectAreaFragment
        selectArea?.setSelectedRegions(province, city, country)
    }



    /**
     * 地址选择完成时被调用
     */
    fun onSelectFinished() {

    }

    /**
     * 根据当前加载步骤处理地址数据
     *
     * @param addressModel
     */
    fun onDataLoaded(addressModel: AddressModel?) {
        // Step 0 shows provinces and ignores a null or empty reply. Steps 2 and 3 show a non-empty
        // list at the next level, while an empty reply ends the pick at the parent; e.g. a
        // province with no cities is reported as (province, null, null).
        when (currentStep) {
            0 ->{
                addressModel?.regions?.let {list->
                    list.nullIfEmptyList()?.let { showProvinceList(it) }
                }
            }
            2 ->{
                val list = addressModel?.regions?.nullIfEmptyList()
                if (list != null){
                    setRegionList(list,LEVEL_CITY)
                }else{
                    // currentLevel stays at the parent's level here, and onSelectFinished is not
                    // called, unlike on the county click path.
                    notifySelected(selectedProvince,null,null)
                }
            }
            3 ->{
                val list = addressModel?.regions?.nullIfEmptyList()
                if (list != null){
                    setRegionList(list,LEVEL_COUNTY)
                }else{
                    notifySelected(selectedProvince,selectedCity,null)
                }
            }
        }
    }


    /**
     * The province tab redisplays the stored list without loading; the city and county tabs
     * re-request the children of the current selection and do nothing when that parent is null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_address_pro_tv -> showProvinceList(regionList)
            R.id.select_address_city_tv -> {
                selectedProvince?.let { loadCities(it.code) }
            }
            R.id.select_address_county_tv -> {
                selectedCity?.let { loadCounties(it.code) }
            }
            R.id.select_address_close_btn -> onSelectFinished()
        }
    }

}
