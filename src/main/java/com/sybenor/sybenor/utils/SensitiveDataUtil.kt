/*
 * Handles sensitive fields where requests leave and responses arrive, with all cryptography done
 * by NativeUtil. On requests, encryptParams swaps the values of listed keys for their encrypted
 * form and marks the map with encrypt=true, and signParams hashes the sorted parameters into a
 * signature. On responses, decryptResponseFields writes decrypted values back into known response
 * types through decryptValue. The ENABLED switch turns every method except signParams into a
 * pass-through.
 */
package com.sybenor.sybenor.utils

import com.sybelio.utils.NativeUtil
import com.sybenor.sybenor.address_manage.body.AddressListResponse
import com.sybenor.sybenor.address_manage.body.ResponseAddress
import com.sybenor.sybenor.ext.isEmptyValue
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.ext.nullIfEmptyString
import com.sybenor.sybenor.mine.model.RespChooseChildList
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.signin.model.CheckStudentInfo
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.vmp.QVMProtect
import java.io.Serializable

/**
 * 敏感字段加解密工具。
 *
 * 加解密与签名均交由 [NativeUtil] 完成。
 */
object SensitiveDataUtil {

    /**
     * 功能总开关。false 时除签名外的方法直接 no-op：
     *  - 不加 encrypt 标志
     *  - 不加密入参 / 不解密响应 / 不预热
     */
    private val ENABLED = true

    /** 需要加密传输的敏感字段 key 列表，统一管理，新增字段在此添加即可 */
    private val SENSITIVE_KEYS = arrayListOf(
        "mobile",            // 手机号
        "registeredMobile",  // 注册手机号
        "password",          // 密码
        "curMobile",         // 当前手机号
        "confirmMobile",     // 确认手机号
        "oldMobile",         // 旧手机号
        "newMobile",         // 新手机号
        "address",           // 详细地址
        "pwd",               // 密码
    )

    /**
     * 给请求参数加上 encrypt=true 标志。
     *
     * 开关关闭时整体 no-op，不标记 encrypt。
     */
    @JvmStatic
    fun addEncryptFlag(params: MutableMap<String, Serializable>?) {
        if (!ENABLED) return
        params?.put("encrypt", true)
    }

    /**
     * 客户端签名：参数按 key 排序后拼接为 key=value&...，再取 md5。
     * 跳过 file 参数和空值。
     */
    @QVMProtect
    @JvmStatic
    fun signParams(m: Map<String, Serializable>): String {
        // Keys are sorted in natural String order, so uppercase letters come before lowercase;
        // e.g. {b=2, a=1, file=x} yields "a=1&b=2".
        val keyList = arrayListOf<String>()
        keyList.addAll(m.keys)
        keyList.sort()

        val builder = StringBuilder()

        for (key in keyList) {
            if ("file" == key) {
                continue
            }

            val obj = m[key]
            // Only String values go through isEmptyValue; values of other types are appended
            // through their toString.
            if (obj == null || (obj is String && obj.isEmptyValue())) {
                continue
            }

            builder.append(key).append("=").append(m[key]).append('&')
        }
        // Removes the trailing '&'; when every key was skipped the builder is empty and nothing is
        // cut.
        if (builder.isNotEmpty()) {
            builder.setLength(builder.length - 1)
        }

        val source = builder.toString()
        return NativeUtil.md5(source)
    }

    /**
     * 解密服务端返回对象中的敏感字段（手机号、地址等），解密结果直接写回原对象。
     *
     * 开关关闭时整体 no-op，不触发 native 解密。
     *
     * @param t 响应对象，传 null/其他类型直接跳过
     */
    @QVMProtect
    @JvmStatic
    fun decryptResponseFields(t: Any?) {
        if (!ENABLED) return
        if (t == null) return

        // Checks are separate ifs rather than else-ifs, so an object of several listed types gets
        // each treatment; null fields come back as empty strings from decryptValue.
        if (t is RespChooseChildList) {
            t.mobile = decryptValue(t.mobile)
        }
        if (t is CheckStudentInfo) {
            t.registeredMobile = decryptValue(t.registeredMobile)
        }
        if (t is LoginInfo) {
            t.currentUser?.let { it.mobile = decryptValue(it.mobile) }
        }
        if (t is UserInfoData) {
            t.profile?.let { it.mobile = decryptValue(it.mobile) }
        }
        if (t is UserInfoLimitResponseData) {
            t.phone = decryptValue(t.phone)
        }
        if (t is AddressListResponse) {
            // Null entries in the address list are skipped.
            t.addresses?.nullIfEmptyList()?.forEach { body ->
                body?.let {
                    it.sensitivePhone = decryptValue(it.sensitivePhone)
                    it.detailAddress = decryptValue(it.detailAddress)
                    it.backupPhone = decryptValue(it.backupPhone)
                }
            }
        }
        if (t is ResponseAddress) {
            t.address?.let {
                it.detailAddress = decryptValue(it.detailAddress)
                it.backupPhone = decryptValue(it.backupPhone)
                it.sensitivePhone = decryptValue(it.sensitivePhone)
            }
        }
    }

    /**
     * 加密请求参数中的所有敏感字段。
     *
     * 遍历请求 map，对 [SENSITIVE_KEYS] 中存在的 key 一律执行一次 encrypt()，
     * 有字段被加密时附带 encrypt=true。
     *
     * 开关关闭时整体 no-op，参数原样发送。
     */
    @QVMProtect
    @JvmStatic
    fun encryptParams(map: MutableMap<String, Serializable>?) {
        if (!ENABLED) return

        if (map.isNullOrEmpty()) {
            return
        }

        var containsSensitive = false
        // Replacing the value of an existing key does not change the map's structure, so it is
        // allowed while iterating.
        for (entry in map) {
            val key = entry.key
            if (!SENSITIVE_KEYS.contains(key)) {
                continue
            }

            // 敏感字段替换为加密值
            map[key] =  NativeUtil.encrypt(entry.value as String)
            containsSensitive = true
        }

        // 标记本次请求含加密字段
        if (containsSensitive) {
            // The flag is added after the loop, since inserting a new key during iteration would
            // throw ConcurrentModificationException for maps such as HashMap.
            map["encrypt"] = true
        }
    }

    /**
     * 解密单个敏感字段值。
     *
     * 开关关闭时原样返回；入参为空或解密失败时返回空字符串，不影响解析流程。
     */
    fun decryptValue(source: String?): String? {
        if (!ENABLED) return source
        // With ENABLED on, the result is never null: null input and a failed decrypt both give an
        // empty string.
        if (source == null) {
            return ""
        }

        // 这里先判断非空，再走 decrypt，避免无效的 native 调用
        val content = source.nullIfEmptyString()
        if (content != null) {
            val plain = NativeUtil.decrypt(content)
            if (plain != null) {
                return plain
            }
        }
        
        return ""
    }

    /**
     * 预热加密：对非空值做一次 native 加密调用，结果不使用。
     *
     * 开关关闭时整体 no-op。
     */
    fun prewarmEncryption(source: String?) {
        if (!ENABLED) return
        if (source != null && !source.isEmpty()) {
            // The ciphertext is discarded; only the native call runs.
            NativeUtil.encrypt(source)
        }
    }
}
