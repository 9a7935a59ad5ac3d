/*
 * Shows a course segment's study materials as a list: one summary row for the whole course, then a
 * section header and one row per lesson. onCreate reads the segment id from the arguments and
 * subscribes to event 4011. onViewReady wires the list and calls loadMaterials, which fetches on a
 * worker thread and builds the rows on the main thread. The adapter picks each row's holder from
 * the runtime class of its item. Event 4011 triggers a reload, and onDestroy posts that same event
 * before unsubscribing.
 */
package com.sybenor.sybenor.study.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.manager.EventCenterManager;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.fragment.BaseTitleBarFragment;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.model.BaseObject;
import com.sybenor.sybenor.model.CommonEmptyInfo;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.request.ApiRequests;
import com.sybenor.sybenor.study.model.StudyCourseMaterialV2_2_4;
import com.sybenor.sybenor.utils.ViewUtils;
import com.sybenor.sybenor.utils.AsyncRequests;
import com.sybenor.sybenor.widget.CommonEmptyView;
import com.sybenor.sybenor.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class StudyOutlineMaterialFragment extends BaseTitleBarFragment implements EventCenterManager.OnHandleEventListener {
    private StudyOutlineMaterialAdapter adapter;
    /**
     * Filled in onCreate from the arguments and passed to the request on every load, including
     * reloads triggered by event 4011.
     */
    private long courseSegmentId;
    RecyclerView recyclerView;
    private LoadingView loadingView;
    CommonEmptyView emptyView;

    /**
     * Stores the id under "courseSegmentId", the key onCreate reads back, so onCreate expects the
     * fragment to have been built here.
     */
    public static StudyOutlineMaterialFragment newInstance(long courseSegmentId) {
        StudyOutlineMaterialFragment fragment = new StudyOutlineMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("courseSegmentId", courseSegmentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadMaterials() {
        // Each call builds a new task with its own fields, so a reload starts from an empty item
        // list; the fields carry the response from runInBackground to onMainThread.
        AsyncRequests.runOnWorkerThenMain(requireActivity(), new AsyncRequests.WorkerMainTask() {
            StudyCourseMaterialV2_2_4 materialData;
            List<BaseObject> items = new ArrayList<>();

            @Override
            public void runInBackground() {
                // A null response leaves materialData null, which later yields no rows and the
                // empty view; the cast assumes the payload is this material type.
                RespBody respBody = ApiRequests.getInstance().getAllCourseMaterials(courseSegmentId);
                if (respBody != null) {
                    materialData = (StudyCourseMaterialV2_2_4) respBody.result;
                }
            }

            @Override
            public void onMainThread() {
                loadingView.setVisibility(View.GONE);
                // The summary row is added whenever data arrived, even if no lesson has materials.
                if (materialData != null) {
                    items.add(materialData);
                }
                // The header and lesson rows appear only when at least one lesson exists. Example:
                // three lessons give [summary, header, L0, L1, L2], with L0 marked first and L2
                // marked last; a single lesson gets both flags.
                if (materialData != null && materialData.detail != null
                        && materialData.detail.lessonMaterials != null
                        && materialData.detail.lessonMaterials.size() > 0) {
                    // The header item only marks a position; the adapter matches it by class to
                    // the title holder.
                    items.add(new CommonEmptyInfo(3));
                    // The flags are set on the model objects before they are added, because the
                    // lesson holder reads them to choose padding, height and corner shape.
                    materialData.detail.lessonMaterials.get(0).first = true;
                    materialData.detail.lessonMaterials.get(materialData.detail.lessonMaterials.size() - 1).last = true;
                    items.addAll(materialData.detail.lessonMaterials);
                }
                adapter.updateItems(items, true);
                // Visibility comes from the material counts, not from how many rows were built.
                updateVisibility(materialData);
            }
        });
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // The views and adapter must be assigned before loadMaterials, since onMainThread uses
        // loadingView and adapter.
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.emptyLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter = new StudyOutlineMaterialAdapter();
        recyclerView.setAdapter(adapter);

        emptyView.setIconRes(R.drawable.empty_no_course);
        emptyView.setText("老师还没有发布学习资料哦");

        loadMaterials();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.study_material_list_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.study_course_detail_material);
    }

    @Override
    protected boolean isLineVisible() {
        return false;
    }

    @Override
    protected void onReturnClicked() {
        // requireActivity throws when the fragment is not attached, so this guard returns first.
        if (!isAdded()) {
            return;
        }
        requireActivity().finish();
    }

    @Override
    protected void onRightClicked() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.base_trans_title_fragment;
    }

    /**
     * 界面显隐方法
     */
    public void updateVisibility(StudyCourseMaterialV2_2_4 data) {
        int num = 0;
        if (data != null && data.detail != null) {
            num += data.detail.materialNum;
        }
        if (data != null && data.detail != null
                && data.detail.lessonMaterials != null && !data.detail.lessonMaterials.isEmpty()) {
            for (StudyCourseMaterialV2_2_4.LessonMaterial m : data.detail.lessonMaterials) {
                num += m.lessonMaterialNum;
            }
        }
        if (num > 0) {
            // The null checks let this run before onViewReady has found the views.
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        } else {
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicking the summary row opens the course-level material list, or shows a toast when the
     * course has none.
     */
    public static class MaterialOutlineViewHolder extends BaseRecyclerViewHolder<StudyCourseMaterialV2_2_4> implements View.OnClickListener {
        private TextView tipsView = itemView.findViewById(R.id.material_outline_tips);
        private TextView materialNumsView = itemView.findViewById(R.id.material_nums);

        MaterialOutlineViewHolder(ViewGroup parent) {
            super(parent, R.layout.study_outline_material_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            StudyCourseMaterialV2_2_4 data = getData();
            if (data != null && data.detail != null) {
                if (!data.detail.hasMaterial) {
                    ToastUtils.showToast("老师暂未发布学习资料哦～");
                    return;
                }
                if (getItemViewContext() != null) {
                    StudyMaterialListActivity.Companion.startByCourse(getItemViewContext(), data.detail.courseId, "大纲资料");
                }
            }
        }

        @Override
        public void bindData(StudyCourseMaterialV2_2_4 itemData) {
            super.bindData(itemData);
            // The unread tip shows only for unread courses that have materials; INVISIBLE keeps
            // the tip's space so the row layout does not shift.
            tipsView.setVisibility(itemData != null && itemData.detail != null
                    && !itemData.detail.readStatus && itemData.detail.hasMaterial
                    ? View.VISIBLE : View.INVISIBLE);
            if (itemData.detail != null) {
                materialNumsView.setText(itemData.detail.materialNum + "个资料");
            }
        }
    }

    /**
     * Shows a fixed header layout; binding only stores the item.
     */
    public static class MaterialLessonTitleViewHolder extends BaseRecyclerViewHolder<CommonEmptyInfo> {

        MaterialLessonTitleViewHolder(ViewGroup parent) {
            super(parent, R.layout.study_lesson_material_title_layout);
        }

        @Override
        public void bindData(CommonEmptyInfo itemData) {
            super.bindData(itemData);
        }
    }

    /**
     * A lesson row whose click opens that lesson's materials and whose shape depends on its first
     * and last flags.
     */
    public static class MaterialLessonItemViewHolder extends BaseRecyclerViewHolder<StudyCourseMaterialV2_2_4.LessonMaterial> implements View.OnClickListener {
        private TextView lessonNameView = itemView.findViewById(R.id.material_lesson_name);
        private TextView lessonTipsView = itemView.findViewById(R.id.material_lesson_tips);
        private LinearLayout rootLayout = itemView.findViewById(R.id.material_lesson_root);
        private TextView materialNumsView = itemView.findViewById(R.id.material_nums);

        MaterialLessonItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.study_lesson_material_item_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item comes from the view tag, which bindData sets; a row with no tag yet, or a
            // tag of another type, ignores the click.
            Object data = v.getTag();
            if (!(data instanceof StudyCourseMaterialV2_2_4.LessonMaterial)) {
                return;
            }
            StudyCourseMaterialV2_2_4.LessonMaterial item = (StudyCourseMaterialV2_2_4.LessonMaterial) data;
            if (!item.hasLessonMaterial) {
                ToastUtils.showToast("老师暂未发布学习资料哦～");
                return;
            }
            if (getItemViewContext() != null) {
                // The schedule id, lesson name and lesson segment id of the tapped lesson are
                // passed on to the list screen.
                StudyMaterialListActivity.Companion.startBySchedule(getItemViewContext(), item.scheduleId, item.name, item.lessonSegmentId);
            }
        }

        @Override
        public void bindData(StudyCourseMaterialV2_2_4.LessonMaterial itemData) {
            super.bindData(itemData);
            if (null == itemData) {
                return;
            }
            itemView.setTag(itemData);
            ViewUtils.setTextSafely(lessonNameView, itemData.name);
            // Same rule as the course tip: shown only for unread lessons that have materials.
            lessonTipsView.setVisibility(itemData.hasLessonMaterial && !itemData.readStatus
                    ? View.VISIBLE : View.INVISIBLE);
            materialNumsView.setText(itemData.lessonMaterialNum + "个资料");
            // Every branch sets padding, height and background, so a recycled holder keeps nothing
            // from the row it showed before.
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            // Four cases: first and last is a 66dp fully rounded card; last only is 54dp with 11dp
            // bottom padding and bottom corners; first only is 54dp with 11dp top padding and top
            // corners; a middle row is a plain white 43dp. Edge rows are 43 plus 11.
            if (itemData.first || itemData.last) {
                if (itemData.last) {
                    if (itemData.first) {
                        rootLayout.setPadding(DisplayUtils.dpToPxApp(20.0F), 0,
                                DisplayUtils.dpToPxApp(20.0F), 0);
                        layoutParams.height = DisplayUtils.dpToPxApp(66.0F);
                        rootLayout.setBackgroundResource(R.drawable.study_marerial_white_radius_bg);
                    } else {
                        rootLayout.setPadding(DisplayUtils.dpToPxApp(20.0F), 0,
                                DisplayUtils.dpToPxApp(20.0F), DisplayUtils.dpToPxApp(11.0F));
                        layoutParams.height = DisplayUtils.dpToPxApp(54.0F);
                        rootLayout.setBackgroundResource(R.drawable.study_marerial_white_bottom_radius_bg);
                    }
                } else {
                    rootLayout.setPadding(DisplayUtils.dpToPxApp(20.0F), DisplayUtils.dpToPxApp(11.0F),
                            DisplayUtils.dpToPxApp(20.0F), 0);
                    layoutParams.height = DisplayUtils.dpToPxApp(54.0F);
                    rootLayout.setBackgroundResource(R.drawable.study_marerial_white_top_radius_bg);
                }
            } else {
                rootLayout.setBackgroundResource(R.color.white);
                layoutParams.height = DisplayUtils.dpToPxApp(43.0F);
                rootLayout.setPadding(DisplayUtils.dpToPxApp(20.0F), 0,
                        DisplayUtils.dpToPxApp(20.0F), 0);
            }
            // The height was changed on the params object, so setting it back applies the new
            // height.
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the mixed list of summary, header and lesson items, each shown by its own holder.
     */
    private static class StudyOutlineMaterialAdapter extends BaseRecyclerViewAdapter<BaseObject, BaseRecyclerViewHolder> {
        private int TYPE_OUTLINE = 1;
        private int TYPE_LESSON_TITLE = 2;
        private int TYPE_LESSON = 3;

        @Override
        public ViewHolderFactory getFactoryForPosition(int position) {
            // Returns null; this adapter builds its holders in its own onCreateViewHolder below.
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the item's class to a view type, and onCreateViewHolder turns that type into
            // the matching holder.
            BaseObject item = getItem(position);
            if (item instanceof StudyCourseMaterialV2_2_4) {
                return TYPE_OUTLINE;
            } else if (item instanceof CommonEmptyInfo) {
                return TYPE_LESSON_TITLE;
            } else if (item instanceof StudyCourseMaterialV2_2_4.LessonMaterial) {
                return TYPE_LESSON;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            BaseObject data = getItem(position);
            // The holder is used as a raw type so any item can be passed; this holds only while
            // getItemViewType and onCreateViewHolder keep class and holder paired.
            holder.bindData(data);
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_OUTLINE) {
                return new MaterialOutlineViewHolder(parent);
            } else if (viewType == TYPE_LESSON_TITLE) {
                return new MaterialLessonTitleViewHolder(parent);
            } else if (viewType == TYPE_LESSON) {
                return new MaterialLessonItemViewHolder(parent);
            }
            return null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id under the key newInstance wrote.
        courseSegmentId = getArguments().getLong("courseSegmentId");
        // Registered here and removed in onDestroy, so the fragment can react to event 4011 for as
        // long as it exists.
        EventCenterManager.addEventListener(4011, this);
    }

    @Override
    public void onDestroy() {
        // The event is posted asynchronously before the listener is removed.
        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4011));
        EventCenterManager.deleteEventListener(4011, this);
        super.onDestroy();
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        // Of all events, only 4011 triggers a reload, which fetches the same segment again.
        if (eventMessage.mEvent == 4011) {
            loadMaterials();
        }
    }
}
