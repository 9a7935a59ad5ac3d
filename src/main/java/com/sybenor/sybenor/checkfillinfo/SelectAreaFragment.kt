/*
 * Shows a province, city and county picker and saves the chosen area. On view setup it starts
 * loading top-level regions and observes the view model for region data, error toasts, save
 * results and the loading state. SelectAreaView calls setSelectedRegions with the chosen regions.
 * That call builds the area text and then either stores a temporary location and leaves, or asks
 * the view model to save. A true save result calls onAreaSelected, which subclasses override to
 * change what happens next.
 */
package com.sybenor.sybenor.checkfillinfo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.ext.dismissDialog
import com.sybenor.sybenor.ext.navigateUpOrFinish
import com.sybenor.sybenor.ext.showLoadingDialog
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.flutter.FlutterEventBridge
import message.EventMessage
import com.sybenor.sybenor.model.AddressModel
import com.sybenor.sybenor.model.UserInfoData

open class SelectAreaFragment : BaseFragment() {

    private var titleBar: CustomTitleBar? = null
    private var areaView: SelectAreaView? = null
    private var errorView: FrameLayout? = null
    /**
     * Built in setSelectedRegions and passed to onAreaSelected when the save succeeds.
     */
    private var areaText: String = ""
    private var provinceRegion: AddressModel.Region? = AddressModel.Region()
    private var cityRegion: AddressModel.Region? = AddressModel.Region()
    private var countyRegion: AddressModel.Region? = AddressModel.Region()

    private val viewModel: SelectAreaViewModel by lazy {
        ViewModelProvider(this).get(SelectAreaViewModel::class.java)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleBar = view.findViewById(R.id.checkInfoTitleBar)
        titleBar?.apply {
            setMiddleTitle("请选择城市")
        }
        titleBar?.apply {
            setTitleClickListener(object : CustomTitleBar.TitleClickListener {
                override fun onLeftClick() {
                    this@SelectAreaFragment.navigateUpOrFinish()
                }

                override fun onRightClick() {

                }

                override fun onRightImageClick() {
                }
            })
        }
        areaView = view.findViewById(R.id.checkInfoAreaView)
        errorView = view.findViewById(R.id.checkInfoErrorView)
        areaView?.fragment = this

        // Fetches the first level, with parent code 0, as soon as the view is ready.
        loadRegions(0, 1)
        viewModel.regionData.observe(viewLifecycleOwner, EventObserver {
            // Region data is forwarded to the area view, which holds this fragment as a back
            // reference.
            areaView?.onDataLoaded(it)
        })

        viewModel.editErrorPageData.observe(viewLifecycleOwner, EventObserver {
            showToast(it)
        })

        viewModel.saveResultLiveData.observe(viewLifecycleOwner, EventObserver {
            // Only a true save result moves on; a false one leaves the screen as it is.
            if (it) {
                onAreaSelected(areaText)
            }
        })
        viewModel.getLoadStatus().observe(viewLifecycleOwner, Observer {
            // A null loading value is ignored, so the dialog is neither shown nor dismissed.
            it?.let { loading ->
                if (loading) {
                    showLoadingDialog(requireActivity())
                } else {
                    dismissDialog()
                }
            }
        })

    }

    /**
     * Joins the region names into areaText and then chooses between two paths.
     */
    fun setSelectedRegions(
            province: AddressModel.Region?,
            city: AddressModel.Region?,
            country: AddressModel.Region?
    ) {

        val stringBuilder = StringBuilder()
        provinceRegion = province
        cityRegion = city
        countyRegion = country
        stringBuilder.append(provinceRegion?.name)
        if (cityRegion?.name != null) {
            val city = cityRegion?.name
            // City and county names that are empty or the literal "null" are skipped. For example,
            // province "A", city "B" and county "" give "AB".
            if (!TextUtils.isEmpty(city) && "null" != city) {
                stringBuilder.append(city)
            }
        }
        if (countyRegion?.name != null) {
            val county = countyRegion?.name
            if (!TextUtils.isEmpty(county) && "null" != county) {
                stringBuilder.append(county)
            }
        }
        areaText = stringBuilder.toString()

        // remove both reads and clears the "needRequest" flag, so it affects only one selection.
        // When it is set, nothing is saved: the location is stored under "tempCheckedArea" with
        // missing codes as 0, and the fragment leaves.
        if (ObjectRegistry.remove("needRequest") != null) {
            val location = UserInfoData.Location()
            location.provinceCode = province?.code ?: 0
            location.provinceName = province?.name
            location.cityCode = city?.code ?: 0
            location.cityName = city?.name
            location.countyCode = country?.code ?: 0
            location.countyName = country?.name

            ObjectRegistry.put("tempCheckedArea", location)
            navigateUpOrFinish()
        } else {
            // The save uses the level from getLevel, so subclasses decide which level is sent.
            viewModel.saveArea(provinceRegion, cityRegion, countyRegion, getLevel())
        }

    }

    fun loadRegions(parentCode: Int?, level: Int) {
        // A null parentCode throws here because of the non-null assertion.
        viewModel.fetchRegions(parentCode!!, level)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_area
    }

    /**
     * Defaults to level 0; CheckInfoSelectAreaFragment overrides this with 1.
     */
    open fun getLevel(): Int {
        return 0
    }

    open fun onAreaSelected(areaString: String) {

        // Default handling sends the area text to Flutter as a "modifyArea" event and then leaves
        // the screen.
        FlutterEventBridge.getInstance().sendEvent(EventMessage.create("modifyArea", areaString))
        navigateUpOrFinish()
    }

    // The lazy property's own private getter already takes the JVM name getViewModel.
    @JvmName("selectAreaViewModel")
    fun getViewModel(): SelectAreaViewModel {
        return viewModel
    }

    /**
     * Lets subclasses reach the title bar set up in onViewReady.
     */
    protected fun getTitleBar(): CustomTitleBar? {
        return titleBar
    }

    protected fun setTitleBar(titleBar: CustomTitleBar?) {
        this.titleBar = titleBar
    }
}
