// Stand-in for Anko's startActivity helper (not served): starts T with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // A Parcelable or Bundle value that is not also Serializable throws ClassCastException in this
    // stub, while Anko puts such values under their own types.
    for ((key, value) in params) {
        // Ints and strings are Serializable too, and Android keeps them as they are.
        intent.putExtra(key, value as Serializable?)
    }
    startActivity(intent)
}
