package com.sybelio.yqpen.jinshu

import com.sybelio.yqpen.draw.CorrectDataManager
import org.json.JSONObject

    /**
     * Config and page inputs are nullable JSON, so implementations must handle a missing object.
     */
    interface IPenJinshuManager{
        /**
         * init the config info
         */
        fun setInitConfigInfo(json: JSONObject?)

         /**
          * update the base draw page info
          */
        fun updatePageInfo(json: JSONObject?)

        fun setCallback(cb: CorrectDataManager.DrawDataListener?)

        fun cleanDataView()

        /**
         * Nullable, so callers must handle a manager with no middle view.
         */
        val middleView: IMiddleView?

        fun setPageView(pageId:String?)

        /**
         * 设置下面展示的所有的视图
         * @param viewWith 视图的宽度
         * @param viewHeight 视图的高度
         * @param json 视图的原始宽度高度map
         */
        fun setViewWithInfo(viewWith: Int, viewHeight: Int, json: Map<String, String>?)

    }
