/*
 * Hosts the add-error-question screen by placing a full-screen web page into a child container and
 * keeping the native state in a shared view model. onCreateView fills the view model from the
 * activity intent and the fragment arguments, inflates the binding, adds the web fragment and
 * attaches the bridge. After that, onViewCreated turns webJsFunction events into trigger events
 * that are dispatched to the page. The back key and updateSubjectAndGrade both hand off to the
 * view model using mBinding, so they rely on the view having been created first.
 */
package com.sybenor.sybenor.correct.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sybelio.library.framgent.trigger.JsCustomEventMessage
import com.sybenor.sybenor.BR
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.utils.JztCorrectBridge
import com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel
import com.sybenor.sybenor.databinding.JztCorrectAdderrorFragmentBinding
import com.sybenor.sybenor.webkit.NativeCallJsFunctionNames
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment

/**
 * 加错题入口
 */
class JztCorrectAddErrorFragment : Fragment{
    constructor()
    val viewModel by viewModels<JztCorrectAddErrorFragmentViewModel>()
    var webFragment: CommonWebViewFragment? = null
    var webBridge: JztCorrectBridge? = null
    lateinit var mBinding: JztCorrectAdderrorFragmentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleOnBackPressed在 onStart() 到 onStop() 的状态下有效
        activity?.onBackPressedDispatcher?.addCallback(this@JztCorrectAddErrorFragment){
            // 返回键交由 viewModel 处理
            viewModel.onBackClick(mBinding.root)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 生命周期管理
        lifecycle.addObserver(viewModel)
        // 加错题要根据科目对应地址加载web页面 这里使用当前选中科目的URL
        viewModel.selectedSubjectUrl.value = requireActivity().intent?.getStringExtra("selectedSubjectUrl")
        // 当前图片
        viewModel.curImageData.value = arguments?.getParcelable<Parcelable>("imageData") as? JztCorrectImageData
        // 多道裁剪时题目列表
        viewModel.cropMoreModeTopicDatas.value = (arguments?.getSerializable("cropMoreModeTopicDatas") as? ArrayList<JztCorrectOcrData.QueDetail>)?.apply {
            // Clears the flag on every question so that none starts out selected; a missing list
            // stays null.
            forEach {
                it._selected = false
            }
        }

        // Falls back to an empty string when "bussId" is absent.
        viewModel.currentSource = arguments?.getString("bussId")?:""
        mBinding = DataBindingUtil.inflate(inflater, R.layout.jzt_correct_adderror_fragment,container,false)
        mBinding.setVariable(BR.viewmodel,viewModel)
        mBinding.lifecycleOwner = this
        // The URL may be null if the intent has no "selectedSubjectUrl" extra; on later view
        // recreation the call returns early because the web fragment is already added.
        loadWebUrl(viewModel.selectedSubjectUrl.value)
        // The bridge is built once and reused, but it is registered with the web fragment again on
        // each view creation.
        if (webBridge == null){
            webBridge = JztCorrectBridge(this)
        }
        webFragment?.registerJsBridge(webBridge)
        return mBinding.root
    }

    override fun onDestroyView() {
        mBinding.unbind()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // 判断是否需要重新加载第一页添加错题的数据
        viewModel.loadDataIfFirst(requireContext())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 需要执行js脚本回调
        viewModel.webJsFunction.observe(viewLifecycleOwner){ pair ->
            pair?.let {
                // 触发事件
                val triggerEvent = JsCustomEventMessage.buildTriggerEvent(
                    it.first, arrayOf(it.second)
                )
                // 回调web页面 触发事件
                webFragment?.callBackJsFunction(
                    NativeCallJsFunctionNames.dispatchEventCallback,
                    arrayOf(triggerEvent)
                )
            }
        }

        // The emitted height itself is unused; any change only forces a relayout of the web root
        // view.
        viewModel.bottomDragHeight.observe(viewLifecycleOwner){
            // 不知道为什么需要手动触发一下上层父容器的布局更新 不然会丢失视图
            webFragment?.webRootView()?.requestLayout()
        }
    }

    /**
     * 这一步科目年级已经ok了
     */
    fun updateSubjectAndGrade(subject:String?,grade:String?){
        // 新增批注图层到预览图层
        viewModel.addErrorBook(mBinding.previewCropView,subject,grade)
    }

    /**
     * 将 web 页面加载到 webFragment 容器中
     */
    fun loadWebUrl(url: String?){
        // The same web fragment instance is kept across view recreation. Once it is added,
        // it stays in place and is not added again.
        if (webFragment == null){
            // 全屏隐藏导航栏
            webFragment = CommonWebViewFragment()
            webFragment?.showNavigationBar(false)
        }
        // Prevents a second add of the same instance, which the fragment manager would reject.
        if (webFragment?.isAdded == true) return
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        // Arguments must be set before the add so the web fragment can read "load_url" when it is
        // created.
        webFragment?.arguments = Bundle().apply {
            putString("load_url",url)
        }
        webFragment?.let {
            transaction.add(R.id.webFragment, it, "correct_adderror_web_fragment")
        }
        transaction.addToBackStack("correct_adderror_web_fragment")
        // Allows the commit even after state has been saved, at the risk of the add being lost on
        // restore.
        transaction.commitAllowingStateLoss()
    }
}
