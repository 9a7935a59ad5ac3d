/*
 * Shows a list of network diagnostics and drives them one after another through CheckNetUtils,
 * which calls back into this activity as each stage finishes. Each callback posts a UI update with
 * runOnUiThread that marks its row done, styles its detail text and stores the stage's JSON in
 * mBaseObject. On the calling thread it then starts the next stage right away, pausing 5 seconds
 * first when the server type is "test". The order is network connection, domain parsing, IP ping,
 * static page and then static resources. Once every static resource has completed, the combined
 * JSON is logged and uploaded in base64. A subclass must assign mlvCheckList in initLayout, and
 * initView must run before check.
 */
package com.sybelio.library.checknetwork;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.network.NetConnSwitchManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckNetWorkActivity extends MyBaseActivity implements CheckNetUtils.CheckCompleteListener {

    /**
     * Intent extra key for the URL that led to the diagnostics. Its value is recorded under
     * "check_from".
     */
    public static final String CHECK_NETWORK_ERROR_URL = "check_network_error_url";

    /**
     * Used when the intent has no error URL or an empty one.
     */
    private static final String DEFAULT_CHECK_URL = "http://www.homework.example";

    /**
     * Must be assigned by the subclass in initLayout, because initView adds a header and footer to
     * it and sets its adapter.
     */
    protected ListView mlvCheckList;

    /**
     * Holds one row per CheckNetUtils.checkNames entry, in that order. The CheckNetUtils.CHECK_*
     * constants are used as indexes into this list, so the two orders must match.
     */
    protected List<CheckInfo> mCheckLists = new ArrayList<CheckInfo>();

    protected CheckNetWorkAdapter mAdapter;

    protected CheckNetUtils checkNetUtils;

    private TextView mFooterView;

    /**
     * The tip shown in red in the footer when the checks finish. The connection stage may
     * overwrite it, but later stages only fill it while it is still empty.
     */
    private String mCheckTips;

    /**
     * IP addresses from the domain-parse stage, handed on to pingHostList.
     */
    protected List<String> checkIPs;

    /**
     * Collects the JSON of each stage under the keys check_from, net_type, domain, ip, static_page
     * and static_res. It is logged and uploaded once, after the last static resource.
     */
    JSONObject mBaseObject = new JSONObject();

    /**
     * 错误url
     */
    private String mErrorUrl = "";

    /**
     * Stays true until any static-resource callback reports failure. For example, results ok,
     * fail, ok leave this false and mCheckResourceHasSuccess true, which selects the
     * partial-failure message.
     */
    private boolean mCheckResourceAllSuccess = true;

    private boolean mCheckResourceHasSuccess = false;

    /**
     * Gathers the non-null JSON of each static-resource callback and is stored as "static_res" at
     * the end.
     */
    private JSONArray mResourceArray = new JSONArray();

    /**
     * Keeps one entry per domain. A repeated domain only replaces the stored entry's IP list.
     */
    List<DomainCheckResultInfo> mCheckResourceContent = new ArrayList<DomainCheckResultInfo>();

    /**
     * Counts completed static-resource URLs. When it equals CheckNetUtils.staticResource.length,
     * the run is finished.
     */
    private int mCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrorUrl = getIntent().getStringExtra(CHECK_NETWORK_ERROR_URL);

        // An empty or missing extra falls back to DEFAULT_CHECK_URL, so "check_from" is always
        // set.
        mErrorUrl = Utils.isStringEmpty(mErrorUrl) ? DEFAULT_CHECK_URL : mErrorUrl;
        try {
            mBaseObject.put("check_from", mErrorUrl);
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The subclass sets its content view here and assigns mlvCheckList.
     */
    public abstract void initLayout();

    /**
     * Builds one waiting row per check name, then adds the optional header and the footer, then
     * sets the adapter. The header and footer are added before setAdapter is called.
     */
    protected void initView() {
        initLayout();
        String[] toCheckArray = CheckNetUtils.checkNames;
        CheckInfo checkInfo = null;
        if (toCheckArray != null && toCheckArray.length > 0) {
            for (String checkContent : toCheckArray) {
                checkInfo = new CheckInfo();
                checkInfo.setCheckName(checkContent);
                mCheckLists.add(checkInfo);
            }
        }
        mAdapter = new CheckNetWorkAdapter(this);

        // 增加底部的提示文字
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer starts with no text. checkComplete later fills it with mCheckTips.
        mFooterView = (TextView) inflater.inflate(R.layout.network_check_listview_footer, null);
        TextView headerView = (TextView) inflater.inflate(R.layout.network_check_listview_footer, null);
        // The header reuses the footer layout and is added only when the local proxy is on.
        if (NetConnSwitchManager.getInstance().isUseProxy()) {
            headerView.setText("本地代理已开启");
            mlvCheckList.addHeaderView(headerView);
        }
        mlvCheckList.addFooterView(mFooterView);
        mlvCheckList.setAdapter(mAdapter);

        // refresh view
        mAdapter.refreshListData(mCheckLists);
    }

    /**
     * Needs initView to have run first, since it indexes mCheckLists and refreshes mAdapter. The
     * listener is registered before the first check starts, so the first callback reaches this
     * activity.
     */
    protected void check() {
        checkNetUtils = new CheckNetUtils(this);
        checkNetUtils.setCheckCompleteListener(this);
        checkNetUtils.checkNetConnect();
        // The first row is marked running only after the check is started.
        mCheckLists.get(CheckNetUtils.CHECK_NET_CONNECT).setCheckStatus(CheckInfo.CHECK_ING);
        mAdapter.refreshListData(mCheckLists);
    }

    @Override
    public void netConnectComplete(final boolean isSuccess, final String detail, JSONObject jsonObject, final String tips) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When the activity is finishing, only the UI update is skipped. The pause and the
                // next stage below still run.
                if (CheckNetWorkActivity.this.isFinishing()) {
                    return;
                }
                CheckInfo checkInfo = mCheckLists.get(CheckNetUtils.CHECK_NET_CONNECT);
                if (isSuccess) {
                    checkInfo.setCheckStatus(CheckInfo.CHECK_SUCCESS);
                } else {
                    checkInfo.setCheckStatus(CheckInfo.CHECK_FAILED);
                }
                checkInfo.setCheckDetail(detail);
                // 开始下一项检查
                mCheckLists.get(CheckNetUtils.CHECK_DOMAIN_PARSE).setCheckStatus(CheckInfo.CHECK_ING);
                mAdapter.refreshListData(mCheckLists);

                try {
                    // put replaces any earlier value under the same key, so a repeated run
                    // overwrites "net_type".
                    mBaseObject.put("net_type", jsonObject);
                } catch (JSONException e) {
                }

                // At this first stage, any non-empty tip replaces mCheckTips. Later stages keep
                // the earliest tip instead.
                if (!Utils.isStringEmpty(tips)) {
                    mCheckTips = tips;
                }
            }
        });
        // 服务器类型为test时等待5秒
        if (Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test")) {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
            }
        }

        checkNetUtils.domainParseList();
    }

    @Override
    public void domainParseComplete(final boolean isSuccess, final String detail, List<String> ips, JSONObject jsonObject,
            final String tips) {
        // Stored before posting so that pingHostList below gets the list, even if the posted
        // Runnable has not run yet.
        checkIPs = ips;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (CheckNetWorkActivity.this.isFinishing()) {
                    return;
                }
                CheckInfo checkInfo = mCheckLists.get(CheckNetUtils.CHECK_DOMAIN_PARSE);
                if (isSuccess) {
                    checkInfo.setCheckStatus(CheckInfo.CHECK_SUCCESS);
                } else {
                    checkInfo.setCheckStatus(CheckInfo.CHECK_FAILED);
                }
                checkInfo.setCheckDetail(detail);
                // 开始下一项检查
                mCheckLists.get(CheckNetUtils.CHECK_IP).setCheckStatus(CheckInfo.CHECK_ING);
                mAdapter.refreshListData(mCheckLists);

                try {
                    mBaseObject.put("domain", jsonObject);
                } catch (JSONException e) {
                }

                // Keeps the earliest non-empty tip and ignores later ones.
                if (Utils.isStringEmpty(mCheckTips) && !Utils.isStringEmpty(tips)) {
                    mCheckTips = tips;
                }
            }
        });

        // 服务器类型为test时等待5秒
        if (Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test")) {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
            }
        }

        // checkIPs is passed as given by domain parsing, which may be null or empty.
        checkNetUtils.pingHostList(checkIPs);
    }

    @Override
    public void checkIPComplete(final boolean isSuccess, final List<IPCheckResultInfo> detail, JSONObject jsonObject,
            final String tips, final boolean isComplete) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (CheckNetWorkActivity.this.isFinishing()) {
                    return;
                }
                CheckInfo checkInfo = mCheckLists.get(CheckNetUtils.CHECK_IP);
                StringBuffer ipBuffer = new StringBuffer();
                List<Integer> spanIndex = new ArrayList<Integer>();
                List<Integer> spanColor = new ArrayList<Integer>();
                // spanIndex holds line boundaries: 0, then the end of each line. So line i spans
                // from spanIndex[i] to spanIndex[i+1]. For example, lines of 20 and 18 characters
                // give [0, 20, 38], styled as 0–20 and 20–38.
                spanIndex.add(0);
                for (IPCheckResultInfo info : detail) {
                    ipBuffer.append("IP:");
                    ipBuffer.append(info.getmIp());
                    ipBuffer.append(" ");
                    ipBuffer.append(info.getmEtc());
                    ipBuffer.append("\n");

                    spanIndex.add(ipBuffer.length());
                    spanColor.add(info.getmCheckResultType());
                }

                SpannableString content = new SpannableString(ipBuffer);

                for (int i = 0; i < spanIndex.size() - 1; i++) {
                    // Result type 1 gets the error style, 2 gets the warning style, and any other
                    // value gets the OK style.
                    int type = spanColor.get(i);
                    if (type == 1) {
                        TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this,
                                R.style.network_check_NetErrorTextStyle);
                        content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (type == 2) {
                        TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this, R.style.network_check_NetWarnTextStyle);
                        content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this, R.style.network_check_NetOKTextStyle);
                        content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The SpannableString overload stores the styled detail, which is separate from
                // the plain checkDetail string.
                checkInfo.setCheckDetail(content);

                if (isComplete) {
                    if (isSuccess) {
                        checkInfo.setCheckStatus(CheckInfo.CHECK_SUCCESS);
                    } else {
                        checkInfo.setCheckStatus(CheckInfo.CHECK_FAILED);
                    }
                    // 开始下一项检查
                    mCheckLists.get(CheckNetUtils.CHECK_STATIC_PAGE).setCheckStatus(CheckInfo.CHECK_ING);

                    try {
                        mBaseObject.put("ip", jsonObject);
                    } catch (JSONException e) {
                    }

                    if (Utils.isStringEmpty(mCheckTips) && !Utils.isStringEmpty(tips)) {
                        mCheckTips = tips;
                    }
                }
                mAdapter.refreshListData(mCheckLists);
            }
        });
        // A partial result stops here, so neither the test pause nor the static-page check happens
        // yet.
        if (!isComplete) {// 未结束测IP通
            return;
        }

        // 服务器类型为test时等待5秒
        if (Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test")) {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
            }
        }

        checkNetUtils.checkStaticPage();
    }

    @Override
    public void staticPageComplete(final boolean isSuccess, final DomainCheckResultInfo detail, JSONObject jsonObject, final String tips,
            final boolean isComplete) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (CheckNetWorkActivity.this.isFinishing()) {
                    return;
                }
                CheckInfo checkInfo = mCheckLists.get(CheckNetUtils.CHECK_STATIC_PAGE);
                // The first line is the domain summary, styled by the domain's result. Then there
                // is one line per IP, styled by that IP's boolean result: OK when true, error when
                // false.
                StringBuffer ipBuffer = new StringBuffer();
                List<Integer> spanIndex = new ArrayList<Integer>();
                List<Boolean> spanColor = new ArrayList<Boolean>();
                spanIndex.add(0);
                ipBuffer.append(detail.getmDomain());
                ipBuffer.append(":");
                ipBuffer.append(detail.getmEtc());
                ipBuffer.append("\n");
                spanIndex.add(ipBuffer.length());
                spanColor.add(detail.ismCheckResult());

                for (IPCheckResultInfo info : detail.getmIps()) {
                    ipBuffer.append(info.getmIp());
                    ipBuffer.append(" ");
                    ipBuffer.append(info.getmEtc());
                    ipBuffer.append("\n");

                    spanIndex.add(ipBuffer.length());
                    spanColor.add(info.ismCheckResult());
                }

                SpannableString content = new SpannableString(ipBuffer);

                // Uses the same boundary scheme as the IP stage, with a boolean choosing between
                // the OK and error styles.
                for (int i = 0; i < spanIndex.size() - 1; i++) {
                    boolean type = spanColor.get(i);
                    if (type) {
                        TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this, R.style.network_check_NetOKTextStyle);
                        content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this,
                                R.style.network_check_NetErrorTextStyle);
                        content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                checkInfo.setCheckDetail(content);

                if (isComplete) {
                    if (isSuccess) {
                        checkInfo.setCheckStatus(CheckInfo.CHECK_SUCCESS);
                    } else {
                        checkInfo.setCheckStatus(CheckInfo.CHECK_FAILED);
                    }
                    // 开始下一项检查
                    mCheckLists.get(CheckNetUtils.CHECK_STATIC_RESOURCE).setCheckStatus(CheckInfo.CHECK_ING);

                    try {
                        mBaseObject.put("static_page", jsonObject);
                    } catch (JSONException e) {
                    }

                    if (Utils.isStringEmpty(mCheckTips) && !Utils.isStringEmpty(tips)) {
                        mCheckTips = tips;
                    }
                }
                mAdapter.refreshListData(mCheckLists);
            }
        });

        if (!isComplete) {
            return;
        }

        // 服务器类型为test时等待5秒
        if (Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test")) {
            try {
                Thread.sleep(5000);
            } catch (Exception e) {
            }
        }
        checkNetUtils.checkStaticResource();
    }

    @Override
    public void staticSourceComplete(final boolean isSuccess, final DomainCheckResultInfo domainCheckResultInfo, final JSONObject jsonObject,
            final boolean isComplete) {
        // The lock covers only the posting of the Runnable. The Runnable itself runs later on the
        // UI thread, outside this block.
        synchronized (this) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (CheckNetWorkActivity.this.isFinishing()) {
                        return;
                    }
                    // Only completing callbacks advance the counter. Partial ones just redraw the
                    // merged detail.
                    if (isComplete) {// 完成访问一个url，计数器自增
                        mCounter++;
                    }

                    CheckInfo checkInfo = mCheckLists.get(CheckNetUtils.CHECK_STATIC_RESOURCE);

                    // When the domain is already stored, only its IP list is replaced. The stored
                    // entry's mEtc and result flag stay as first reported.
                    if (domainCheckResultInfo != null) {
                        int size = mCheckResourceContent.size();
                        int i = 0;
                        for (i = 0; i < size; i++) {
                            DomainCheckResultInfo info = mCheckResourceContent.get(i);
                            if (Utils.isStringEquals(info.getmDomain(), domainCheckResultInfo.getmDomain())) {
                                info.setmIps(domainCheckResultInfo.getmIps());
                                break;
                            }
                        }
                        // i equals size only when the loop ended without finding the domain, so
                        // the new domain is appended.
                        if (i == size) {
                            mCheckResourceContent.add(domainCheckResultInfo);
                        }
                    }

                    StringBuffer ipBuffer = new StringBuffer();
                    List<Integer> spanIndex = new ArrayList<Integer>();
                    List<Boolean> spanColor = new ArrayList<Boolean>();
                    spanIndex.add(0);

                    // The whole detail is rebuilt from every stored domain on each callback, so
                    // earlier domains stay visible.
                    for (DomainCheckResultInfo info : mCheckResourceContent) {
                        ipBuffer.append(info.getmDomain());
                        ipBuffer.append(":");
                        ipBuffer.append(info.getmEtc());
                        ipBuffer.append("\n");
                        spanIndex.add(ipBuffer.length());
                        spanColor.add(info.ismCheckResult());

                        for (IPCheckResultInfo ipInfo : info.getmIps()) {
                            ipBuffer.append(ipInfo.getmIp());
                            ipBuffer.append(" ");
                            ipBuffer.append(ipInfo.getmEtc());
                            ipBuffer.append("\n");

                            spanIndex.add(ipBuffer.length());
                            spanColor.add(ipInfo.ismCheckResult());
                        }
                    }

                    SpannableString content = new SpannableString(ipBuffer);

                    for (int i = 0; i < spanIndex.size() - 1; i++) {
                        boolean type = spanColor.get(i);
                        if (type) {
                            TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this, R.style.network_check_NetOKTextStyle);
                            content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            TextAppearanceSpan tsp = new TextAppearanceSpan(CheckNetWorkActivity.this,
                                    R.style.network_check_NetErrorTextStyle);
                            content.setSpan(tsp, spanIndex.get(i), spanIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    checkInfo.setCheckDetail(content);

                    // Every callback, complete or not, feeds these two flags.
                    if (!isSuccess) {
                        mCheckResourceAllSuccess = false;
                    } else {
                        mCheckResourceHasSuccess = true;
                    }

                    if (jsonObject != null) {
                        mResourceArray.put(jsonObject);
                    }

                    // Equality fires on exactly one completing callback. For example, with 3
                    // resources the third completion logs the JSON, sets the final status and
                    // uploads.
                    if (mCounter == CheckNetUtils.staticResource.length) {
                        // 全部访问完成
                        try {
                            mBaseObject.put("static_res", mResourceArray);
                            LogHandlerManager.handleBaseLogData(mBaseObject);
                        } catch (JSONException e) {
                        }

                        if (mCheckResourceAllSuccess) {
                            checkInfo.setCheckStatus(CheckInfo.CHECK_SUCCESS);
                        } else {
                            checkInfo.setCheckStatus(CheckInfo.CHECK_FAILED);
                            // Picks the partial-failure message when at least one callback
                            // succeeded, or the all-failed message otherwise. Either one is used
                            // only if no earlier tip was kept.
                            String buffer = null;
                            if (mCheckResourceHasSuccess) {// 部分成功
                                buffer = CheckNetWorkActivity.this.getString(R.string.network_check_parse_static_source_failed);
                            } else {// 全部失败
                                buffer = CheckNetWorkActivity.this.getString(R.string.network_check_static_exception);
                            }
                            if (Utils.isStringEmpty(mCheckTips) && !Utils.isStringEmpty(buffer)) {
                                mCheckTips = buffer;
                            }
                        }
                        // Runs on the UI thread, because this code is inside the posted Runnable
                        // and checkComplete updates the footer view.
                        checkComplete(mBaseObject.toString());
                    }
                    mAdapter.refreshListData(mCheckLists);
                }
            });
        }
    }

    /**
     * Shows any collected tip in opaque red (ARGB 0xFFFF0000) in the footer. Whether or not there
     * is a tip, it then uploads the base64 of the whole JSON string.
     */
    private void checkComplete(String content) {
        if (!Utils.isStringEmpty(mCheckTips)) {
            mFooterView.setText(mCheckTips);
            mFooterView.setTextColor(0xFFFF0000);
            mAdapter.refreshListData(mCheckLists);
        }

        checkNetUtils.uploadInfo(Utils.base64Encode(content));
    }

}
