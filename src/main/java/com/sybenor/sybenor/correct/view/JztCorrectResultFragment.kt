/*
 * Hosts a correction-result screen that shows a cropped question preview and an embedded web page
 * inside a bottom drag layout. Record id and source are read when the view is created, and loading
 * starts on resume through the view model. Once the view model publishes a non-empty topic list, a
 * single CommonWebViewFragment is added with a URL built from the view model state, and a
 * JztCorrectBridge holding those topics is attached to it. Later view model events are either
 * forwarded to the page as JavaScript events or trigger a relayout of the web view.
 */
package com.sybenor.sybenor.correct.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sybelio.library.framgent.trigger.JsCustomEventMessage
import com.sybelio.logger.YrLogger
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.utils.JztCorrectBridge
import com.sybenor.sybenor.correct.utils.UrlUtils
import com.sybenor.sybenor.correct.viewmodel.JztCorrectResultFragmentViewModel
import com.sybenor.sybenor.databinding.JztCorrectResultFragmentBinding
import com.sybenor.sybenor.webkit.NativeCallJsFunctionNames
import com.sybenor.sybenor.webkit.WebCallback
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment

class JztCorrectResultFragment : Fragment() {

    val viewModel by viewModels<JztCorrectResultFragmentViewModel>()

    lateinit var mBinding: JztCorrectResultFragmentBinding

    var webFragment: CommonWebViewFragment? = null

    var resultController: JztCorrectBridge? = null

    /**
     * Picks the first topic whose queIndex matches; if the list is null or nothing matches,
     * nothing is selected.
     */
    fun highlightQuestion(queIndex:Int){
        val queData =
            viewModel.cropMoreModeTopicDatas.value?.firstOrNull {
                it?.queIndex == queIndex
            }
        queData?.let {
            viewModel.doSelectTopic(mBinding.previewCropView,it,false,false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed; while it is active, back presses go to the view model instead of the default
        // handling.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            viewModel.onBackClick(mBinding.root)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered before any view model state is filled, so the view model receives lifecycle
        // events from the start.
        lifecycle.addObserver(viewModel)
        viewModel.totalAndCorrectResultUrl.value = requireActivity().intent?.getStringExtra("resultHalfUrl")
        val recordId1 = requireActivity().intent?.getStringExtra("bussId")?: ""
        val recordId2 = arguments?.getString("bussId")?:""
        // The activity intent wins when non-empty; for example, an intent value of "" and an
        // argument of "42" give "42".
        viewModel.recordId = if(recordId1.isEmpty()) recordId2 else recordId1
        val source1 = requireActivity().intent?.getStringExtra("source")?: ""
        val source2 = arguments?.getString("source")?:""
        // Same precedence as the record id: the intent value is used unless it is empty.
        viewModel.currentUrl = if(source1.isNotEmpty()) source1 else source2
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.jzt_correct_result_fragment,
            container,
            false
        )
        // 15 is the generated binding id of the view model variable
        mBinding.setVariable(15, viewModel)
        mBinding.lifecycleOwner = this
        return mBinding.root
    }

    override fun onDestroyView() {
        mBinding.unbind()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so keeping the load to a single run is left to the view model.
        viewModel.loadDataOnce(requireContext())
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each pair becomes one trigger event, with the first value as the event and the second as
        // its single argument; events arriving before the web fragment exists are dropped.
        viewModel.webJsFunction.observe(viewLifecycleOwner) {
            it?.let {
                val message = JsCustomEventMessage.buildTriggerEvent(it.first, arrayOf(it.second))
                webFragment?.callBackJsFunction(
                    NativeCallJsFunctionNames.dispatchEventCallback,
                    message
                )
            }
        }

        // Any non-null height change makes the web view measure itself again to fit the drag
        // layout.
        viewModel.bottomDragHeight.observe(viewLifecycleOwner) {
            it?.run {
                webFragment?.getWebView()?.requestLayout()
            }
        }

        viewModel.cropMoreModeTopicDatas.observe(viewLifecycleOwner){
            // An empty or null list leaves the screen without a web page.
            if(it != null && it.isNotEmpty()){
                createWebFragment(
                    UrlUtils.appendParams(
                        viewModel.totalAndCorrectResultUrl.value,
                        "queType=${viewModel.pageType.value}&source=${viewModel.currentUrl}"
                    )
                )
                if(resultController == null){
                    // The bridge is created only once, but it is set again and its topics are
                    // replaced on each emission.
                    resultController = JztCorrectBridge(this@JztCorrectResultFragment)
                }
                webFragment?.setBridge(resultController)
                resultController?.queDetails = it
            }
        }
    }

    fun createWebFragment(url:String?){
        // Guarded so the first URL sticks; later calls do nothing while the fragment reference is
        // kept.
        if(webFragment == null){
            YrLogger.e("JztCorrectResultFragment", "createWebFragment")
            webFragment = CommonWebViewFragment().apply {
                setOnViewCreatedListener(object : WebCallback {
                    override fun onCallback() {
                        // Runs only after the web fragment has a view, so the drag layout never
                        // receives a web view that has not been created.
                        mBinding.bottomDragLayout.setWebview(webFragment?.getWebView())
                        mBinding.bottomDragLayout.visibility = View.VISIBLE
                    }

                })
            }

            val transaction = childFragmentManager.beginTransaction()
            webFragment?.arguments = Bundle().apply {
                putString("load_url", url)
            }
            webFragment?.let {
                transaction.add(
                    R.id.webFragment,
                    it,
                    "correct_result_web_fragment"
                )
            }
            transaction.addToBackStack("correct_result_web_fragment")
            // Allowing state loss lets the add happen after the host state is saved, at the cost
            // of the transaction possibly not being restored.
            transaction.commitAllowingStateLoss()
        }
    }
}
