/*
 * A value type that names a playlist by id and title, with an optional thumbnail and subtitle.
 * Equality compares all four fields. hashCode folds them with the 31 multiplier and counts a null
 * as 0, so equal refs get equal hashes. toString prints the fields in declaration order.
 */
package com.valrenix

class PlaylistRef(
    @JvmField
    val id: String,
    @JvmField
    val title: String,
    @JvmField
    val thumbnail: String?,
    @JvmField
    val subtitle: String?
) {


    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is PlaylistRef) {
            return false
        }
        val ref = obj as PlaylistRef
        return (id == ref.id) && (title == ref.title) && (thumbnail == ref.thumbnail) && (subtitle == ref.subtitle)
    }

    override fun hashCode(): Int {
        return ((id.hashCode() * 31 + this.title.hashCode()) * 31 + if (this.thumbnail == null) 0 else this.thumbnail.hashCode()) * 31 + if (this.subtitle == null) 0 else this.subtitle.hashCode()
    }

    override fun toString(): String {
        val txt = StringBuilder("PlaylistRef(id=")
        txt.append(id)
        txt.append(", title=")
        txt.append(this.title)
        txt.append(", thumbnail=")
        txt.append(this.thumbnail)
        txt.append(", subtitle=")
        txt.append(this.subtitle)
        txt.append(")")
        return txt.toString()
    }
}
