package com.sybelio.library.yqpensdk.db.entity

/**
 *
 * description： 区域框  ext定义 :
 *    scene=0-289||ori_w=180||ori_h=320  页码-缩放值||原图宽||原图高
 *    scene=0-289-4||ori_w=180||ori_h=320||idx=4  页码-缩放值-最小区域框的数量||原图宽||原图高||最小区域框的排序起始值
 *    scene=0-289-4||ori_w=180||ori_h=320 页码-缩放值-最小区域框的数量||原图宽||原图高
 *
 */
data class YQDbLineEntity(
    var id: Long,

    val timestamp: Long, //笔迹创建的时间戳

    val userId: String,  //用户或老师的id

    val data: ByteArray,  //发送给服务端的所有笔迹的数据

    val scene: String,  //qid##subId##userId================== scene,报告和日志上传   subId或targetQid 小题或子题id     userId或targetQid 学生或者老师id ,nametag:老师或学生

    var status: Int,  //笔迹状态

    val ext: String,  //业务不作处理的数据。

    val pageId: String? = null,  //ext exttag 页码  ,
    val insertTime: Long = System.currentTimeMillis()//插入的时间
) {
    /**
     * Equality and hash use only id, so rows with the same id but different content are equal, and
     * the ByteArray data is never compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as YQDbLineEntity
        return id == other.id
    }

    /**
     * id is a var, so changing it while the entity sits in a HashSet or as a HashMap key leaves it
     * unreachable.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }


    override fun toString(): String {
        return "YQDbLineEntity(id='$id', userId='$userId', data='${data.size}', scene='$scene', status='$status', ext='$ext', pageId='$pageId', insertTime='$insertTime')"
    }
}
