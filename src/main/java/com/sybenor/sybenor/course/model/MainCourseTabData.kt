/*
 * Holds six optional sections of nullable, mutable values. Each section is a nested class whose
 * fields are plain strings or lists of its own Item type. Nothing here validates a value or
 * defaults it to anything but null, so every reader must handle a missing section, a null list and
 * null strings.
 */
package com.sybenor.sybenor.course.model

import com.sybenor.sybenor.model.BaseObject

/**
 * Because every constructor parameter has a default, Kotlin on the JVM also generates a
 * no-argument constructor, and each property can be set after construction.
 */
class MainCourseTabData(var petData: PetData? = null,
                        var aiFunctionData: AiFunctionData? = null,
                        var customResourceData: CustomResourceData? = null,
                        var aiQuestionData: AiQuestionData? = null,
                        var limitEventData: LimitEventData? = null,
                        var manyResourceData: ManyResourceData? = null) : BaseObject() {
    /**
     * These nested classes are not inner, so their instances hold no reference to a
     * MainCourseTabData and can be created on their own.
     */
    class PetData(var content: String? = null,
                         var imgUrl: String? = null,
                         var jumpType: String? = null,
                         var jumpUrl: String? = null): BaseObject()
    class AiFunctionData(var items: List<Item>? = null): BaseObject() {
        /**
         * This is the only item type here with type, showUrl and smallImgUrl fields.
         */
        class Item(var type: String? = null,
                   var imgUrl: String? = null,
                   var smallImgUrl: String? = null,
                   var showUrl: String? = null,
                   var desc: String? = null,
                   var jumpScheme: String? = null,
                   var jumpType: String? = null,
                   var jumpUrl: String? = null,
                   var title: String? = null): BaseObject()
    }
    class CustomResourceData(
            var imgUrl: String? = null,
            var jumpType: String? = null,
            var jumpUrl: String? = null) : BaseObject()
    class AiQuestionData(var items: List<Item>? = null,
                            var title: String? = null): BaseObject() {
        /**
         * It has the same three fields as LimitEventData.Item, yet the two are separate types, so
         * a list of one cannot be assigned to the other's items.
         */
        class Item(var imgUrl: String? = null,
                  var jumpType: String? = null,
                  var jumpUrl: String? = null) : BaseObject()
    }

    class LimitEventData(var items: List<Item>? = null,
                       var title: String? = null): BaseObject() {
        class Item(var imgUrl: String? = null,
                   var jumpType: String? = null,
                   var jumpUrl: String? = null) : BaseObject()
    }

    class ManyResourceData(var items: List<Item>? = null,
                            var title: String? = null): BaseObject() {
        class Item(var desc: String? = null,
                   var imgUrl: String? = null,
                   var jumpScheme: String? = null,
                   var jumpType: String? = null,
                   var jumpUrl: String? = null,
                   var title: String? = null) : BaseObject()
    }


}
