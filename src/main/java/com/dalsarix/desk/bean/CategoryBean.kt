/*
 * Holds a category's id and the name used as its tab title.
 */
package com.dalsarix.desk.bean

class CategoryBean {
    var id: Int = 0
    var name: String? = null
}
