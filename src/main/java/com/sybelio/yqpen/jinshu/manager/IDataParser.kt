package com.sybelio.yqpen.jinshu.manager

/**
 * 数据解析器接口
 *
 * 定义数据解析的标准接口，支持多种数据类型的处理
 *
 */
interface IDataParser {
    /**
     * 验证数据格式是否有效
     * @param lineData 单行数据内容
     * @param dataType 数据类型
     * @return 是否为有效的数据格式
     */
    fun validateFormat(lineData: String, dataType: DataSyncConstants.DataType): Boolean

    /**
     * 从本地单行数据解析成对应的数据对象
     * @param lineData 单行数据内容
     * @param dataType 数据类型
     * @return 解析后的数据对象，解析失败返回null
     */
    fun parseLine(lineData: String, dataType: DataSyncConstants.DataType): Any?

    /**
     * 获取支持的数据类型列表
     * @return 支持的数据类型列表
     */
    fun getSupportedDataTypes(): List<DataSyncConstants.DataType>
}
