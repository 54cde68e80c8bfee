package com.valrenix

import kotlin.text.Regex
import kotlin.text.RegexOption

// srv3 caption XML. Cues are <p t=".." d="..">; word timing comes from
// <s t="..">w</s> children when a cue carries them.
object Srv3 {
    @JvmField
    val paragraph = Regex("<p\\b([^>]*?)(?:/>|>(.*?)</p>)", RegexOption.DOT_MATCHES_ALL)

    @JvmField
    val segment = Regex("<s\\b([^>]*?)(?:/>|>(.*?)</s>)", RegexOption.DOT_MATCHES_ALL)

    @JvmField
    val attribute = Regex("([\\w:-]+)=\"([^\"]*)\"")

    @JvmField
    val lineBreak = Regex("<br\\s*/?>")

    @JvmField
    val tag = Regex("<[^>]+>")

    @JvmField
    val entity = Regex("&(#x[0-9a-fA-F]+|#\\d+|amp|lt|gt|quot|apos);")

    @JvmStatic
    fun attributes(raw: String): LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
        // A repeated attribute keeps its first position but takes the last value.
        attribute.findAll(raw).forEach { put(it.groupValues[1], it.groupValues[2]) }
    }
}
