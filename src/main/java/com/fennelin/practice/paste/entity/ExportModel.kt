/*
 * Keeps the sheet's text, font, colours, text size, intervals and grid layout as mutable fields;
 * implementing Serializable lets the whole object travel as one Intent extra.
 */
package com.fennelin.practice.paste.entity

import android.graphics.Color
import java.io.Serializable

/** The practice sheet's settings, handed from the practice page to the export page. */
class ExportModel : Serializable {
    var content = ""
    var typefacePath = ""
    var typefaceStyle = 0
    var textColor = Color.BLACK
    var textSize = 16
    var intervalH = 10
    var intervalV = 10
    var gridColor = Color.RED
    var grid = 0
    var column = 0
    var row = 0
    var bgColor = Color.WHITE
}
