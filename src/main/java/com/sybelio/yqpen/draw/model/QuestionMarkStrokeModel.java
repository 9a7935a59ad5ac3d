/*
 * Records which options a pen selection has chosen inside one scoring box and turns that selection
 * into a score string. The constructor takes the box's options and type from a QuestionScoreModel
 * and, for segmented boxes, groups the options into segments once. incrementOptionCounts stores
 * keys of the form index_text, one per segment for segmented boxes or a single latest key
 * otherwise. calculateScore parses the index prefix of the stored keys back into the option list
 * to produce the result. resetCounts empties both stores so the instance can record a fresh
 * selection.
 */
package com.sybelio.yqpen.draw.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 判分框模型类，用于记录判分框中被选中的选项
 */
public class QuestionMarkStrokeModel {
    // 分段索引到选中选项键的映射
    private Map<Integer, String> segmentSelectedOptions;
    // 最新选中的选项键
    private String latestOptionKey;
    // 判分框类型：分段框等
    private QuestionScoreModel.BoxType boxType;
    // 判分框ID
    private String id;
    // 原始选项列表
    private List<QuestionScoreModel.ScoreOption> scoreOptions;
    // 分段选项列表（仅用于分段框）
    private List<List<QuestionScoreModel.ScoreOption>> segmentedOptions;
    
    /**
     * 构造函数
     * 
     * @param questionScoreModel 问题评分模型
     */
    public QuestionMarkStrokeModel(QuestionScoreModel questionScoreModel) {
        // The box type is read once from getBoxType, which classifies the source model on its
        // first call. A segmented type needs the segment list built here, before any key can be
        // mapped to a segment.
        this.id = questionScoreModel.getId();
        this.segmentSelectedOptions = new HashMap<>();
        this.latestOptionKey=null;

        this.segmentedOptions = new ArrayList<>();
        this.id = questionScoreModel.getId();
        // scoreOptions is the list returned by getSubstance, and every key's numeric prefix is
        // resolved by position in it, so key indices must follow this list's order.
        this.scoreOptions = questionScoreModel.getSubstance();
        this.boxType = questionScoreModel.getBoxType();
        
        // 如果是分段框，初始化分段选项
        if (this.boxType == QuestionScoreModel.BoxType.SEGMENTED) {
            splitOptionsIntoSegments();
        }
    }
    
    /**
     * 安全地比较两个数字字符串是否相等
     * 
     * @param score1 第一个分数字符串
     * @param score2 第二个分数字符串
     * @return 如果两个分数相等返回true，否则返回false
     */
    private boolean areNumericEqual(String score1, String score2) {
        // Both strings are parsed as doubles and count as equal when they differ by less than
        // 1e-9, so "2" and "2.0" match; text that fails to parse as a number gives false instead
        // of throwing.
        try {
            // 将字符串转换为浮点数进行比较，避免浮点精度问题
            double value1 = Double.parseDouble(score1);
            double value2 = Double.parseDouble(score2);
            return Math.abs(value1 - value2) < 1e-9; // 使用小的误差范围进行比较
        } catch (NumberFormatException e) {
            // 如果无法转换为数字，则不相等
            return false;
        }
    }
    
    /**
     * 计算正误框的判定结果
     * 
     * @param score 标准分数
     * @return TRUE、FALSE或A_HALF，无法判定时返回空字符串
     */
    private String calculateCorrectScore(String score) {
        // With no options or no selected key the verdict cannot be formed, so the empty string is
        // returned.
        if (scoreOptions == null || scoreOptions.isEmpty() || latestOptionKey == null) {
            return "";
        }
        // 解析选项索引
        try {
            // Splitting at the first underscore only keeps any underscores in the option text
            // inside the second part; a key with no underscore gives one part and ends at the
            // empty result.
            String[] keyParts = latestOptionKey.split("_", 2);
            if (keyParts.length > 1) {
                int optionIndex = Integer.parseInt(keyParts[0]);

                if (optionIndex >= 0 && optionIndex < scoreOptions.size()) {
                    String optionText = scoreOptions.get(optionIndex).getText();
                    // The chosen option's text decides: a check mark or a value numerically equal
                    // to score gives TRUE, a cross or a value equal to 0 gives FALSE, and anything
                    // else gives A_HALF, e.g. score "2" with option text "1" returns A_HALF.
                    if ("√".equals(optionText)||areNumericEqual(score, optionText)) {
                        return "TRUE";
                    } else if ( "×".equals(optionText)||areNumericEqual("0", optionText)) {
                        return "FALSE";
                    }else{
                        return "A_HALF";
                    }
                }
            }
        } catch (NumberFormatException e) {
            // 解析错误时跳过
            return "";
        }
        return "";
    }

    /**
     * Returns the chosen option's own text unchanged as the score, e.g. key 2_5 returns the text
     * of scoreOptions[2]; no options, no key, a non-numeric prefix or an out-of-range index all
     * give "0".
     */
    private String calculatePositiveScore() {
        if (scoreOptions == null || scoreOptions.isEmpty() || latestOptionKey == null) {
            return "0"; // 默认值
        }
        // 解析选项索引
        try {
            String[] keyParts = latestOptionKey.split("_", 2);
            if (keyParts.length > 1) {
                int optionIndex = Integer.parseInt(keyParts[0]);
                if (optionIndex >= 0 && optionIndex < scoreOptions.size()) {
                    return scoreOptions.get(optionIndex).getText();
                }
            }
        } catch (NumberFormatException e) {
            // 解析错误时返回默认值
            return "0";
        }
        return "0";
    }
    
    /**
     * 计算分段框分数 - 将各分段中选中选项的分数求和
     * 
     * @return 所有分段中选中选项的分数之和
     */
    private String calculateSegmentedScore() {
        // Adds up the numeric text of the single option stored for each segment.
        if (scoreOptions == null || scoreOptions.isEmpty() || segmentSelectedOptions.isEmpty()) {
            return "0";
        }
            // The sum is a double, so String.valueOf formats it with a decimal part, e.g. options
            // 1 and 0.5 chosen in two segments give "1.5" and a lone 2 gives "2.0".
            double totalScore = 0;
        for (String value : segmentSelectedOptions.values()) {
            if (value == null) {
                continue;
            }

            try {
                // 解析选项索引
                String[] keyParts = value.split("_", 2);
                if (keyParts.length > 1) {
                    int optionIndex = Integer.parseInt(keyParts[0]);
                    
                    // 确保索引有效
                    if (optionIndex < 0 || optionIndex >= scoreOptions.size()) {
                        continue;
                    }
                    
                    // Option text that is not a number makes parseDouble throw, and the catch
                    // below lets that segment add nothing.
                    String text = scoreOptions.get(optionIndex).getText();
                    // 添加分数到总分
                    totalScore = totalScore + Double.parseDouble(text);
                }
            } catch (NumberFormatException e) {
            }
        }
        return String.valueOf(totalScore);
    }

    /**
     * Maps an option's position in scoreOptions to the index of the segment holding it, e.g.
     * options [1, 2, +, 3] form segments [[1, 2], [3]], so index 3 gives 1 and the separator at
     * index 2 gives -1.
     */
    private int findSegmentIndex(int optionIndex) {
        if (scoreOptions == null || scoreOptions.isEmpty() ||
                segmentedOptions == null || segmentedOptions.isEmpty() ||
                optionIndex < 0) {
            return -1;
        }
        
        for (int i = 0; i < segmentedOptions.size(); i++) {
            List<QuestionScoreModel.ScoreOption> segment = segmentedOptions.get(i);
            for (QuestionScoreModel.ScoreOption option : segment) {
                // indexOf relies on equals, which ScoreOption does not override, so members match
                // by reference to the same objects the segments were built from; each lookup scans
                // the whole option list.
                if (scoreOptions.indexOf(option) == optionIndex) {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Builds a key in the index_text form the other methods parse, writing null text as nothing
     * after the underscore, e.g. 3 and "2" give 3_2.
     */
    private String generateKey(int index, String text) {
        return index + "_" + (text == null ? "" : text);
    }
    
    /**
     * 将options按分割点（空值、'+'、'0.5'）拆分成多个分段
     * 注意：空值和'+'只作为分割点，本身不计入分段；'0.5'单独成为一个分段
     * 例如：[一, 二, +, 四, 五] -> [[一, 二], [四, 五]]
     * 例如：[1, 0.5, 2] -> [[1], [0.5], [2]]
     */
    private void splitOptionsIntoSegments() {
        if (scoreOptions == null || scoreOptions.isEmpty()) {
            return;
        }
        
        List<QuestionScoreModel.ScoreOption> currentSegment = new ArrayList<>();
        
        for (int i = 0; i < scoreOptions.size(); i++) {
            QuestionScoreModel.ScoreOption option = scoreOptions.get(i);
            String text = option.getText();
            
            // 当遇到空值、'+'或'0.5'时，分割成新的分段
            if (text == null || text.isEmpty() || "+".equals(text)) {
                // 当遇到空值或'+'时，结束当前分段
                if (!currentSegment.isEmpty()) {
                    // A copy is stored because currentSegment is cleared and refilled for the next
                    // segment.
                    segmentedOptions.add(new ArrayList<>(currentSegment));
                    currentSegment.clear();
                }
                // 空值或'+'作为一个完整的分割点，不被当作普通元素处理
            } else if ("0.5".equals(text)) {
                // 遇到'0.5'时，如果当前分段有内容，先结束当前分段
                if (!currentSegment.isEmpty()) {
                    segmentedOptions.add(new ArrayList<>(currentSegment));
                    currentSegment.clear();
                }
                // 将'0.5'单独作为一个分段（包含自身）
                List<QuestionScoreModel.ScoreOption> scoreSegment = new ArrayList<>();
                scoreSegment.add(option);
                // A 0.5 option is its own segment, so it can be chosen together with a value from
                // a neighbouring segment, e.g. [1, 0.5, 2] lets 1 and 0.5 be chosen together for a
                // total of 1.5.
                segmentedOptions.add(scoreSegment);
            } else {
                // 普通元素添加到当前分段
                currentSegment.add(option);
            }
        }
        
        // 添加最后一个分段（如果不为空）
        if (!currentSegment.isEmpty()) {
            // Options after the last separator would otherwise be lost.
            segmentedOptions.add(new ArrayList<>(currentSegment));
        }
    }
    
    /**
     * 计算分数
     * 
     * @param score 标准分数，仅用于正误框
     * @return 计算后的分数
     */
    public String calculateScore(String score) throws IllegalStateException {
        // Dispatches on the type fixed in the constructor; OTHER has no case and yields "0", and
        // only the correct-box branch reads score.
        switch (boxType) {

            case CORRECT:
                return calculateCorrectScore(score);
            case SEGMENTED:
                return calculateSegmentedScore();
            case POSITIVE:
                return calculatePositiveScore();
        }
        return "0";
    }
    
    /**
     * 重置所有选项的选中状态
     */
    public void resetCounts() {
        // Both stores are cleared because which one holds the selection depends on the box type.
        segmentSelectedOptions.clear();
        latestOptionKey=null;
    }
    
    /**
     * 判断是否没有任何选中的选项
     * 
     * @return 分段框没有选中的分段、其他框没有最新选项时返回true
     */
    public boolean isAllOptionCountsEven() {
        // Emptiness is checked in the store the box type actually uses: the segment map for
        // segmented boxes, latestOptionKey for the rest.
        if (boxType == QuestionScoreModel.BoxType.SEGMENTED){
            return segmentSelectedOptions.isEmpty();
        }else{
            return latestOptionKey==null;
        }
    }
    
    /**
     * 获取判分框类型
     * 
     * @return 判分框类型
     */
    public QuestionScoreModel.BoxType getBoxType() {
        return boxType;
    }
    
    /**
     * 获取判分框ID
     * 
     * @return 判分框ID
     */
    public String getId() {
        return id;
    }
    

    
    /**
     * 记录选中的选项
     * 
     * @param keys 选中的选项键（使用"索引_文本"的格式）
     */
    public void incrementOptionCounts(List<String> keys) {
        // For non-segmented boxes only the first key of the list is kept, replacing any earlier
        // one.
        if (keys == null || keys.isEmpty()) {
            return;
        }
        
        // 对于SEGMENTED框：每个分段保存一个值
        if (boxType == QuestionScoreModel.BoxType.SEGMENTED) {
            // 建立分段到键的映射，确保每个分段只保存一个值
            Map<Integer, String> segmentToKeyMap = new HashMap<>();
            
            for (String key : keys) {
                if (key == null) {
                    continue;
                }
                
                try {
                    String[] keyParts = key.split("_", 2);
                    int optionIndex = -1;
                    
                    // split always returns at least one part, so the prefix is parsed even when
                    // there is no underscore, e.g. "3" is read as index 3; an empty key fails to
                    // parse and is skipped.
                    if (keyParts.length > 0) {
                        optionIndex = Integer.parseInt(keyParts[0]);
                    }

                    // 找到该选项所在的分段
                    int segmentIndex = findSegmentIndex(optionIndex);
                    // Within one call only the first key that lands in a segment is kept, e.g. 0_1
                    // then 1_2 from the same segment stores 0_1.
                    if (segmentIndex >= 0 && !segmentToKeyMap.containsKey(segmentIndex)) {
                        // 确保每个分段只保存第一个匹配的选项
                        segmentToKeyMap.put(segmentIndex, key);
                    }
                } catch (NumberFormatException e) {
                    // 解析错误时跳过
                    continue;
                }
            }
            
            // 将每个分段映射到对应的 key
            for (Map.Entry<Integer, String> entry : segmentToKeyMap.entrySet()) {
                // put replaces a segment's earlier choice, while segments not named in this call
                // keep theirs.
                segmentSelectedOptions.put(entry.getKey(), entry.getValue());
            }
        } else {
            // 对于其他类型：只保存第一个选项键
            latestOptionKey= keys.isEmpty() ? null : keys.get(0);
        }
    }
}
