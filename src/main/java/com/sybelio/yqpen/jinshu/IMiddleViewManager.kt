package com.sybelio.yqpen.jinshu

import android.view.View

    interface IMiddleViewManager {

        /**
         * 错误类型枚举
         * @property code 错误码
         * @property description 错误描述
         */
        enum class ErrorType(val code: Int, val description: String) {
            /**
             * Codes come from the companion constants, so each code is distinct and fromCode
             * matches at most one entry.
             */
            DATA_ERROR(ERROR_TYPE_DATA, "数据错误"),
            NETWORK_ERROR(ERROR_TYPE_NETWORK, "网络错误"),
            PERMISSION_ERROR(ERROR_TYPE_PERMISSION, "权限错误"),
            DEVICE_ERROR(ERROR_TYPE_DEVICE, "设备错误"),
            UNKNOWN_ERROR(ERROR_TYPE_UNKNOWN, "未知错误");


            companion object {
                /**
                 * 根据错误码获取对应的错误类型
                 * @param code 错误码
                 * @return 错误类型，未找到时返回null
                 */
                fun fromCode(code: Int): ErrorType? {
                    // values() builds a fresh array on each call; an unmatched code such as 0 or 6
                    // yields null, not UNKNOWN_ERROR.
                    return values().find { it.code == code }
                }
            }
        }

        /**
         * 初始化绘制中间视图的处理逻辑
         */
        fun setInitDrawMiddleViewListener()

        /**
         * 设置背景图片
         * @param pageUrl 图片路径
         * @param callback 加载结果回调（默认为null）[Callback]
         */
        fun setBackgroundImage(pageUrl: String?, callback: Callback? = null)

        /**
         * 设置视图绘制状态
         * @param isDrawView true表示开启绘制，false表示关闭绘制
         */
        fun setViewDraw(isDrawView: Boolean)

        /**
         * 重置视图到初始状态
         */
        fun resetViewState()

        /**
         * 设置视图的背景颜色
         * @param color 颜色值
         */
        fun setBackgroundColor(color: Int)

        /**
         * 设置多页视图
         * @param viewPager 多页视图
         */
        fun setMultiViewPager(viewPager: View)

        /**
         * 显示异常错误布局
         * @param type 错误类型配置[ErrorType]
         * @param info 错误提示信息（默认为null）
         */
        fun setViewErrorStatus(type: ErrorType, info: String? = null)

        /**
         * Codes run 1 to 5; a new constant needs a matching ErrorType entry, or fromCode returns
         * null for it.
         */
        companion object {

            /**
             * 数据错误类型标识
             */
            const val ERROR_TYPE_DATA = 1

            /**
             * 网络错误类型标识
             */
            const val ERROR_TYPE_NETWORK = 2

            /**
             * 权限错误类型标识
             */
            const val ERROR_TYPE_PERMISSION = 3

            /**
             * 设备错误类型标识
             */
            const val ERROR_TYPE_DEVICE = 4

            /**
             * 未知错误类型标识
             */
            const val ERROR_TYPE_UNKNOWN = 5
        }
    }
