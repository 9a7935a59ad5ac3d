/*
 * Checks pen page ids against rule lists held by the YQPenProxy singleton and finds the user bound
 * to a page. isUniquePage, isUserCardPage and isYQPage take the first YQPenCardRules entry whose
 * supplier occurs in the page id, then match the whole id against that rule's patterns through
 * checkCards. getUser scans the proxy's page list. After clearUserCardInfo, every lookup returns
 * null or false until the proxy's lists are filled again.
 */
package com.sybelio.yqpen.common;

import android.content.Context;

import com.sybelio.library.yqpensdk.utils.YQPenDialog;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.bean.YQPenCardRules;
import com.sybelio.yqpen.bean.YQPenPenUser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtils {

    /**
     * Matcher.matches requires the whole page id to fit the pattern, not just a substring. The
     * pattern is compiled again on each call, and a malformed regex throws PatternSyntaxException.
     */
    private static boolean checkCards(String pageId, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pageId);
        return matcher.matches();
    }

    /**
     * Empties the proxy's lists in place. Any exception, such as a null list, is caught and
     * printed, so callers carry on.
     */
    public static void clearUserCardInfo() {
        try {
            YQPenProxy.getInstance().getTQLPageList().clear();
            YQPenProxy.getInstance().getPageList().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored page is the receiver of equals, so a null pageId finds no match and the method
     * returns null.
     */
    public static YQPenPenUser getUser(String pageId) {
        List<YQPenPenUser> pageList = YQPenProxy.getInstance().getPageList();
        if (pageList == null || pageList.size() == 0) {
            return null;
        }
        for (int i = 0; i < pageList.size(); i++) {
            if (pageList.get(i).getPage().equals(pageId)) {
                return pageList.get(i);
            }
        }
        return null;
    }

    public static boolean isUniquePage(String pageId) {
        List<YQPenCardRules> tqlPageList = YQPenProxy.getInstance().getTQLPageList();
        if (tqlPageList == null || tqlPageList.size() == 0) {
            return false;
        }
        for (int i = 0; i < tqlPageList.size(); i++) {
            YQPenCardRules cardRules = tqlPageList.get(i);
            // Only the first rule whose supplier occurs in the id is consulted. Its result is
            // returned even when false, so later rules are never tried.
            if (pageId.contains(cardRules.getSupplier())) {
                return checkCards(pageId, cardRules.getRoll());
            }
        }
        return false;
    }

    public static boolean isUserCardPage(String pageId) {
        List<YQPenCardRules> tqlPageList = YQPenProxy.getInstance().getTQLPageList();
        if (tqlPageList == null || tqlPageList.size() == 0) {
            return false;
        }
        for (int i = 0; i < tqlPageList.size(); i++) {
            YQPenCardRules cardRules = tqlPageList.get(i);
            if (pageId.contains(cardRules.getSupplier())) {
                return checkCards(pageId, cardRules.getCard());
            }
        }
        return false;
    }

    public static boolean isYQPage(String pageId) {
        try {
            List<YQPenCardRules> tqlPageList = YQPenProxy.getInstance().getTQLPageList();
            if (tqlPageList == null || tqlPageList.size() == 0) {
                return false;
            }
            for (int i = 0; i < tqlPageList.size(); i++) {
                YQPenCardRules cardRules = tqlPageList.get(i);
                if (pageId.contains(cardRules.getSupplier())) {
                    // The first pattern that matches ends the check. Unlike the two methods above,
                    // any exception here yields false.
                    return checkCards(pageId, cardRules.getPour()) ||
                            checkCards(pageId, cardRules.getRoll()) ||
                            checkCards(pageId, cardRules.getCard()) ||
                            checkCards(pageId, cardRules.getClazz()) ||
                            checkCards(pageId, cardRules.getTemplate());
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean needUserInfo(int pageType) {
        return pageType == 1;
    }

    /**
     * The callback that calls getUserList with "retry" also logs the retry event. The other
     * callback logs only the cancel event. hasClass picks the message text.
     */
    public static void showNoUserDialog(Context mContext, boolean hasClass) {
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W",
                YQPenConstant.YQPEN_EVENT_OP_DATA_NOT_STU_POP, null);
        YQPenDialog.getAlertDialog(mContext, "",
                hasClass ? "您的班级还没有学生，请先添加学生" : "未查询到您的班级，请关联班级后重试", () -> {
                    YQPenProxy.getInstance().getUserList(mContext, "retry", null);
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W",
                            YQPenConstant.YQPEN_EVENT_OP_DATA_NOT_STU_POP_RETRY, null);
                }, () -> {
                    YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W",
                            YQPenConstant.YQPEN_EVENT_OP_DATA_NOT_STU_POP_CANCLE, null);
                }, true, "重试", "取消")
                .show();
    }
}
