/*
 * Holds only the Serializable tag type, with a non-null name and a tag id.
 */
package com.dalsarix.desk.bean

import java.io.Serializable

class WallpaperDetailBean {
    class TagBean : Serializable {
        var name: String = ""
        var tag_id: Int = 0
    }
}
