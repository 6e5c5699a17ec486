/*
 * Small Context and array helpers. Resource lookups go through Resources or ContextCompat. The
 * contains helpers scan linearly with == and stop at the first match, returning false for an empty
 * array. screenWidth reads the default display's size in pixels from the WindowManager.
 */
@file:JvmName("UtilsKt")
package app.util

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.WindowManager
import androidx.core.content.ContextCompat

fun <T> Array<T>.toList(): List<T> {

    return asList()
}

fun Context.getDimension(id: Int): Float {
    return resources.getDimension(id)
}

fun Context.getDrawable(id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}


fun <T> Array<out T>.iterator(): Iterator<T> = iterator()


inline fun IntArray.containsInt(value: Int): Boolean {

    for (v in this)
    {
        if (value == v)
        {
            return true
        }
    }
    return false
}

infix fun <T> Array<T>.containsItem(o: T): Boolean {
    for (i in this) {
        // Because == is used, a null o matches a null element.
        if (o == i) {
            return true
        }
    }
    return false
}


fun Context.getColor(id: Int): Int {
    return ContextCompat.getColor(this, id)
}


val Context.screenWidth: Int
    get() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
