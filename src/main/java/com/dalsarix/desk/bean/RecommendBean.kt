/*
 * One recommendation item: the banner image, a name and a link.
 */
package com.dalsarix.desk.bean

class RecommendBean {
    var id: Int = 0
    var name: String? = null
    var image: String? = null
    var url: String? = null
}
