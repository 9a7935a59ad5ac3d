/*
 * Builds data-binding objects for inflated layouts by looking up a layout id and the root view's
 * tag in tables filled once when the class loads. The static block calls add for each
 * registration, and add writes two tables: for each layout id, a list of tag, class-name and merge
 * entries, and for each tag, its layout id. The two getDataBinder overloads take a single root
 * view or the views of a merge root. Each finds the entries for the id, matches the first view's
 * tag against them, and passes the match to create, which loads the binding class by name and
 * calls its constructor. getLayoutId answers the reverse question from the tag table, and
 * collectDependencies adds the base adapters' mapper.
 */
package com.sybenor.sybenor;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data-binding mapper (what the databinding compiler would generate): for a layout id
 * and the tag of the inflated root ("layout/NAME_0", or "layout-sw600dp/NAME_0" for that
 * variant), the binding class of that layout. The classes are found by name, so a layout whose
 * binding class is not in the build maps to null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * One registered variant of a layout: the tag its inflated root carries, the binding class's
     * simple name, and whether the root is a merge. Instances are immutable and are made only by
     * add.
     */
    private static final class Entry {
        /**
         * The exact string the root view's tag must equal, folder included, for example
         * layout/main_activity_0.
         */
        final String tag;
        /**
         * A simple class name only; create prefixes the databinding package before loading it.
         */
        final String impl;
        /**
         * True selects the View[] constructor in create and makes the entry visible only to the
         * View[] overload of getDataBinder. False makes it visible only to the single-View
         * overload.
         */
        final boolean merge;

        Entry(String tag, String impl, boolean merge) {
            this.tag = tag;
            this.impl = impl;
            this.merge = merge;
        }
    }

    /**
     * Maps a layout id to its variants in registration order. The lookups return the first entry
     * whose tag matches, so among entries sharing an id and tag only the earliest is ever used. It
     * is written only by add during class initialisation.
     */
    private static final SparseArray<List<Entry>> BY_LAYOUT = new SparseArray<>();
    /**
     * Several tags may point at one id. Both course_classic_course_item tags do, so getLayoutId
     * returns the same id for the default and the sw600dp tag.
     */
    private static final HashMap<String, Integer> LAYOUT_BY_TAG = new HashMap<>();

    /**
     * Appends to the id's list, creating the list on first use, and records the tag in the reverse
     * table. Nothing is deduplicated or checked against the layout resource.
     */
    private static void add(int layoutId, String tag, String impl, boolean merge) {
        List<Entry> list = BY_LAYOUT.get(layoutId);
        if (list == null) {
            list = new ArrayList<>();
            // The new list is stored before the entry is appended below, so the entry lands in the
            // mapped list and later calls for the same id append to that same list.
            BY_LAYOUT.put(layoutId, list);
        }
        list.add(new Entry(tag, impl, merge));
        // put overwrites, so if a tag were registered twice the reverse table would keep the id
        // from the later add.
        LAYOUT_BY_TAG.put(tag, layoutId);
    }

    static {
        // Each tag is the layout's folder and name plus a _0 suffix. This is the value the lookups
        // compare with the inflated root's tag, so a root tagged any other way fails the
        // single-view lookup.
        add(R.layout.activity_aadownload, "layout/activity_aadownload_0", "ActivityAadownloadBindingImpl", false);
        add(R.layout.activity_guide, "layout/activity_guide_0", "ActivityGuideBindingImpl", false);
        add(R.layout.activity_message, "layout/activity_message_0", "ActivityMessageBindingImpl", false);
        // Landscape pages are separate layout resources with their own ids, tags and binding
        // classes, not folder variants of the portrait layout, so each gets its own single-entry
        // list.
        add(R.layout.activity_message_land, "layout/activity_message_land_0", "ActivityMessageLandBindingImpl", false);
        add(R.layout.activity_pen_clazz_writing, "layout/activity_pen_clazz_writing_0", "ActivityPenClazzWritingBindingImpl", false);
        add(R.layout.activity_pen_note, "layout/activity_pen_note_0", "ActivityPenNoteBindingImpl", false);
        add(R.layout.activity_pen_writing_show, "layout/activity_pen_writing_show_0", "ActivityPenWritingShowBindingImpl", false);
        add(R.layout.activity_search, "layout/activity_search_0", "ActivitySearchBindingImpl", false);
        add(R.layout.common_alert_dialog, "layout/common_alert_dialog_0", "CommonAlertDialogBindingImpl", false);
        add(R.layout.course_classic_course_item, "layout/course_classic_course_item_0", "CourseClassicCourseItemBindingImpl", false);
        // This is a second variant of the same id. A root tagged
        // layout-sw600dp/course_classic_course_item_0 skips the entry above, whose tag differs,
        // and matches here, so create loads CourseClassicCourseItemBindingSw600dpImpl. A root
        // tagged layout/course_classic_course_item_0 stops at the first entry.
        add(R.layout.course_classic_course_item, "layout-sw600dp/course_classic_course_item_0", "CourseClassicCourseItemBindingSw600dpImpl", false);
        add(R.layout.course_common_title_layout, "layout/course_common_title_layout_0", "CourseCommonTitleLayoutBindingImpl", false);
        add(R.layout.course_item_holder_common_title, "layout/course_item_holder_common_title_0", "CourseItemHolderCommonTitleBindingImpl", false);
        add(R.layout.dialog_common_layout, "layout/dialog_common_layout_0", "DialogCommonLayoutBindingImpl", false);
        add(R.layout.dialog_complete_user_info, "layout/dialog_complete_user_info_0", "DialogCompleteUserInfoBindingImpl", false);
        add(R.layout.dialog_enter_live_loading, "layout/dialog_enter_live_loading_0", "DialogEnterLiveLoadingBindingImpl", false);
        add(R.layout.fragment_search_hint, "layout/fragment_search_hint_0", "FragmentSearchHintBindingImpl", false);
        add(R.layout.item_course_discount_fragment, "layout/item_course_discount_fragment_0", "ItemCourseDiscountFragmentBindingImpl", false);
        add(R.layout.item_course_discount_layout, "layout/item_course_discount_layout_0", "ItemCourseDiscountLayoutBindingImpl", false);
        add(R.layout.item_course_resubmit_item_layout, "layout/item_course_resubmit_item_layout_0", "ItemCourseResubmitItemLayoutBindingImpl", false);
        add(R.layout.item_course_resubmit_title, "layout/item_course_resubmit_title_0", "ItemCourseResubmitTitleBindingImpl", false);
        add(R.layout.item_course_topic_fragment, "layout/item_course_topic_fragment_0", "ItemCourseTopicFragmentBindingImpl", false);
        add(R.layout.item_course_topic_layout, "layout/item_course_topic_layout_0", "ItemCourseTopicLayoutBindingImpl", false);
        add(R.layout.item_course_value_box_layout, "layout/item_course_value_box_layout_0", "ItemCourseValueBoxLayoutBindingImpl", false);
        add(R.layout.item_guide_enter, "layout/item_guide_enter_0", "ItemGuideEnterBindingImpl", false);
        add(R.layout.item_guide_enter_land, "layout/item_guide_enter_land_0", "ItemGuideEnterLandBindingImpl", false);
        add(R.layout.item_guide_start, "layout/item_guide_start_0", "ItemGuideStartBindingImpl", false);
        add(R.layout.item_guide_start_land, "layout/item_guide_start_land_0", "ItemGuideStartLandBindingImpl", false);
        add(R.layout.item_message_list, "layout/item_message_list_0", "ItemMessageListBindingImpl", false);
        add(R.layout.item_message_list_land, "layout/item_message_list_land_0", "ItemMessageListLandBindingImpl", false);
        add(R.layout.item_message_typelist, "layout/item_message_typelist_0", "ItemMessageTypelistBindingImpl", false);
        add(R.layout.item_message_typelist_land, "layout/item_message_typelist_land_0", "ItemMessageTypelistLandBindingImpl", false);
        add(R.layout.item_search_history, "layout/item_search_history_0", "ItemSearchHistoryBindingImpl", false);
        add(R.layout.item_search_hot, "layout/item_search_hot_0", "ItemSearchHotBindingImpl", false);
        add(R.layout.item_search_key, "layout/item_search_key_0", "ItemSearchKeyBindingImpl", false);
        add(R.layout.jzt_correct_activity, "layout/jzt_correct_activity_0", "JztCorrectActivityBindingImpl", false);
        add(R.layout.jzt_correct_adderror_fragment, "layout/jzt_correct_adderror_fragment_0", "JztCorrectAdderrorFragmentBindingImpl", false);
        add(R.layout.jzt_correct_ocr_fragment, "layout/jzt_correct_ocr_fragment_0", "JztCorrectOcrFragmentBindingImpl", false);
        add(R.layout.jzt_correct_preview_fragment, "layout/jzt_correct_preview_fragment_0", "JztCorrectPreviewFragmentBindingImpl", false);
        add(R.layout.jzt_correct_result_fragment, "layout/jzt_correct_result_fragment_0", "JztCorrectResultFragmentBindingImpl", false);
        add(R.layout.main_activity, "layout/main_activity_0", "MainActivityBindingImpl", false);
        add(R.layout.main_activity_land, "layout/main_activity_land_0", "MainActivityLandBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment, "layout/main_course_tab_phone_fragment_0", "MainCourseTabPhoneFragmentBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_ai_function_card, "layout/main_course_tab_phone_fragment_ai_function_card_0", "MainCourseTabPhoneFragmentAiFunctionCardBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_ai_function_item, "layout/main_course_tab_phone_fragment_ai_function_item_0", "MainCourseTabPhoneFragmentAiFunctionItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_ai_question_item, "layout/main_course_tab_phone_fragment_ai_question_item_0", "MainCourseTabPhoneFragmentAiQuestionItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_ai_question_item_item, "layout/main_course_tab_phone_fragment_ai_question_item_item_0", "MainCourseTabPhoneFragmentAiQuestionItemItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_custom_resource_item, "layout/main_course_tab_phone_fragment_custom_resource_item_0", "MainCourseTabPhoneFragmentCustomResourceItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_info_item, "layout/main_course_tab_phone_fragment_info_item_0", "MainCourseTabPhoneFragmentInfoItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_limit_event_item, "layout/main_course_tab_phone_fragment_limit_event_item_0", "MainCourseTabPhoneFragmentLimitEventItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_limit_event_item_item, "layout/main_course_tab_phone_fragment_limit_event_item_item_0", "MainCourseTabPhoneFragmentLimitEventItemItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_many_resource_item, "layout/main_course_tab_phone_fragment_many_resource_item_0", "MainCourseTabPhoneFragmentManyResourceItemBindingImpl", false);
        add(R.layout.main_course_tab_phone_fragment_many_resource_item_item, "layout/main_course_tab_phone_fragment_many_resource_item_item_0", "MainCourseTabPhoneFragmentManyResourceItemItemBindingImpl", false);
        add(R.layout.main_mine_fragment_function_item, "layout/main_mine_fragment_function_item_0", "MainMineFragmentFunctionItemBindingImpl", false);
        add(R.layout.main_mine_fragment_info_item, "layout/main_mine_fragment_info_item_0", "MainMineFragmentInfoItemBindingImpl", false);
        add(R.layout.main_mine_fragment_models_item, "layout/main_mine_fragment_models_item_0", "MainMineFragmentModelsItemBindingImpl", false);
        add(R.layout.main_mine_tab_fragment, "layout/main_mine_tab_fragment_0", "MainMineTabFragmentBindingImpl", false);
        add(R.layout.main_study_improve_fragment, "layout/main_study_improve_fragment_0", "MainStudyImproveFragmentBindingImpl", false);
        add(R.layout.main_study_improve_item, "layout/main_study_improve_item_0", "MainStudyImproveItemBindingImpl", false);
        // Registration order is not alphabetical, and it does not need to be: lookups go by id and
        // tag, so position matters only among entries that share an id.
        add(R.layout.dialog_practice_pack_selector, "layout/dialog_practice_pack_selector_0", "DialogPracticePackSelectorBindingImpl", false);
        add(R.layout.dialog_practice_pack_selector_item, "layout/dialog_practice_pack_selector_item_0", "DialogPracticePackSelectorItemBindingImpl", false);
        add(R.layout.main_study_practice_footer_item, "layout/main_study_practice_footer_item_0", "MainStudyPracticeFooterItemBindingImpl", false);
        add(R.layout.main_study_practice_fragment, "layout/main_study_practice_fragment_0", "MainStudyPracticeFragmentBindingImpl", false);
        add(R.layout.main_study_practice_header_item, "layout/main_study_practice_header_item_0", "MainStudyPracticeHeaderItemBindingImpl", false);
        add(R.layout.main_study_practice_header_popwindow, "layout/main_study_practice_header_popwindow_0", "MainStudyPracticeHeaderPopwindowBindingImpl", false);
        add(R.layout.main_study_practice_header_popwindow_item, "layout/main_study_practice_header_popwindow_item_0", "MainStudyPracticeHeaderPopwindowItemBindingImpl", false);
        add(R.layout.main_study_practice_item, "layout/main_study_practice_item_0", "MainStudyPracticeItemBindingImpl", false);
        add(R.layout.main_study_practice_pdf_entry_item, "layout/main_study_practice_pdf_entry_item_0", "MainStudyPracticePdfEntryItemBindingImpl", false);
        add(R.layout.main_study_tab_banner_item, "layout/main_study_tab_banner_item_0", "MainStudyTabBannerItemBindingImpl", false);
        add(R.layout.main_study_tab_cur_lesson_empty_item, "layout/main_study_tab_cur_lesson_empty_item_0", "MainStudyTabCurLessonEmptyItemBindingImpl", false);
        add(R.layout.main_study_tab_fragment, "layout/main_study_tab_fragment_0", "MainStudyTabFragmentBindingImpl", false);
        add(R.layout.main_study_tab_header_or_footer_item, "layout/main_study_tab_header_or_footer_item_0", "MainStudyTabHeaderOrFooterItemBindingImpl", false);
        add(R.layout.main_study_tab_lesson_item, "layout/main_study_tab_lesson_item_0", "MainStudyTabLessonItemBindingImpl", false);
        add(R.layout.main_study_tab_title_item, "layout/main_study_tab_title_item_0", "MainStudyTabTitleItemBindingImpl", false);
        add(R.layout.main_study_task_list_fragment, "layout/main_study_task_list_fragment_0", "MainStudyTaskListFragmentBindingImpl", false);
        add(R.layout.mine_presonal_profile_fragment, "layout/mine_presonal_profile_fragment_0", "MinePresonalProfileFragmentBindingImpl", false);
        add(R.layout.playback_download_activity, "layout/playback_download_activity_0", "PlaybackDownloadActivityBindingImpl", false);
        add(R.layout.playback_download_btn_state_view, "layout/playback_download_btn_state_view_0", "PlaybackDownloadBtnStateViewBindingImpl", false);
        add(R.layout.playback_download_fragment, "layout/playback_download_fragment_0", "PlaybackDownloadFragmentBindingImpl", false);
        add(R.layout.playback_download_item, "layout/playback_download_item_0", "PlaybackDownloadItemBindingImpl", false);
        add(R.layout.playback_download_item_teacher_item, "layout/playback_download_item_teacher_item_0", "PlaybackDownloadItemTeacherItemBindingImpl", false);
        add(R.layout.popupwindow_fill_info_hint, "layout/popupwindow_fill_info_hint_0", "PopupwindowFillInfoHintBindingImpl", false);
        add(R.layout.robot_add_fragment, "layout/robot_add_fragment_0", "RobotAddFragmentBindingImpl", false);
        add(R.layout.robot_confirm_dialog, "layout/robot_confirm_dialog_0", "RobotConfirmDialogBindingImpl", false);
        add(R.layout.robot_detail_fragment, "layout/robot_detail_fragment_0", "RobotDetailFragmentBindingImpl", false);
        add(R.layout.robot_device_detail_item, "layout/robot_device_detail_item_0", "RobotDeviceDetailItemBindingImpl", false);
        add(R.layout.robot_device_info_item, "layout/robot_device_info_item_0", "RobotDeviceInfoItemBindingImpl", false);
        add(R.layout.robot_device_item, "layout/robot_device_item_0", "RobotDeviceItemBindingImpl", false);
        add(R.layout.robot_device_msg_item, "layout/robot_device_msg_item_0", "RobotDeviceMsgItemBindingImpl", false);
        add(R.layout.robot_guide_fragment, "layout/robot_guide_fragment_0", "RobotGuideFragmentBindingImpl", false);
        add(R.layout.robot_guide_item, "layout/robot_guide_item_0", "RobotGuideItemBindingImpl", false);
        add(R.layout.robot_info_fragment, "layout/robot_info_fragment_0", "RobotInfoFragmentBindingImpl", false);
        add(R.layout.robot_msg_fragment, "layout/robot_msg_fragment_0", "RobotMsgFragmentBindingImpl", false);
        add(R.layout.robot_progress_dialog, "layout/robot_progress_dialog_0", "RobotProgressDialogBindingImpl", false);
        add(R.layout.robot_search_fragment, "layout/robot_search_fragment_0", "RobotSearchFragmentBindingImpl", false);
        add(R.layout.robot_wifi_config_dialog, "layout/robot_wifi_config_dialog_0", "RobotWifiConfigDialogBindingImpl", false);
        add(R.layout.robot_wifi_list_dialog, "layout/robot_wifi_list_dialog_0", "RobotWifiListDialogBindingImpl", false);
        add(R.layout.study_change_lesson_activity, "layout/study_change_lesson_activity_0", "StudyChangeLessonActivityBindingImpl", false);
        add(R.layout.study_change_lesson_item, "layout/study_change_lesson_item_0", "StudyChangeLessonItemBindingImpl", false);
        add(R.layout.study_course_calendar_fragment, "layout/study_course_calendar_fragment_0", "StudyCourseCalendarFragmentBindingImpl", false);
        add(R.layout.study_course_calendar_lesson_item_layout, "layout/study_course_calendar_lesson_item_layout_0", "StudyCourseCalendarLessonItemLayoutBindingImpl", false);
        add(R.layout.study_course_detail_activity, "layout/study_course_detail_activity_0", "StudyCourseDetailActivityBindingImpl", false);
        add(R.layout.study_course_detail_add_teacher_wechat, "layout/study_course_detail_add_teacher_wechat_0", "StudyCourseDetailAddTeacherWechatBindingImpl", false);
        add(R.layout.xue_stu_course_calendar_footer_item, "layout/xue_stu_course_calendar_footer_item_0", "XueStuCourseCalendarFooterItemBindingImpl", false);
        add(R.layout.xue_stu_course_holder_literacy_course, "layout/xue_stu_course_holder_literacy_course_0", "XueStuCourseHolderLiteracyCourseBindingImpl", false);
        add(R.layout.dialog_pen_note_add_tag, "layout/dialog_pen_note_add_tag_0", "DialogPenNoteAddTagBindingImpl", false);
        // Class names are plain strings resolved only when a layout is bound. A name with no class
        // behind it shows up as a null binding from create at that moment, not at class load.
        add(R.layout.activity_pen_paper_writing, "layout/activity_pen_paper_writing_0", "ActivityPenPaperWritingBindingImpl", false);
        // pen and robot: the pen homework writing page and the paper homework results page.
        add(R.layout.activity_pen_writing, "layout/activity_pen_writing_0", "ActivityPenWritingBindingImpl", false);
        add(R.layout.activity_pen_paper_writing_show, "layout/activity_pen_paper_writing_show_0", "ActivityPenPaperWritingShowBindingImpl", false);
        add(R.layout.study_course_detail_lesson_task_item, "layout/study_course_detail_lesson_task_item_0", "StudyCourseDetailLessonTaskItemBindingImpl", false);
        add(R.layout.study_course_fragment, "layout/study_course_fragment_0", "StudyCourseFragmentBindingImpl", false);
        add(R.layout.study_course_fragment_course_item, "layout/study_course_fragment_course_item_0", "StudyCourseFragmentCourseItemBindingImpl", false);
        add(R.layout.study_course_fragment_label_item, "layout/study_course_fragment_label_item_0", "StudyCourseFragmentLabelItemBindingImpl", false);
        add(R.layout.study_course_fragment_recent_course_item, "layout/study_course_fragment_recent_course_item_0", "StudyCourseFragmentRecentCourseItemBindingImpl", false);
        add(R.layout.study_course_fragment_teacher_item, "layout/study_course_fragment_teacher_item_0", "StudyCourseFragmentTeacherItemBindingImpl", false);
        add(R.layout.study_course_list_fragment, "layout/study_course_list_fragment_0", "StudyCourseListFragmentBindingImpl", false);
        add(R.layout.study_course_list_tab_item_layout, "layout/study_course_list_tab_item_layout_0", "StudyCourseListTabItemLayoutBindingImpl", false);
        add(R.layout.study_course_list_type_item_layout, "layout/study_course_list_type_item_layout_0", "StudyCourseListTypeItemLayoutBindingImpl", false);
        add(R.layout.study_course_plan_fragment, "layout/study_course_plan_fragment_0", "StudyCoursePlanFragmentBindingImpl", false);
        add(R.layout.study_course_plan_todotask_item, "layout/study_course_plan_todotask_item_0", "StudyCoursePlanTodotaskItemBindingImpl", false);
        add(R.layout.study_course_recent_list_activity, "layout/study_course_recent_list_activity_0", "StudyCourseRecentListActivityBindingImpl", false);
        add(R.layout.study_course_recent_list_fragment, "layout/study_course_recent_list_fragment_0", "StudyCourseRecentListFragmentBindingImpl", false);
        add(R.layout.study_course_task_activity, "layout/study_course_task_activity_0", "StudyCourseTaskActivityBindingImpl", false);
        add(R.layout.study_course_task_fragment, "layout/study_course_task_fragment_0", "StudyCourseTaskFragmentBindingImpl", false);
        add(R.layout.study_course_task_todotask_item, "layout/study_course_task_todotask_item_0", "StudyCourseTaskTodotaskItemBindingImpl", false);
        add(R.layout.study_lesson_player_activity, "layout/study_lesson_player_activity_0", "StudyLessonPlayerActivityBindingImpl", false);
        add(R.layout.study_lesson_player_section_item, "layout/study_lesson_player_section_item_0", "StudyLessonPlayerSectionItemBindingImpl", false);
        add(R.layout.study_lesson_service_time_dialog, "layout/study_lesson_service_time_dialog_0", "StudyLessonServiceTimeDialogBindingImpl", false);
        add(R.layout.study_practice_activity, "layout/study_practice_activity_0", "StudyPracticeActivityBindingImpl", false);
        add(R.layout.study_resource_course_activity, "layout/study_resource_course_activity_0", "StudyResourceCourseActivityBindingImpl", false);
        add(R.layout.study_resource_course_item, "layout/study_resource_course_item_0", "StudyResourceCourseItemBindingImpl", false);
        add(R.layout.study_resource_lesson_activity, "layout/study_resource_lesson_activity_0", "StudyResourceLessonActivityBindingImpl", false);
        add(R.layout.study_resource_lesson_item, "layout/study_resource_lesson_item_0", "StudyResourceLessonItemBindingImpl", false);
        add(R.layout.visitor_course_fragment, "layout/visitor_course_fragment_0", "VisitorCourseFragmentBindingImpl", false);
        add(R.layout.visitor_course_fragment_course_label_item, "layout/visitor_course_fragment_course_label_item_0", "VisitorCourseFragmentCourseLabelItemBindingImpl", false);
        add(R.layout.visitor_course_fragment_course_teacher_item, "layout/visitor_course_fragment_course_teacher_item_0", "VisitorCourseFragmentCourseTeacherItemBindingImpl", false);
        add(R.layout.visitor_course_fragment_masterknack_course_item, "layout/visitor_course_fragment_masterknack_course_item_0", "VisitorCourseFragmentMasterknackCourseItemBindingImpl", false);
        add(R.layout.visitor_course_fragment_seasonclass_course_item, "layout/visitor_course_fragment_seasonclass_course_item_0", "VisitorCourseFragmentSeasonclassCourseItemBindingImpl", false);
        add(R.layout.visitor_course_fragment_title_item, "layout/visitor_course_fragment_title_item_0", "VisitorCourseFragmentTitleItemBindingImpl", false);
        // A merge entry. The single-view getDataBinder skips it. The View[] overload matches it by
        // the first view's tag and builds VisitorNavigationViewBindingImpl through its
        // (DataBindingComponent, View[]) constructor.
        add(R.layout.visitor_navigation_view, "layout/visitor_navigation_view_0", "VisitorNavigationViewBindingImpl", true);
        add(R.layout.visitor_navigation_view_land, "layout/visitor_navigation_view_land_0", "VisitorNavigationViewLandBindingImpl", true);
        add(R.layout.visitor_study_fragment, "layout/visitor_study_fragment_0", "VisitorStudyFragmentBindingImpl", false);
        // account: the visitor pages' bindings.
        add(R.layout.visitor_main_fragment, "layout/visitor_main_fragment_0", "VisitorMainFragmentBinding", false);
        // Two layout ids share one class name here. Their tags still differ, so getLayoutId
        // returns each id for its own tag, and each id's list holds one entry.
        add(R.layout.visitor_main_fragment_land, "layout/visitor_main_fragment_land_0", "VisitorMainFragmentBinding", false);
        add(R.layout.visitor_mine_fragment_info_item, "layout/visitor_mine_fragment_info_item_0", "VisitorMineFragmentInfoItemBinding", false);
        add(R.layout.visitor_mine_fragment_service_item, "layout/visitor_mine_fragment_service_item_0", "VisitorMineFragmentServiceItemBinding", false);
        add(R.layout.xue_stu_calendar_advert_item, "layout/xue_stu_calendar_advert_item_0", "XueStuCalendarAdvertItemBindingImpl", false);
        add(R.layout.xue_stu_calendar_advert_item_image_item, "layout/xue_stu_calendar_advert_item_image_item_0", "XueStuCalendarAdvertItemImageItemBindingImpl", false);
        add(R.layout.xue_stu_calendar_lesson_item, "layout/xue_stu_calendar_lesson_item_0", "XueStuCalendarLessonItemBindingImpl", false);
        add(R.layout.xue_stu_calendar_lesson_task_item1, "layout/xue_stu_calendar_lesson_task_item1_0", "XueStuCalendarLessonTaskItem1BindingImpl", false);
        add(R.layout.xue_stu_course_calendar_empty_item, "layout/xue_stu_course_calendar_empty_item_0", "XueStuCourseCalendarEmptyItemBindingImpl", false);
        add(R.layout.xue_stu_item_course_all_study, "layout/xue_stu_item_course_all_study_0", "XueStuItemCourseAllStudyBindingImpl", false);
        add(R.layout.xue_stu_item_course_drainageskill, "layout/xue_stu_item_course_drainageskill_0", "XueStuItemCourseDrainageskillBindingImpl", false);
        add(R.layout.xue_stu_item_course_master_lessons, "layout/xue_stu_item_course_master_lessons_0", "XueStuItemCourseMasterLessonsBindingImpl", false);
        add(R.layout.xue_stu_item_course_type_ad, "layout/xue_stu_item_course_type_ad_0", "XueStuItemCourseTypeAdBindingImpl", false);
        add(R.layout.xue_stu_item_course_value_box, "layout/xue_stu_item_course_value_box_0", "XueStuItemCourseValueBoxBindingImpl", false);
        add(R.layout.xue_stu_item_free_video_footer_item_layout, "layout/xue_stu_item_free_video_footer_item_layout_0", "XueStuItemFreeVideoFooterItemLayoutBindingImpl", false);
        add(R.layout.xue_stu_item_free_video_item_layout, "layout/xue_stu_item_free_video_item_layout_0", "XueStuItemFreeVideoItemLayoutBindingImpl", false);
        add(R.layout.xue_stu_item_free_video_item_teacher_item_layout, "layout/xue_stu_item_free_video_item_teacher_item_layout_0", "XueStuItemFreeVideoItemTeacherItemLayoutBindingImpl", false);
        add(R.layout.xue_stu_item_free_video_item_teacher_more_item_layout, "layout/xue_stu_item_free_video_item_teacher_more_item_layout_0", "XueStuItemFreeVideoItemTeacherMoreItemLayoutBindingImpl", false);
        add(R.layout.xue_stu_item_free_video_layout, "layout/xue_stu_item_free_video_layout_0", "XueStuItemFreeVideoLayoutBindingImpl", false);
        add(R.layout.xue_stu_plan_advert_item, "layout/xue_stu_plan_advert_item_0", "XueStuPlanAdvertItemBindingImpl", false);
        add(R.layout.xue_stu_plan_advert_item_image_item, "layout/xue_stu_plan_advert_item_image_item_0", "XueStuPlanAdvertItemImageItemBindingImpl", false);
        add(R.layout.xue_stu_plan_empty_item, "layout/xue_stu_plan_empty_item_0", "XueStuPlanEmptyItemBindingImpl", false);
        add(R.layout.xue_stu_plan_footer_item, "layout/xue_stu_plan_footer_item_0", "XueStuPlanFooterItemBindingImpl", false);
        add(R.layout.xue_stu_plan_lesson_item, "layout/xue_stu_plan_lesson_item_0", "XueStuPlanLessonItemBindingImpl", false);
        add(R.layout.xue_stu_plan_lesson_task_item1, "layout/xue_stu_plan_lesson_task_item1_0", "XueStuPlanLessonTaskItem1BindingImpl", false);
        add(R.layout.xue_stu_plan_lesson_task_item2, "layout/xue_stu_plan_lesson_task_item2_0", "XueStuPlanLessonTaskItem2BindingImpl", false);
        add(R.layout.xue_stu_plan_title_item, "layout/xue_stu_plan_title_item_0", "XueStuPlanTitleItemBindingImpl", false);
        add(R.layout.xue_stu_planc_calendar_dialog, "layout/xue_stu_planc_calendar_dialog_0", "XueStuPlancCalendarDialogBindingImpl", false);
        add(R.layout.xue_stu_study_calendar_box_dialog, "layout/xue_stu_study_calendar_box_dialog_0", "XueStuStudyCalendarBoxDialogBindingImpl", false);
        add(R.layout.xue_stu_study_calendar_task_item_box, "layout/xue_stu_study_calendar_task_item_box_0", "XueStuStudyCalendarTaskItemBoxBindingImpl", false);
        add(R.layout.xue_stu_study_calendar_task_item_task, "layout/xue_stu_study_calendar_task_item_task_0", "XueStuStudyCalendarTaskItemTaskBindingImpl", false);
        add(R.layout.xue_stu_study_plan_task_item_box, "layout/xue_stu_study_plan_task_item_box_0", "XueStuStudyPlanTaskItemBoxBindingImpl", false);
        add(R.layout.xue_stu_study_plan_task_item_task, "layout/xue_stu_study_plan_task_item_task_0", "XueStuStudyPlanTaskItemTaskBindingImpl", false);
        add(R.layout.xue_stu_study_task_task_item_box, "layout/xue_stu_study_task_task_item_box_0", "XueStuStudyTaskTaskItemBoxBindingImpl", false);
        add(R.layout.xue_stu_study_task_task_item_task, "layout/xue_stu_study_task_task_item_task_0", "XueStuStudyTaskTaskItemTaskBindingImpl", false);
        add(R.layout.xue_stu_task_empty_item, "layout/xue_stu_task_empty_item_0", "XueStuTaskEmptyItemBindingImpl", false);
        add(R.layout.xue_stu_task_footer_item, "layout/xue_stu_task_footer_item_0", "XueStuTaskFooterItemBindingImpl", false);
        add(R.layout.xue_stu_task_lesson_item, "layout/xue_stu_task_lesson_item_0", "XueStuTaskLessonItemBindingImpl", false);
        add(R.layout.xue_stu_task_lesson_task_item1, "layout/xue_stu_task_lesson_task_item1_0", "XueStuTaskLessonTaskItem1BindingImpl", false);
        add(R.layout.xue_stu_task_lesson_task_item2, "layout/xue_stu_task_lesson_task_item2_0", "XueStuTaskLessonTaskItem2BindingImpl", false);
        // This is the last registration. add is private and called only from this block, so both
        // tables stay unchanged once the class has initialised.
        add(R.layout.xue_stu_task_title_item, "layout/xue_stu_task_title_item_0", "XueStuTaskTitleItemBindingImpl", false);
    }

    /**
     * Builds the binding for one entry by reflection. newInstance gets exactly two arguments, so a
     * View[] root reaches the constructor as the array itself rather than being spread into
     * separate arguments.
     */
    private static ViewDataBinding create(Entry entry, DataBindingComponent component, Object root) {
        try {
            // The simple name is joined to the fixed databinding package. A name with no class in
            // the build raises ClassNotFoundException, handled below.
            Class<?> cls = Class.forName("com.sybenor.sybenor.databinding." + entry.impl);
            // getConstructor finds public constructors only. The second parameter type follows the
            // merge flag: View[] for merge roots, View otherwise.
            Constructor<?> ctor = cls.getConstructor(DataBindingComponent.class, entry.merge ? View[].class : View.class);
            return (ViewDataBinding) ctor.newInstance(component, root);
        } catch (ClassNotFoundException e) {
            // A missing class yields null, which both getDataBinder overloads pass straight back
            // to their caller.
            return null;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // An exception thrown inside the binding's constructor arrives wrapped. It is
            // unwrapped so the caller sees the original RuntimeException or Error, and a checked
            // cause is wrapped in a new RuntimeException instead.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            // Any other reflective failure, such as a missing constructor, an abstract class or an
            // access error, becomes an unchecked RuntimeException carrying the original exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Lookup for a single root view. It returns null only for an id never passed to add and throws
     * for a registered id whose tag does not match. Example: main_activity with root tag
     * layout/main_activity_0 matches its only entry, and create loads MainActivityBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        List<Entry> entries = BY_LAYOUT.get(layoutId);
        if (entries == null) {
            return null;
        }
        // The tag is compared with String.equals, so a tag that is not a String never matches any
        // entry.
        Object tag = view.getTag();
        if (tag == null) {
            // A registered layout whose root carries no tag is an error here, not a null result.
            throw new RuntimeException("view must have a tag");
        }
        for (Entry entry : entries) {
            // Merge entries are skipped. For visitor_navigation_view, whose only entry is a merge
            // entry, this loop finds nothing and control reaches the throw below.
            if (!entry.merge && entry.tag.equals(tag)) {
                return create(entry, component, view);
            }
        }
        // The message names the layout by its resource entry name, such as main_activity, and
        // shows the tag that was received.
        throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }

    /**
     * Lookup for the views of a merge root. It returns null for a null or empty array, an
     * unregistered id, or a tag that no merge entry matches, so unlike the single-view overload it
     * does not throw on a mismatch.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The early return also keeps the views[0] read below in range.
        if (views == null || views.length == 0) {
            return null;
        }
        List<Entry> entries = BY_LAYOUT.get(layoutId);
        if (entries == null) {
            return null;
        }
        // Only the first view's tag is read; the tags of the other views take no part in the
        // match.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        for (Entry entry : entries) {
            // Only merge entries can match. A non-merge layout such as main_activity returns null
            // here even when its tag is correct.
            if (entry.merge && entry.tag.equals(tag)) {
                return create(entry, component, views);
            }
        }
        return null;
    }

    /**
     * Reverse of the tag table. It returns 0 for a null or unknown tag and the registered id
     * otherwise; for example, layout/visitor_main_fragment_land_0 gives
     * R.layout.visitor_main_fragment_land.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The Integer is unboxed only after the null check, so an unknown tag yields 0 rather than
        // a NullPointerException.
        Integer id = LAYOUT_BY_TAG.get(tag);
        return id == null ? 0 : id;
    }

    /**
     * Returns whatever the lookup on the line below gives for localId, with no checks of its own.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return BR.nameOf(localId);
    }

    /**
     * Builds a new one-element list on every call, holding a fresh instance of the base adapters'
     * mapper. The data-binding framework then consults that library's mapper alongside this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
