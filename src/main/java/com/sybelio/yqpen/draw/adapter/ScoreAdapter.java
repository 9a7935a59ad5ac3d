/*
 * Shows question scores in a RecyclerView as a header row followed by one row per question, so
 * every list index is offset by one from its adapter position. setQuestionScores stores the list,
 * recomputes the running totals in calculateStatistics and refreshes the view. Each question row
 * shows a judge icon, a numeric score or an ungraded label. That display comes from the model's
 * judge, or from its raw judge score result when judge is empty. Tapping a row's correct button
 * opens an options picker that writes the chosen judge or score back into the model and reports it
 * to the listener; double-tapping a row reports an undo.
 */
package com.sybelio.yqpen.draw.adapter;

import picker.OptionsPickerBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.Utils;
import com.sybelio.yqpen.R;
import com.sybelio.yqpen.draw.CorrectUtils;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are chosen by view type in onCreateViewHolder, and onBindViewHolder dispatches on the
 * holder's class, so the two must stay consistent.
 */
public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; onCreateViewHolder maps each to a layout and treats any other value as an
     * item row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final String TAG = "DrawActivityTAG";

    /**
     * The reference passed to setQuestionScores is kept as is, so the picker's writes land in the
     * caller's models.
     */
    private List<QuestionScoreModel> questionScores; // 题目列表

    // 统计信息
    private float totalScore = 0;    // 总得分
    /**
     * Counts one per TRUE, A_HALF or FALSE question; SCORE questions add to totalScore but never
     * to maxScore.
     */
    private float maxScore = 0;      // 总满分
    private float correctRate = 0.0f; // 正确率 (%)
    /**
     * Recomputed by calculateStatistics: it becomes true as soon as one SCORE question is seen,
     * otherwise false.
     */
    private boolean showTotal = true;// 当前显示总分 还是 正确率

    // 当前点击的item的id，需要高亮显示
    private String highlightedItemId = null;
    /**
     * May be null; every call site checks before calling.
     */
    private OnScoreSelectedListener scoreSelectedListener;

    // 计算统计信息
    private void calculateStatistics() {
        try {
            totalScore = 0;
            maxScore = 0;
            if (questionScores == null) return;
            showTotal = false;
            for (QuestionScoreModel model : questionScores) {
                String judge = model.getJudge();
                if (judge == null) {
                    judge = "";
                }
                switch (judge) {
                    case "SCORE":
                        try {
                            // The numeric levelOrScore is turned into a string and parsed back
                            // into a float.
                            float score = Float.parseFloat(model.getLevelOrScore() + "");
                            totalScore += score;
                        } catch (NumberFormatException e) {
                            // 忽略非数字的分数
                        }
                        // Set even when the parse failed, so a SCORE question with a bad value
                        // still switches to total display.
                        showTotal = true;
                        break;
                    case "TRUE":
                        totalScore += 1;
                        maxScore += 1;
                        break;
                    case "A_HALF":
                        totalScore += 0.5;
                        maxScore += 1;
                        break;
                    case "FALSE":
                        maxScore += 1;
                        break;
                }
            }
            // maxScore 统计的是 有效题目的数量，
            if (maxScore > 0) {
                correctRate = (totalScore / maxScore) * 100;
            } else {
                // 如果没有有效题目，正确率为0
                correctRate = 0.0f;
            }
        } catch (Exception e) {
            // On an unexpected exception the sums keep whatever they had accumulated so far.
            PenLog.i(TAG, "数据恢复报错：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole-number choices "0" to floor(score) from the question's full score. For
     * example, "7.5" floors to 7 and yields eight entries "0" to "7". An empty value or the
     * literal "null" becomes 60, as does unparsable text, and a negative score yields an empty
     * list.
     */
    private List<String> getScoreInt(QuestionScoreModel model) {
        List<String> scores = new ArrayList<>();
        // 对item的text进行处理，找到 0 到result的数字
        String text = model.getScore();
        if (Utils.isStringEmpty(model.getScore()) || model.getScore().equals("null")){
            text = "60";
        }
        // 从text中找到整数数字
        double score;
        try {
            score = Double.parseDouble(text) ;
        } catch (NumberFormatException e) {
            PenLog.i(TAG, "Error parsing score: " + model.getScore());
            score = 60;
        }
        int max = (int) Math.floor(score); // 获取最大整数
        // 遍历0到max生成选项

        for (int i = 0; i <= max; i++) {
            scores.add(String.valueOf(i));
        }
        return scores;
    }

    /**
     * The option lists are created before the picker but filled only after build(). This works
     * because the selection callback reads them only when the user confirms. CORRECT boxes get one
     * column (对/半对/错); other boxes get an integer column plus a 0 / 0.5 fraction column.
     */
    private void showScorePickerDialog(Context context, QuestionScoreModel model) {
        // 实现具体的得分选择弹窗逻辑
         // 初始化选项数据
        PenLog.i(TAG, "手动修改：" + model.getId());
        List<String> options1Items = new ArrayList<>();
        List<String> options2Items = new ArrayList<>();
        List<String> options3Items = new ArrayList<>();
        options3Items.add("0");
        options3Items.add("0.5");

        // 创建选择器
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            // 根据选择结果更新得分
            if (model.getBoxType() == QuestionScoreModel.BoxType.CORRECT) {
                // 选项中，最后一个一定是错，倒数第二个一定是半对，第一个一定是对
                int size = options1Items.size();
                // Index mapping for the three-entry list: 0 is TRUE, the last index (2) is FALSE,
                // and index 1 is A_HALF.
                if (size == options1 + 1) {
                    model.setJudge("FALSE");
                } else if (options1 == 0) {
                    model.setJudge("TRUE");
                } else {
                    model.setJudge("A_HALF");
                }
            } else {
                model.setJudge("SCORE");
                // 这里是 得分框
                double firstScore = Double.parseDouble(options2Items.get(options1));
                double score = 0;
                double score2 = Double.parseDouble(options3Items.get(option2));
                score = firstScore + score2;

                // 当前题的总分
                double total = CorrectUtils.getTotal(model.getScore());
                // The result is clamped to the question total: with total 7, a pick of 7.5 stores
                // 7 and sets correctState true. A pick of 7 or less is stored unchanged with
                // correctState false, and so is any pick when total is 0 or below.
                if (total > 0 && score > total) {
                    model.setLevelOrScore(total);
                    model.setCorrectState(true);
                } else {
                    model.setCorrectState(false);
                    model.setLevelOrScore(score);
                }
            }

            // Both box types set correct type 2 before the listener sees the model.
            model.setCorrectType(2);
            // This method neither recomputes the statistics nor notifies the adapter, so the row
            // shows the new result only after the next rebind.
            if (scoreSelectedListener != null) {
                scoreSelectedListener.onScoreSelected(model);
            }
        })
                .setTitleText("")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutsideCancelable(true)
                .setSubmitColor(Color.BLACK)
                .setContentTextSize(0x14)
                .build();

        // The third column argument is null, so score boxes show just the two columns filled here.
        if (model.getBoxType() == QuestionScoreModel.BoxType.CORRECT) {
            options1Items.add("对");
            options1Items.add("半对");
            options1Items.add("错");
            pvOptions.setPicker(options1Items);
        } else {
            options2Items.addAll(getScoreInt(model));
            pvOptions.setNPicker(options2Items, options3Items, null);
        }
        pvOptions.show();
    }

    @Override
    public int getItemCount() {
        // Header plus one row per question, e.g. 3 questions give 4 positions; a null or empty
        // list gives 0, with no header either.
        return (questionScores == null || questionScores.size() == 0) ? 0 : questionScores.size() + 1; // 1 for header
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position is a question row.
        if (position == 0) {
            return TYPE_HEADER; // Header type
        }
        return TYPE_ITEM; // Item type
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            if (holder instanceof HeaderViewHolder) {
                // 绑定Header数据
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.tvTitle.setText("题号");
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                if (showTotal) {
                    footerHolder.tvTotalScore.setText(String.format("总得分：%.1f / %.1f", totalScore, maxScore));
                } else {
                    footerHolder.tvCorrectRate.setText(String.format("正确率：%.1f%%", correctRate));
                }
            } else if (holder instanceof ScoreViewHolder) {
                ScoreViewHolder scoreHolder = (ScoreViewHolder) holder;
                // Both result views are hidden first because holders are recycled. Each branch of
                // the switch below then shows exactly one of them.
                scoreHolder.tvScoreResult.setVisibility(View.GONE);
                scoreHolder.iv_score_judge.setVisibility(View.GONE);
                // 调整 position，因为 position 0 是 Header
                QuestionScoreModel model = questionScores.get(position - 1);
                // 高亮当前正在批改的item
                if (highlightedItemId != null && highlightedItemId.equals(model.getId())) {
                    // Both branches set a background so a recycled holder never keeps another
                    // row's highlight.
                    scoreHolder.itemView.setBackgroundResource(R.drawable.yqpen_item_score_bg_selected);
                } else {
                    scoreHolder.itemView.setBackgroundResource(R.drawable.yqpen_item_score_bg);
                }
                // 绑定数据
                scoreHolder.tvQuestionNumber.setText(model.getName());

                // 批改结果相关，题目批改分类
                String judge = model.getJudge();
                // 分数框 批改的结果
                double levelOrScore = model.getLevelOrScore();
                if (judge == null) {
                    judge = "";
                }
                String judgeScoreResult = model.getJudgeScoreResult();
                try {
                // When the model has no judge, one is derived for display only from the raw
                // result, without writing it to the model. For a CORRECT box with full score "5",
                // a result of "0" shows FALSE, "5" shows TRUE and "2" shows A_HALF. With no full
                // score, or for any other box, the result is shown as a score.
                if (Utils.isStringEmpty(judge) && judgeScoreResult != null && !judgeScoreResult.equals("null")) {
                    if (model.getBoxType() == QuestionScoreModel.BoxType.CORRECT) {
                        // 如果是 主观框
                        if (model.getScore() != null && !model.getScore().equals("null")) {
                            double score = Double.parseDouble(model.getJudgeScoreResult());
                            double totalScore = Double.parseDouble(model.getScore());
                            // 则批改结果
                            if (score == 0) {
                                judge = "FALSE";
                            } else if (score == totalScore) {
                                judge = "TRUE";
                            } else {
                                judge = "A_HALF";
                            }
                        } else {
                            // 无满分时按得分显示
                            levelOrScore = Double.parseDouble(model.getJudgeScoreResult());
                            judge = "SCORE";
                        }
                    } else {
                        levelOrScore = Double.parseDouble(model.getJudgeScoreResult());
                        judge = "SCORE";
                    }
                }
                } catch (NumberFormatException e) {
                    // A failed parse happens before judge or levelOrScore is reassigned, so the
                    // row falls through to the ungraded label.
                    PenLog.i(TAG, "数据显示报错：" + e.getMessage());
                }
                // 根据批改结果显示对应的图标
                switch (judge) {
                    case "TRUE":
                        scoreHolder.iv_score_judge.setVisibility(View.VISIBLE);
                        scoreHolder.iv_score_judge.setBackgroundResource(R.drawable.yqpen_draw_score_right);
                        break;
                    case "A_HALF":
                        scoreHolder.iv_score_judge.setVisibility(View.VISIBLE);
                        scoreHolder.iv_score_judge.setBackgroundResource(R.drawable.yqpen_draw_score_half);
                        break;
                    case "FALSE":
                        scoreHolder.iv_score_judge.setVisibility(View.VISIBLE);
                        scoreHolder.iv_score_judge.setBackgroundResource(R.drawable.yqpen_draw_score_wrong);
                        break;
                    case "SCORE":
                        scoreHolder.tvScoreResult.setVisibility(View.VISIBLE);
                        // A double is concatenated directly, so 7 shows as "7.0分".
                        scoreHolder.tvScoreResult.setText(levelOrScore + "分"); // 显示具体分数
                        scoreHolder.tvScoreResult.setTextColor(Color.parseColor("#FFA500")); // 得分颜色
                        break;
                    default:
                        scoreHolder.tvScoreResult.setVisibility(View.VISIBLE);
                        scoreHolder.tvScoreResult.setText("未批改"); // 未批改或无分数
                        scoreHolder.tvScoreResult.setTextColor(Color.parseColor("#FF565656")); // 未批改颜色
                        break;
                }
                // Same element as model; the click listeners below capture it for later use.
                QuestionScoreModel currentModel = questionScores.get(position - 1);
                // 设置点击事件
                scoreHolder.tv_correct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentModel.getSubstance() == null || currentModel.getSubstance().isEmpty()) {
                            return;
                        }
                        showScorePickerDialog(v.getContext(), currentModel);
                    }
                });
                // 双击撤销
                scoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
                    long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        long clickTime = System.currentTimeMillis();
                        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                            // 双击事件处理
                            if (scoreSelectedListener != null) {
                                scoreSelectedListener.onUndoQuestion(currentModel);
                            }

                        }
                        // Updated on every tap, so a quick third tap also reports an undo.
                        lastClickTime = clickTime;
                    }
                });
            }
        } catch (Exception e) {
            // Any other exception is logged here and the rest of this row's binding is skipped.
            PenLog.i(TAG, "数据显示报错：" + e.getMessage());
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than header or footer falls through to the question row layout.
        if (viewType == TYPE_HEADER) {
            // Inflate the header layout
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yqpen_item_score_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else if(viewType == TYPE_FOOTER){
            // Inflate the footer layout
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yqpen_item_score_footer, parent, false);
            return new FooterViewHolder(footerView);
        }
        // Inflate the item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yqpen_item_question_score, parent, false);
        return new ScoreViewHolder(itemView);


    }

    // 高亮显示当前点击的id
    public void setHighlightedItem(String id) {
        // Passing null clears the highlight; the id is compared against each model's id on bind.
        highlightedItemId = id;
        notifyDataSetChanged();
    }

    /**
     * Holds the header title, which onBindViewHolder sets to a fixed label.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Binding writes only one of these two views, chosen by showTotal.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvTotalScore;
        TextView tvCorrectRate;

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTotalScore = itemView.findViewById(R.id.tv_total_score);
            tvCorrectRate = itemView.findViewById(R.id.tv_correct_rate);
        }
    }


    /**
     * View references looked up once per inflated row and reused as the holder is recycled.
     */
    static class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionNumber;
        TextView tvScoreResult;
        ImageView iv_score_judge;
        TextView tv_correct;

        ScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);
            tvScoreResult = itemView.findViewById(R.id.tv_score_result);
            iv_score_judge = itemView.findViewById(R.id.iv_score_judge);
            tv_correct = itemView.findViewById(R.id.tv_correct);
        }
    }
    /**
     * Passing null turns off both callbacks.
     */
    public void setOnScoreSelectedListener( OnScoreSelectedListener listener){
        this.scoreSelectedListener = listener;
    }

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0. Statistics are
     * recomputed before notifyDataSetChanged so that rebinding reads the new totals. Later changes
     * to the list's models are not counted until this is called again.
     */
    public void setQuestionScores( List<QuestionScoreModel> questionScores) {
        this.questionScores = questionScores;
        if (questionScores == null) {
            this.questionScores = new ArrayList<>();
        }
        PenLog.i(TAG, "刷新题目列表：" + this.questionScores.size());
        calculateStatistics();
        notifyDataSetChanged();

    }

    /**
     * onScoreSelected receives the model after the picker has already written its new judge or
     * score; onUndoQuestion receives the model of a double-tapped row.
     */
    public interface OnScoreSelectedListener {
        void onScoreSelected(QuestionScoreModel scoreModel);

        void onUndoQuestion(QuestionScoreModel currentModel);
    }
}
