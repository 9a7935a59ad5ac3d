/*
 * Shows the visitor course screen by inflating visitor_course_fragment through data binding. It
 * binds the layout to this fragment's VisitorCourseViewModel.
 */
package com.sybenor.sybenor.visitor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.VisitorCourseFragmentBinding
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel

class VisitorCourseFragment : Fragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<VisitorCourseViewModel>()


    companion object {
        fun newInstance() = VisitorCourseFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DataBindingUtil.inflate<VisitorCourseFragmentBinding>(
            inflater,
            R.layout.visitor_course_fragment,
            container,
            false
        )
            .apply {
                // data binding variable id of the view model
                setVariable(121, this@VisitorCourseFragment.viewModel)
                // The view lifecycle owner ties bound observers to the view, which can be
                // destroyed and recreated while the fragment stays alive.
                lifecycleOwner = this@VisitorCourseFragment.viewLifecycleOwner
            }.root
    }
}
