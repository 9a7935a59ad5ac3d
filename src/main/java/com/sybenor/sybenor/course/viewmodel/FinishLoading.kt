package com.sybenor.sybenor.course.viewmodel

suspend fun MainCourseTabFragmentViewModel.finishLoading() {
    // Both flags are cleared, whether an initial load or a refresh ran.
    showLoading.value = false
    refreshing.value = false
    // The empty view is shown only when no section has anything to show.
    showEmpty.value = !infoItem.hasData() && !aiFunctionItem.hasAnyItem() && !customResourceItem.hasData()
            && !aiQuestionItem.hasItems() && !limitEventItem.hasItems() && !manyResourceItem.hasItems()
    // The requesting flag is released only after every visible flag is final.
    requesting = false
}
