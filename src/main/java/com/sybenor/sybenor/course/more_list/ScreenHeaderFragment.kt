/*
 * Runs the course-list filter header, which has three tappable titles: grade, subject and an
 * "other" book-version filter. Tapping a title opens a dialog fragment. A choice updates this
 * fragment's selection (gradeBody, subject, bookVersion), clears selections that depend on it, and
 * sends the whole combination to the hosting CourseMoreListActivity through refreshFilter.
 * Grade-with-subject data comes from loadScreenData, and showSubjectDialog caches it in
 * screenResponse for later taps. Each dialog open and close goes through expandScreenTitle, which
 * restyles that title and toggles the activity's dark mode.
 */
package com.sybenor.sybenor.course.more_list

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import com.sybenor.sybenor.R
import app.prefs.AppConfigStore
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import course.CourseApi
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.list.recommend.NewUserResponse.BookVersionBody
import com.sybenor.sybenor.course.more_list.body.GradeListByScreenResponse
import com.sybenor.sybenor.course.more_list.body.GradeListByScreenResponse.InnerSubject
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.getDrawableById
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.ext.setRightDrawable
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.statistics.StatsUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScreenHeaderFragment : BaseFragment() {
    /**
     * Selected subject; it is replaced or cleared by checkSubjectAfterCheckGrade when the grade
     * changes, and is compared with screen data by name only.
     */
    private var subject: InnerSubject? = null
    /**
     * Selected grade, first resolved in onViewReady; showLocalSubjects and findLocalSubjects match
     * it against screen data by name.
     */
    private var gradeBody: GradeListResponse.GradeBody? = null
    private var gradeView: TextView? = null
    private var subjectView: TextView? = null
    private var otherView: TextView? = null
    /**
     * Cache of loadScreenData results, filled only by showSubjectDialog;
     * checkSubjectAfterCheckGrade reads it but does not store what it loads.
     */
    private var screenResponse: GradeListByScreenResponse? = null
    /**
     * The red arrows mark a title that has an active selection and the black ones a title without
     * one; all four are loaded in onViewReady.
     */
    private var redOpenArrow: Drawable? = null
    private var redCloseArrow: Drawable? = null
    private var blackOpenArrow: Drawable? = null
    private var blackCloseArrow: Drawable? = null

    /**
     * Chosen book version; resetScreen clears it whenever the grade or subject changes, so it
     * never outlives the selection it was picked under.
     */
    private var bookVersion: BookVersionBody? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_more_screen
    }

    override fun onViewReady(view: View) {
        gradeView = view.findViewById(R.id.more_course_screen_grade)
        subjectView = view.findViewById(R.id.more_course_screen_subject)
        otherView = view.findViewById(R.id.more_course_screen_other)

        val gradeName = DealGradeUtil.getGradeForCoupon("")
        val gradeBean = DealGradeUtil.findGradeByName(gradeName)
        gradeBody = gradeBean

        // When no grade is found, the title falls back to the profile grade title resource instead
        // of staying empty.
        gradeView?.text = gradeBean?.desc ?: getString(R.string.person_profile_grade_title)

        gradeView?.setOnClickListener {
            showGradeDialog()
        }

        subjectView?.setOnClickListener {
            showSubjectDialog()
        }

        otherView?.setOnClickListener {
            showOtherDialog()
        }

        redOpenArrow = getDrawableById(R.drawable.more_course_arow_red_open)
        redCloseArrow = getDrawableById(R.drawable.more_course_arow_red_close)
        blackOpenArrow = getDrawableById(R.drawable.more_course_arow_black_open)
        blackCloseArrow = getDrawableById(R.drawable.more_course_arow_black_close)
    }

    /**
     * Shows a loading dialog on Main, then on Default dismisses it and either reuses
     * screenResponse or loads fresh data. If the load returns null nothing is shown and the cache
     * stays null, so the next tap tries again.
     */
    private fun showSubjectDialog() {
        StatsUtil.logRealTimeEvent("mshk_Subject_Click")
        launch {
            withContext(Dispatchers.Main) {
                LoadingDialogHelper.showLoading(requireActivity())
            }
            withContext(Dispatchers.Default) {
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.dismissLoading()
                }
                // Copying the mutable field into a local lets the null check smart-cast.
                val response = screenResponse
                if (response != null) {
                    showLocalSubjects(response)
                } else {
                    loadScreenData()?.let {
                        screenResponse = it
                        showLocalSubjects(it)
                    }
                }
            }
        }
    }

    /**
     * Looks for the grade whose name equals the selected grade's name and opens the subject dialog
     * with that grade's localSubjects. No dialog opens when the grade is missing or its
     * localSubjects is null. return@outer only leaves the current segment's lambda, so the scan
     * goes on with the next segment.
     */
    private fun showLocalSubjects(response: GradeListByScreenResponse) {
        response.segments.forEach outer@{ segmentBody ->
            segmentBody.grades.forEach { gradeBody ->
                if (gradeBody.name == this.gradeBody?.name) {
                    val localSubjects = gradeBody.localSubjects
                    if (localSubjects != null) {
                        LoadingDialogHelper.dismissLoading()

                        if (isAdded) {
                            expandScreenTitle(1, true)

                            ScreenSubjectDialogFragment.newInstance(localSubjects, subject)?.apply dialog@{
                                // The listener receives the picked subject, or null. For a subject
                                // it sets the label, clears the book version, stores the subject,
                                // sends the new filter, then dismisses the dialog and collapses
                                // the title. For null it does nothing.
                                setOnCloseListener {
                                    it?.apply {
                                        StatsUtil.logRealTimeStats("mshk_SubjectBox_Click", name)

                                        subjectView?.text = desc
                                        resetScreen()
                                        setSubject(it)
                                        setBookVersion(null)
                                        refreshFilter()

                                        this@dialog.dismissAllowingStateLoss()
                                        expandScreenTitle(1, false)
                                    }
                                }
                                // Covers a dismiss without a pick, such as a cancel, so the title
                                // still returns to its closed arrow.
                                setDismissListener {
                                    expandScreenTitle(1, false)
                                }
                                isCancelable = true
                                show(this@ScreenHeaderFragment.childFragmentManager, "ScreenSubjectDialogFragment")
                            }
                        }
                    }

                    return@outer
                }
            }
        }
    }

    /**
     * Sends the grade body plus the subject and book-version names, using empty strings for any
     * missing one; does nothing if the host is not a CourseMoreListActivity.
     */
    private fun refreshFilter() {
        val activity = requireActivity() as? CourseMoreListActivity
        activity?.apply {
            applyFilter(
                gradeBody, subject?.name ?: "", bookVersion?.bookVersionName ?: ""
            )
        }
    }

    /**
     * The version list comes from the host activity's currentFragment, so this dialog only opens
     * after that fragment has a bookVersionList.
     */
    private fun showOtherDialog() {
        StatsUtil.logRealTimeEvent("mshk_Screen_Click")
        if (!isAdded) return

        val activity = (requireActivity() as? CourseMoreListActivity)?.currentFragment
        activity?.apply {
            // Because apply is inline, this return leaves showOtherDialog itself, before the title
            // is expanded.
            val list = bookVersionList ?: return
            expandScreenTitle(2, true)
            ScreenOtherDialogFragment.newInstance(list, this@ScreenHeaderFragment.bookVersion)?.apply dialog@{
                // A non-null pick goes to setBookVersion, then refreshFilter, dismissal and
                // collapsing title 2; the grade and subject are kept.
                setOnCloseListener {
                    it?.apply {
                        setBookVersion(it)
                        refreshFilter()
                        this@dialog.dismissAllowingStateLoss()
                        expandScreenTitle(2, false)
                    }
                }
                setDismissListener {
                    expandScreenTitle(2, false)
                }
                isCancelable = true
                show(this@ScreenHeaderFragment.childFragmentManager, "ScreenOtherDialogFragment")
            }
        }
    }

    fun setBookVersion(bookVersionBody: BookVersionBody?) {
        this.bookVersion = bookVersionBody
    }

    /**
     * DealGradeUtil loads the grade list against this fragment; onNoGrade only shows a toast, and
     * onGradeLoaded opens the grade dialog with the current grade preselected.
     */
    private fun showGradeDialog() {
        StatsUtil.logRealTimeEvent("mshk_Grade_Click")
        DealGradeUtil.loadGradeData(
            this@ScreenHeaderFragment,
            object : DealGradeUtil.GradeListener {
                override fun onNoGrade() {
                    showToast("获取年级信息失败")
                }

                override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
                    // The callback may arrive after the fragment is detached, and the dialog needs
                    // childFragmentManager, so it stops early.
                    if (!this@ScreenHeaderFragment.isAdded) {
                        return
                    }
                    if (gradeListResponse == null) {
                        return
                    }
                    expandScreenTitle(0, true)

                    ScreenGradeDialogFragment.create(
                        gradeListResponse,
                        getGrade()
                    )
                        ?.apply dialog@{
                            // setGrade runs even for a null pick, which clears the stored grade
                            // while the dialog stays open and the titles stay unchanged.
                            setOnCloseListener {
                                if (!this@ScreenHeaderFragment.isAdded) return@setOnCloseListener
                                setGrade(it)

                                getGrade()?.apply {
                                    StatsUtil.logRealTimeStats("mshk_GradeBox_Click", name)

                                    gradeView?.text = getGrade()?.desc
                                    // Changing the grade always drops the book version, then the
                                    // subject is checked against the new grade's subjects before
                                    // the filter is refreshed.
                                    resetScreen()
                                    checkSubjectAfterCheckGrade()

                                    this@dialog.dismissAllowingStateLoss()
                                    expandScreenTitle(0, false)
                                }
                            }
                            isCancelable = true
                            setDismissListener {
                                expandScreenTitle(0, false)
                            }
                            show(this@ScreenHeaderFragment.childFragmentManager, "SelectGradeDialog")
                        }
                }
            })
    }

    /**
     * Restores the "other" title to grey with a black closed arrow and clears bookVersion, all on
     * Main.
     */
    private fun resetScreen() {
        launch {
            withContext(Dispatchers.Main) {
                otherView?.setTextColor(Color.parseColor("#666666"))
                otherView.setRightDrawable(getDrawableById(R.drawable.more_course_arow_black_close))
                setBookVersion(null)
            }
        }
    }

    fun setGrade(gradeBody: GradeListResponse.GradeBody?) {
        this.gradeBody = gradeBody
    }

    fun setSubject(subject: InnerSubject?) {
        this.subject = subject
    }

    /**
     * Restores the subject title to its placeholder text, grey colour and black closed arrow, and
     * clears the stored subject.
     */
    private fun resetSubject() {
        launch {
            withContext(Dispatchers.Main) {
                subjectView?.text = "科目"
                subjectView?.setTextColor(Color.parseColor("#666666"))
                subjectView.setRightDrawable(getDrawableById(R.drawable.more_course_arow_black_close))
                setSubject(null)
            }
        }
    }

    /**
     * Runs after a grade change. With no subject selected it goes straight to refreshFilter on
     * Main. Otherwise it looks up a subject with the same name among the new grade's subjects: no
     * match calls resetSubject, and a match swaps in the new grade's instance. For example, "math"
     * picked under grade A while grade B offers no "math" results in the subject being reset.
     */
    private fun checkSubjectAfterCheckGrade() {
        launch {
            this@ScreenHeaderFragment.subject?.let { subject ->
                withContext(Dispatchers.Default) {
                    if (screenResponse != null) {
                        // 缓存中找子项
                        val findLocalSubjects = findLocalSubjects(screenResponse!!).find {
                            subject.name == it.name
                        }
                        if (findLocalSubjects == null) {
                            resetSubject()
                        } else {
                            setSubject(findLocalSubjects)
                        }
                    } else {
                        // 无缓存时加载子项
                        loadScreenData()?.apply {
                            val list = findLocalSubjects(this@apply)
                            val active = this@ScreenHeaderFragment.subject
                            if (active != null) {
                                val findLocalSubjects = list.find {
                                    active.name == it.name
                                }
                                if (findLocalSubjects == null) {
                                    resetSubject()
                                } else {
                                    setSubject(findLocalSubjects)
                                }
                                return@withContext
                            }
                        }
                        // Reached when the load returns null, or when the subject became null
                        // while loading.
                        LoadingDialogHelper.dismissLoading()
                    }
                }
            }
            withContext(Dispatchers.Main) {
                refreshFilter()
            }
        }
    }

    // Loads the grade list and fills each grade's localSubjects from the subject dictionary.
    fun loadScreenData(): GradeListByScreenResponse? {
        // All segments' grades are flattened into one list. Each grade's localSubjects becomes the
        // dictionary subjects whose names appear in that grade's subjects, in dictionary order,
        // copied into new InnerSubject objects. For example, dictionary [math, english, art] with
        // grade subjects [english, math] gives [math, english]. Without a dictionary subject list,
        // localSubjects is null.
        return CourseApi.getGradeListByScreen("mshk")
            ?.apply {
                (result as GradeListByScreenResponse?)?.apply {
                    // An empty or null segment list skips the filling, and the result is still
                    // returned.
                    segments?.nullIfEmptyList()?.apply {
                        val grades = arrayListOf<GradeListByScreenResponse.GradeBody>()
                        forEach {
                            grades.addAll(it.grades)
                        }

                        grades.forEach {
                            // The dictionary config is read once per grade.
                            val dic = AppConfigStore.getDicConfig()
                            val subjects = dic?.config?.subject?.let { subs ->
                                val names = it.subjects
                                val filter = subs.filter { sub ->
                                    names.contains(sub.name)
                                }
                                filter.map { down ->
                                    InnerSubject().run {
                                        desc = down.desc
                                        name = down.name
                                        this@run
                                    }
                                }
                            }
                            it.localSubjects = subjects
                        }
                    }
                }
            }
            ?.result as GradeListByScreenResponse?
    }

    // Subjects of the currently selected grade, or an empty list.
    private fun findLocalSubjects(response: GradeListByScreenResponse): List<InnerSubject> {
        // Only the first grade matching by name with non-null subjects counts, and only while the
        // fragment is attached; anything else gives an empty list.
        response.segments.forEach { segmentBody ->
            segmentBody.grades.forEach { gradeBody ->
                if (gradeBody.name == this.gradeBody?.name) {
                    val localSubjects = gradeBody.localSubjects
                    if (localSubjects != null && isAdded) {
                        return localSubjects
                    }
                }
            }
        }
        return arrayListOf()
    }

    fun getGrade(): GradeListResponse.GradeBody? {
        return gradeBody
    }

    fun getSubject(): InnerSubject? {
        return subject
    }

    fun getBookVersion(): BookVersionBody? {
        return bookVersion
    }

    /**
     * Position 0 is the grade title, 1 the subject title and 2 the "other" title; other values
     * only toggle dark mode. Does nothing once the fragment is detached.
     */
    private fun expandScreenTitle(position: Int, isOpen: Boolean) {
        if (!isAdded) return
        launch {
            withContext(Dispatchers.Main) {
                applyDarkMode(isOpen)
                when (position) {
                    0 -> {
                        applyTitleStyle(gradeView, this@ScreenHeaderFragment.gradeBody != null, isOpen)
                    }
                    1 -> {
                        applyTitleStyle(subjectView, this@ScreenHeaderFragment.subject != null, isOpen)
                    }
                    2 -> {
                        applyTitleStyle(
                            otherView,
                            this@ScreenHeaderFragment.bookVersion != null && bookVersion?.bookVersionName != "",
                            isOpen
                        )
                    }
                }
            }
        }
    }

    /**
     * The host's dark mode follows isOpen.
     */
    private fun applyDarkMode(isOpen: Boolean) {
        val activity = requireActivity() as? CourseMoreListActivity
        activity?.apply {
            setDarkMode(isOpen)
        }
    }

    /**
     * Active titles get the highlight colour and red arrows, inactive ones grey and black; isOpen
     * picks the open or closed arrow.
     */
    private fun applyTitleStyle(textView: TextView?, isActive: Boolean, isOpen: Boolean) {
        if (isActive) {
            textView?.setTextColor(Color.parseColor("#FF135CFF"))
            if (isOpen) {
                textView.setRightDrawable(redOpenArrow)
            } else {
                textView.setRightDrawable(redCloseArrow)
            }
        } else {
            textView?.setTextColor(Color.parseColor("#666666"))
            if (isOpen) {
                textView.setRightDrawable(blackOpenArrow)
            } else {
                textView.setRightDrawable(blackCloseArrow)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; grade and subject are resolved after the view is created.
         */
        fun newInstance(): ScreenHeaderFragment {
            return ScreenHeaderFragment()
        }
    }
}
