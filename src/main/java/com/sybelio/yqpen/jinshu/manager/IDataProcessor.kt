package com.sybelio.yqpen.jinshu.manager

/**
 * 数据处理器接口
 *
 * 定义数据解析和处理的标准接口
 *
 */
interface IDataProcessor {

    /**
     * 获取支持的数据类型列表
     */
    fun getSupportedDataTypes(): List<DataSyncConstants.DataType>

    /**
     * 解析单行数据
     * @param line 文件中的一行数据
     * @param dataType 数据类型
     * @return 解析后的数据对象，解析失败返回null
     */
    fun parseLine(line: String, dataType: DataSyncConstants.DataType): Any?

    /**
     * 验证数据格式是否有效
     * @param dataObject 解析后的数据对象
     * @param dataType 数据类型
     * @return 是否为有效的数据格式
     */
    fun validateData(dataObject: Any, dataType: DataSyncConstants.DataType): Boolean
}
