/*
 * Runs a network diagnosis against one host at a time and streams its log into a text view. Once a
 * run ends, the user can pick another host from a bottom sheet. initView builds the list of lines
 * from intent extras, or from defaults plus the domains known to CheckNetworkManager, and starts
 * the first run as it goes. startDiagno cancels any running service before it creates a new one.
 * The isStartDiagno flag, set there and cleared in OnNetDiagnoFinished, decides whether the line
 * picker may open. The picker reports the chosen position through onItemClick, which indexes the
 * same items list the sheet displayed.
 */
package com.sybelio.library.checknetwork;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.library.checknetwork.check.CheckNetworkManager;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.Utils;
import com.yqnet.LDNetDiagnoService.LDNetDiagnoListener;
import com.yqnet.LDNetDiagnoService.LDNetDiagnoService;

import java.util.ArrayList;
import java.util.List;

import app.urls.AppConfig;

public class CheckNetWorkDiagnoActivity extends MyBaseActivity implements View.OnClickListener, LDNetDiagnoListener,OnItemClickListener {

    /**
     * Host part of the configured server address; it is both the first default line and the first
     * host diagnosed when no hosts are passed in.
     */
    public static String DEFAULT_HOST = Uri.parse(AppConfig.serverOr("http://www.diagno-host.example")).getHost();
    public static final String TAG_HOST = "host";
    public static final String TAG_ADD_HOST = "addHost";
    public static final String TAG_TITLE = "title";

    protected TextView mTitleView;
    protected TextView mLeftView;
    protected TextView mRightView;
    protected TextView mShareView;
    protected TextView mResultView;
    /**
     * Host of the API server address; it gets its own line and is skipped when the manager's
     * domains are scanned.
     */
    protected String mLine3 = Uri.parse(AppConfig.serverOr("http://api.diagno-host.example")).getHost();
    /**
     * These resource hosts share a single line, so each run on that line diagnoses one of them.
     */
    protected String[] mLineArray2 = CheckNetUtils.staticResourceDomain;
    protected LDNetDiagnoService _netDiagnoService;

    protected boolean isStartDiagno = false;
    /**
     * This list is shared with the picker dialog, which shows the lines in this order, so a
     * clicked position indexes straight back into it.
     */
    protected List<LineData> items = new ArrayList<>();

    protected FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * A named line in the picker. A single host is wrapped in a one-element array so that both
     * constructors feed the same getHost.
     */
    class LineData {
        String name;
        String[] host;

        public LineData(String name, String host) {
            this.name = name;
            this.host = new String[]{host};
        }

        public LineData(String name, String[] host) {
            this.name = name;
            this.host = host;
        }

        // picks one of the line's hosts at random
        public String getHost() {
            // Math.random stays below 1, so the index falls in 0..length-1: with three hosts, 0.7
            // gives 2.1, which truncates to 2. The array must not be empty.
            int index = (int) (Math.random() * host.length);
            return host[index];
        }
    }

    /**
     * Shows only each line's name, and reuses rows when the list view passes back a convertView.
     */
    private static class CustomAdapter extends ArrayAdapter<LineData> {
        public CustomAdapter(Context context, List<LineData> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.network_diagno_host_item, parent, false);
            }

            LineData item = getItem(position);

            TextView lineView = (TextView) convertView.findViewById(R.id.network_diagno_line);
            lineView.setText(item.name);
            return convertView;
        }
    }

    public static class BottomDialogFragment extends DialogFragment {
        private List<LineData> items;
        private OnItemClickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (items == null && getActivity() instanceof CheckNetWorkDiagnoActivity) {
                // After the system rebuilds the fragment, the lines and listener come from the host activity.
                CheckNetWorkDiagnoActivity host = (CheckNetWorkDiagnoActivity) getActivity();
                items = host.items;
                listener = host;
            }
            Dialog dialog = new Dialog(getActivity(), R.style.BottomFragmentDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = getActivity().getLayoutInflater().inflate(R.layout.network_diagno_host_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.network_diagno_list);

            BaseAdapter adapter = new CustomAdapter(getActivity(), items);

            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();

            // The listener runs before dismiss, so the activity starts the new run while the sheet
            // closes.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> aview, View aview2, int position, long aid) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The sheet is sized to fit every line: 55 per row plus 10, passed to Utils.dip2px.
            // Four lines give 4 * 55 + 10 = 230.
            wl.height = Utils.dip2px(items.size() * 55 + 10);

            window.setAttributes(wl);
            return dialog;
        }

        public void setItems(List<LineData> items) {
            this.items = items;
        }

        public void setOnClickListener(OnItemClickListener listner) {
            this.listener = listner;
        }
    }

    /**
     * Draws the whole window into a bitmap and passes it to shareAction. The finally block
     * recycles the bitmap, so shareAction must be done with it before it returns.
     */
    private void captureScreenshot() {
        Bitmap bitmap = null;
        try {
            View canvasView = getWindow().getDecorView().getRootView();
            int width = canvasView.getWidth();
            int height = canvasView.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            canvasView.draw(c);
            shareAction(bitmap);
        }catch (Throwable throwable){

        }finally {
            if (bitmap != null){
                try {
                    bitmap.recycle();
                }catch (Throwable throwable){

                }
            }
        }
    }

    protected void initView(){
        setContentView(R.layout.network_check_network_diagno_activity);

        mLeftView = (TextView) findViewById(R.id.network_check_common_header_left_button);
        mRightView = (TextView) findViewById(R.id.network_check_common_header_right_button);
        mShareView = (TextView) findViewById(R.id.network_check_common_header_share_button);
        mTitleView = (TextView) findViewById(R.id.network_check_common_header_center_title);
        mResultView = (TextView) findViewById(R.id.network_check_start_result);

        // The line button opens the picker; startDiagno hides it again as soon as a run starts.
        mRightView.setText("线路");
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setTextColor(Color.BLACK);

        mShareView.setText("分享");
        mShareView.setVisibility(View.GONE);
        mShareView.setTextColor(Color.BLACK);

        String title = getIntent().getStringExtra(TAG_TITLE);
        if (TextUtils.isEmpty(title)){
            title = "网络诊断";
        }
        mTitleView.setText(title);

        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mShareView.setOnClickListener(this);

        fm = getFragmentManager();

        // Hosts passed under TAG_HOST replace the default lines entirely; TAG_ADD_HOST is read
        // only when TAG_HOST is absent or empty.
        List<CheckNetInfo> diagnoInfos = getIntent().getParcelableArrayListExtra(TAG_HOST);

        List<CheckNetInfo> addInfos = getIntent().getParcelableArrayListExtra(TAG_ADD_HOST);

        if (diagnoInfos == null || diagnoInfos.size() == 0){
            // The default host's run starts before the list is filled. If extra hosts were passed,
            // the first of them replaces this run, because startDiagno cancels the running
            // service.
            startDiagno(DEFAULT_HOST);
            items.add(new LineData("线路-WWW", DEFAULT_HOST));
            items.add(new LineData("线路-RESOURCE", mLineArray2));
            items.add(new LineData("线路-API", mLine3));

            if (addInfos != null) {
                for (int i = 0; i < addInfos.size(); i++) {
                    CheckNetInfo diagnoInfo = addInfos.get(i);
                    if (i == 0)
                        startDiagno(diagnoInfo.getHost());
                    items.add(new LineData(diagnoInfo.getTitle(), diagnoInfo.getHost()));
                }
            } else {
                // Without extra hosts, each domain from CheckNetworkManager becomes its own line
                // unless it already matches the WWW line, the API line or one of the resource
                // hosts.
                for (int i = 0; i < CheckNetworkManager.getDomains().size(); i++) {
                    String host = CheckNetworkManager.getDomains().get(i);
                    if (host.equals(DEFAULT_HOST) || host.equals(mLine3)) {
                        continue;
                    }
                    boolean skip = false;
                    for (String tmp : mLineArray2) {
                        if (host.equals(tmp)) {
                            skip = true;
                            break;
                        }
                    }

                    if (skip) {
                        continue;
                    }

                    items.add(new LineData(host, host));
                }
            }
        }else {
            for (int i = 0; i < diagnoInfos.size(); i++) {
                CheckNetInfo diagnoInfo = diagnoInfos.get(i);
                // Only the first passed host is diagnosed at start; the other hosts wait for the
                // user to pick them.
                if (i == 0)
                    startDiagno(diagnoInfo.getHost());
                items.add(new LineData(diagnoInfo.getTitle(), diagnoInfo.getHost()));
            }
        }
    }

    private void startDiagno(String host){
        // A previous run that is not yet cancelled is told to stop before the log is cleared for
        // the new host.
        if (_netDiagnoService != null) {
            if (!_netDiagnoService.isCancelled()) {
                _netDiagnoService.cancel(true);
            }
        }

        mRightView.setVisibility(View.GONE);
        isStartDiagno = true;

        mResultView.setText("");
        // Empty strings are passed for the remaining constructor arguments; this activity receives
        // both the log updates and the finish callback.
        _netDiagnoService = new LDNetDiagnoService(getApplicationContext(), "", Utils.getVersionName(this),
                DeviceInfoManager.getDeviceInfo().getDeviceId(), host, "",
                "", "", "", this);

        _netDiagnoService.setIfUseJNICTrace(true);
        _netDiagnoService.execute();
    }

    @Override
    protected void onDestroy() {
        // This is the same cancel check startDiagno makes, applied to any run still active when
        // the screen is destroyed.
        if (_netDiagnoService != null && !_netDiagnoService.isCancelled()) {
            _netDiagnoService.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        // Clearing the flag and showing the line button again lets the user choose the next host.
        isStartDiagno = false;
        mRightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnNetDiagnoUpdated(CharSequence log) {
        // The update is queued through the result view's post instead of being written directly,
        // so the text is appended on the view's UI thread.
        mResultView.post(new updateResultRunnable(log));
    }

    public class updateResultRunnable implements Runnable {
        CharSequence str;

        public updateResultRunnable(CharSequence str) {
            this.str = str;
        }

        @Override
        public void run() {
            if (mResultView != null) {
                // Each chunk is appended, so a run's log grows from the empty text that
                // startDiagno set.
                mResultView.append(str);
                mResultView.requestFocus();
            }
        }

    }

    public void shareAction(Bitmap bitmap){

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_check_common_header_right_button){
            // While a run is active the picker stays closed and a toast asks the user to wait.
            if (!isStartDiagno) {
                BottomDialogFragment dialogFragment = new BottomDialogFragment();
                dialogFragment.setItems(items);
                dialogFragment.show(fm, BottomDialogFragment.class.getName());
                dialogFragment.setOnClickListener(this);
            }else {
                Toast.makeText(this,"正在检测中,请稍后...",Toast.LENGTH_LONG).show();
            }
        }else if (v.getId() == R.id.network_check_common_header_left_button){
            finish();
        }else if (v.getId() == R.id.network_check_common_header_share_button){
            captureScreenshot();
        }
    }

    @Override
    public void onItemClick(int index) {
        // getHost picks again on every call, so choosing the resource line twice may diagnose
        // different hosts.
        startDiagno(items.get(index).getHost());
    }
}
