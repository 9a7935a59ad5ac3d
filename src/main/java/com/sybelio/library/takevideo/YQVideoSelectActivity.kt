/*
 * Lists the device's mp4 videos in a grid, up to 50 at a time, and hands a chosen one to
 * YQPreVideoActivity for preview. onCreate builds the grid and then asks for storage permissions.
 * A grant runs the first loadData, and each later page loads when the grid is scrolled to its last
 * item. Paging works from the last row read: mLastTimestamp and mLastId hold its date_added and
 * id, and -1 in mLastTimestamp stops further loads. A RESULT_OK from the preview screen is passed
 * back to this activity's caller.
 */
package com.sybelio.library.takevideo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Window
import android.widget.AbsListView
import android.widget.GridView
import android.widget.TextView

import com.cloud.permission.library.Action
import com.cloud.permission.library.MixPermission
import com.sybelio.download.CacheManager
import com.sybelio.library.takevideo.adapter.VideoSelectAdapter
import com.sybelio.library.takevideo.bean.VideoBean
import com.sybelio.library.takevideo.videoslimmer.UrlUtil
import com.sybelio.library.takevideo.view.TakeVideoLoadingDialog
import com.sybelio.utils.FileUtils
import com.sybelio.view.toast.YQZYToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 本地视频列表
 */
class YQVideoSelectActivity : Activity(), CoroutineScope by MainScope() {

    /**
     * The column order fixes the cursor indices that loadData reads: 0 id, 1 duration, 2 file
     * path, 3 size, 4 date added.
     */
    internal val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DATE_ADDED
    )
    /**
     * One retriever is shared by every page load to grab cover frames, and it is released in
     * onDestroy.
     */
    internal val retriever = MediaMetadataRetriever()
    internal val mAdapter by lazy { VideoSelectAdapter(this) }
    /**
     * Upper limit in seconds, compared with the millisecond duration in the item click handler;
     * defaults to 300.
     */
    private val mDuration: Long by lazy { intent.getLongExtra("record_video_maxduration", 300) }
    /**
     * Not checked here, only passed on to the preview screen; defaults to 150.
     */
    private val mMaxSize: Long by lazy { intent.getLongExtra("record_video_maxsize", 150) }
    /**
     * Upper bound on date_added for the next page. Starting from the current time, with mLastId at
     * Long.MAX_VALUE, lets the first query take the newest rows. It becomes -1 once a page comes
     * back short.
     */
    internal var mLastTimestamp = System.currentTimeMillis()
    /**
     * Tie-breaker for rows whose date_added equals mLastTimestamp: only ids below this value
     * qualify.
     */
    private var mLastId = Long.MAX_VALUE
    internal val mDialog by lazy { TakeVideoLoadingDialog(this, "数据加载中...") }

    /**
     * 检测权限
     */
    private fun checkPermission() {
        // Loading starts only on a grant, and that first call passes firstLoad so an empty library
        // shows a toast.
        MixPermission.with(this).runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onDenied(Action<List<String>> {
                deniedPermission(it)
            }).onGranted(Action<List<String>> {
                loadData(mLastTimestamp, true)
            }).start()
    }

    /**
     * An empty list shows nothing. Both buttons close this screen, and the second one first opens
     * the permission settings page with request code 11.
     */
    protected fun deniedPermission(permissions: List<String>) {
        if (permissions.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setMessage(
                    resources.getString(R.string.take_video_no_external_permission)
                )
                .setPositiveButton(
                    R.string.take_video_cancel
                ) { dialog, which ->
                    dialog.dismiss()
                    finish()
                }.setNegativeButton(
                    R.string.take_video_setting_permission
                ) { dialog, which ->
                    dialog.dismiss()
                    MixPermission.with(this@YQVideoSelectActivity).runtime().setting().start(11)
                    finish()
                }
                .setCancelable(false)
                .show()
        }
    }


    /**
     * The path, duration, cover image path and size limit travel as extras, with video_from_where
     * fixed to 1 and record_video_from fixed to "select". Request code 3002 is the one
     * onActivityResult checks.
     */
    protected fun goPreView(path: String, duration: Long, conver: String, maxSize: Long) {
        val intent = Intent(this@YQVideoSelectActivity, YQPreVideoActivity::class.java)
        intent.apply {
            putExtra("record_video_path", path)
            putExtra("video_from_where", 1)
            putExtra("record_video_duration", duration)
            putExtra("record_video_conver", conver)
            putExtra("record_video_from", "select")
            putExtra("record_video_maxsize", maxSize)
        }
        startActivityForResult(
            intent,
            3002
        )
    }

    /**
     * 视频选择界面UI
     */
    protected fun initView() {
        setContentView(R.layout.select_video_layout)
        findViewById<TextView>(R.id.selectVideoClose).setOnClickListener {
            finish()
        }
        findViewById<GridView>(R.id.videoGridView).adapter = mAdapter
        findViewById<GridView>(R.id.videoGridView).setOnItemClickListener { _, _, position, _ ->
            val data = mAdapter.getItem(position)
            if (data != null) {
                // Example: with the default 300, a clip of 300000 ms or more is refused and the
                // toast shows 300 / 60 = 5 minutes. Integer division would show a 90-second limit
                // as 1 minute.
                if (data.duration >= mDuration * 1000) {
                    YQZYToast.getCustomToast("不能添加超过${mDuration / 60}分钟的视频").show()
                } else {
                    var tempPath = data.path
                    // When UrlUtil.getSuffix returns something as long as the whole path, ".mp4"
                    // is appended before the path goes to preview.
                    if(UrlUtil.getSuffix(tempPath).length == tempPath.length){
                        tempPath += ".mp4"
                    }
                    goPreView(tempPath, data.duration, data.image, mMaxSize)
                }
            }
        }
        findViewById<GridView>(R.id.videoGridView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // The next page is requested only when scrolling stops with the last item visible.
                // loadData returns at once when mLastTimestamp is already -1.
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    when {
                        view != null -> {
                            //判断滚动到底部
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                loadData(mLastTimestamp)
                            }
                        }
                        else -> {
                            throw NullPointerException()
                        }
                    }
                }
            }

        })
    }


    /**
     * 按时间戳分页加载本地视频，时间戳为-1时表示已无更多数据
     */
    protected fun loadData(timestamp: Long, firstLoad: Boolean = false) {
        // -1 means the previous page was short, so there is nothing more to fetch.
        if (timestamp == -1L) return
        // The dialog and the adapter update run on the main thread, while the query and cover
        // extraction run on IO.
        launch(Dispatchers.Main) {
            mDialog.show()
            val data = withContext(Dispatchers.IO) {
                val collection =
                    @Suppress("DEPRECATION")
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                // On API 30 and above, the limit, sort order and selection go in a query Bundle;
                // older versions append "limit 50" to the sort order string. Both forms select
                // video/mp4 rows whose date_added is below the bound, or equal to it with a
                // smaller id. They sort by date and then id, newest first, so pages neither
                // overlap nor skip rows that share a timestamp.
                val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val bundle = Bundle()
                    bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 50)
                    //根据时间戳翻页
                    bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "date_added  DESC, ${MediaStore.Video.Media._ID} DESC")
                    /**-------------根据时间戳翻页关键代码start------------**/
                    bundle.putString(
                        ContentResolver.QUERY_ARG_SQL_SELECTION,
                        "${MediaStore.Video.VideoColumns.MIME_TYPE} = ? AND (${MediaStore.Video.VideoColumns.DATE_ADDED} < ? OR (${MediaStore.Video.VideoColumns.DATE_ADDED} = ? AND ${MediaStore.Video.Media._ID} < ?))"
                    )
                    bundle.putStringArray(
                        ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                        arrayOf("video/mp4",mLastTimestamp.toString(),mLastTimestamp.toString(),mLastId.toString())
                    )
                    /**-------------根据时间戳翻页关键代码end------------**/
                    contentResolver.query(collection, projection, bundle, null)
                } else {
                    //根据时间戳翻页
                    contentResolver.query(
                        collection, projection,
                        "${MediaStore.Video.VideoColumns.MIME_TYPE} = ? AND (${MediaStore.Video.VideoColumns.DATE_ADDED} < ? OR (${MediaStore.Video.VideoColumns.DATE_ADDED} = ? AND ${MediaStore.Video.Media._ID} < ?))",
                        arrayOf("video/mp4",mLastTimestamp.toString(),mLastTimestamp.toString(),mLastId.toString()),
                        "${MediaStore.Video.VideoColumns.DATE_ADDED} DESC, ${MediaStore.Video.Media._ID} DESC limit 50"
                    )
                }
                val data = ArrayList<VideoBean>()
                // rows counts every cursor row, including rows whose bean could not be built, so
                // the full-page test reflects the query size rather than the list size.
                var rows = 0
                var lastDate = 0L
                var lastId = 0L
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            rows++
                            lastDate = cursor.getLong(4)
                            lastId = cursor.getLong(0)
                            try {
                                // Covers are cached per video path, and the first frame is
                                // extracted only when the cache file is missing or empty.
                                val cacheFile = CacheManager.getInstance().getCacheFile(cursor.getString(2))
                                if (!cacheFile.exists() || cacheFile.length() == 0L) {
                                    retriever.setDataSource(cursor.getString(2))
                                    //保存视频首帧作为封面
                                    FileUtils.saveFile(retriever.getFrameAtTime(), cacheFile.absolutePath)
                                }
                                data.add(
                                    VideoBean(
                                        cursor.getLong(0),
                                        cursor.getLong(1),
                                        cursor.getString(2),
                                        cursor.getLong(3),
                                        cursor.getLong(4),
                                        cacheFile.absolutePath
                                    )
                                )
                            } catch (e: Exception) {
                                // A failure here drops only this one video, and the loop continues
                                // with the next row.
                                e.printStackTrace()
                            }
                        }
                        //记录时间戳
                        val size = rows
                        if (size > 0 && size == 50) {
                            // Only a full page of 50 cursor rows stores the last row's date_added
                            // and id as the next bound; a shorter or empty page sets -1 so
                            // later loadData calls return at once. Rows dropped by the inner catch
                            // still count towards the 50.
                            this@YQVideoSelectActivity.mLastTimestamp = lastDate
                            mLastId = lastId
                        } else {
                            mLastTimestamp = -1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The cursor is closed in finally, even when reading it throws.
                        cursor.close()
                    }
                }
                data
            }
            // The no-videos toast appears only for the first page, so an empty later page stays
            // silent.
            if (firstLoad && data.isEmpty()) {
                YQZYToast.getCustomToast("图库中没有找到视频数据!").show()
            }
            mDialog.dismiss()
            // Each page is appended to the adapter after the earlier ones, keeping the
            // newest-first order across pages.
            mAdapter.addVideoList(data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the preview started in goPreView is forwarded, and its data Intent
        // goes to this screen's caller as received.
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature is requested before initView calls setContentView, because Android
        // accepts window features only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFormat(PixelFormat.TRANSLUCENT)
        initView()
        checkPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops any running load before the shared retriever is released.
        cancel()
        retriever.release()
    }
}
