/*
 * Demo screen that hosts pen-writing views inside the redView container and drives them through
 * the shared JinshuLiveInfoManager singleton. The init button builds a view from a JSON config,
 * swaps it into the container and then copies the singleton's manager into the manager field. The
 * screenshot and drawing-mode buttons act on that field through safe calls, so they do nothing
 * while it is null. Other buttons close the pen connection, open the scan screen, resize the
 * container, export today's data and open the note fragment screen. onDestroy empties the
 * container and releases the manager.
 */
package com.sybelio.yqpen.simple

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import com.sybelio.yqpen.R
import com.sybelio.yqpen.jinshu.JinShuScanActivity
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.extension.setFlexibleDrawingMode
import com.sybelio.yqpen.jinshu.manager.DataSyncExample
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.PenDataExporter

class SimpleActivity : Activity() {

    /**
     * Shared by the click handlers. It is filled by the init button from the singleton and cleared
     * in onDestroy after its data view is cleaned.
     */
    var manager: PenJinshuManager? = null

    var isLoginOrigin = false

    var startPage : String? = null

    /**
     * Container for every pen view added here. The resize button changes its height.
     */
    var redView: LinearLayout? = null
    /**
     * The last view added by the init button. It is kept so the next init can remove it before
     * adding a replacement.
     */
    var view: View? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)

        val btnInitView = findViewById<Button>(R.id.btn_init_view)
        val btnOne = findViewById<Button>(R.id.btn_one)
        val btnOneDefine = findViewById<Button>(R.id.btn_one_define)
        val btnTwo = findViewById<Button>(R.id.btn_two)
        redView = findViewById<LinearLayout>(R.id.red_view)

        val btnNote = findViewById<Button>(R.id.btn_note)
        val btnPenSyn = findViewById<Button>(R.id.btn_pen_syn)
        val btnExam = findViewById<Button>(R.id.btn_exam)
        val btnClose = findViewById<Button>(R.id.btn_close)
        val btnConn = findViewById<Button>(R.id.btn_conn)
        val btnRedSetHeight = findViewById<Button>(R.id.btn_red_set_height)

        btnClose.setOnClickListener {
            JinshuLiveInfoManager.getInstance().penConnectionClose()
        }

        btnConn.setOnClickListener {
            val intent = Intent(this@SimpleActivity,JinShuScanActivity::class.java)
            startActivity(intent)
        }

        btnRedSetHeight.setOnClickListener {
            // Random inclusive range, so the container gets a height from 120 to 400 pixels, for
            // example 250. A layout-params height is in pixels, not dp.
            val height = (120..400).random()
            // getLayoutParams can return null. The safe calls then skip both the height change and
            // the reassignment.
            val pp1: ViewGroup.LayoutParams? = redView?.getLayoutParams()
            pp1?.height=height
            // Setting the params again makes the view lay itself out with the new height.
            redView?.setLayoutParams(pp1)

            // Sends {"hiddenPenArea":true} as a string to the singleton after each resize.
            val obj = JSONObject()
            obj.put("hiddenPenArea",true)
            JinshuLiveInfoManager.getInstance().updateView(obj.toString())
        }

        if (intent != null) {

            startPage = intent.getStringExtra("pageId")

        }

        if (isLoginOrigin) {
            manager = PenJinshuManager(this)
            manager!!.setViewWithInfo(redView?.width?:0, redView?.height?:0, HashMap<String, String>())
            redView?.addView(manager?.middleView?.drawAllLayoutView)
            manager?.setInitConfigInfo(JSONObject())
        } else {
            //设置笔的基础信息
            JinshuPenInfoManager.getInstance().practiceInfo = JinshuPenInfoManager.getTestInfo()

            JinshuPenInfoManager.getInstance().writeDbInfo(emptyList());

        }

        btnInitView.setOnClickListener {
            // Copied to a local val so the null check smart-casts. A mutable property cannot be
            // smart-cast.
            val targetView = view
            if (targetView != null) {
                // Removing the old view and clearing pen data before building a new one keeps the
                // container at one view from this button, however often it is pressed.
                redView?.removeView(targetView)
                JinshuLiveInfoManager.getInstance().cleanPenData()
            }

            // The page, room, question and note-type settings travel to getView as one JSON
            // string.
            val obj = JSONObject()
            obj.put("pumaPageId","TSD_1715_1201_9_65")
            obj.put("roomId","68c15a947443961b6c02ebcd")
            obj.put("questionId","Q_203_68b5478c36a4830001aa2d77_1")
            obj.put("noteType",1)

            val newView = JinshuLiveInfoManager.getInstance().getView(this@SimpleActivity, obj.toString(),
                object : JinshuLiveInfoManager.LivePenInfoCallback {
                    // Logs the JSON it receives and returns it unchanged as the callback's result.
                    override suspend fun notify(json: String): String? {
                        println("------------->>>>>>json: "+json)
                        return json
                    }
                })
            view = newView

            redView?.addView(newView)

            // Read only after getView has run, so the later buttons use whatever manager the
            // singleton holds once this view exists.
            manager = JinshuLiveInfoManager.getInstance().getManager()
        }
        btnOne.setOnClickListener {
            Toast.makeText(this@SimpleActivity, "按钮1被点击", Toast.LENGTH_SHORT).show()
            manager?.localScreenDefineShot(object : IScreenshotCapture.CaptureCallback {
                // filePath is nullable, so the toast can show "null" even on success.
                override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
                    Toast.makeText(this@SimpleActivity, "截图成功: $filePath", Toast.LENGTH_SHORT).show()
                }
                override fun onCaptureFailure(error: String) {
                    Toast.makeText(this@SimpleActivity, "截图失败: $error", Toast.LENGTH_SHORT).show()
                }
            })
        }
        btnOneDefine.setOnClickListener {
            Toast.makeText(this@SimpleActivity, "按钮1被点击", Toast.LENGTH_SHORT).show()
            manager?.localScreenDefineShot(object : IScreenshotCapture.CaptureCallback {
                override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
                    Toast.makeText(this@SimpleActivity, "截图成功: $filePath", Toast.LENGTH_SHORT).show()
                }
                override fun onCaptureFailure(error: String) {
                    Toast.makeText(this@SimpleActivity, "截图失败: $error", Toast.LENGTH_SHORT).show()
                }
            })
        }
        btnTwo.setOnClickListener {
            Toast.makeText(this@SimpleActivity, "按钮2被点击", Toast.LENGTH_SHORT).show()
            // The callback reports through the success flag. The path is logged even when export
            // fails.
            PenDataExporter.exportTodayData { success: Boolean, filePath: String? ->
                println("------------->>>>>>data file path: "+filePath)
                if (success) {
                    Toast.makeText(this@SimpleActivity, "数据文件生成成功: $filePath", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@SimpleActivity, "数据文件生成失败", Toast.LENGTH_SHORT).show()
                }
            }

        }
        btnNote.setOnClickListener {
            manager?.setFlexibleDrawingMode()
        }
        btnExam.setOnClickListener {
            // setClass changes this activity's own intent. The pageId extra it carries is
            // forwarded to the note screen.
            startActivity(intent.setClass(this@SimpleActivity, SimpleNoteFramentActivity::class.java))
        }
        btnPenSyn.setOnClickListener {
            DataSyncExample.syncPenStrokeFiles(this);
        }
        btnPenSyn.setOnClickListener {
            GlobalScope.launch {
                JinshuLiveInfoManager.getInstance().penResultDisPlay()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Views are detached before the manager's data view is cleaned. Nulling the field makes
        // any later safe call a no-op.
        redView?.removeAllViews()
        manager?.cleanDataView()
        manager = null

    }

}
