// Stand-in for Anko's toast helpers (org.jetbrains.anko.ToastsKt): short and long toasts on any Context.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows message as a short toast and returns it. */
fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/** Shows message as a long toast and returns it. */
fun Context.longToast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
    toast.show()
    return toast
}
