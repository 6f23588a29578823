package com.caldanix.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test

/**
 * The start command's host part (Robolectric hosts the app here): with the host set up as for the
 * tests (server stand-in, manifest providers), launches the launcher activity, follows the
 * activities it starts and prints the screen shown. Run by the README's start command; surefire's
 * default pattern leaves it out of `mvn test`.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        var activity: Activity = launch(SplashActivity::class.java)
        // Each launched activity may start another, for example splash to sign-in. Follow them
        // until one starts nothing; that one is the screen printed.
        while (true) {
            // 200 ms lets the looper run the activity's startup work before asking what it
            // started.
            settle(200)
            val next = started(activity) ?: break
            @Suppress("UNCHECKED_CAST")
            activity = launch(Class.forName(next.component!!.className) as Class<Activity>, next)
        }
        println("Showing: " + activity.javaClass.simpleName)
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped with all its children, so only what is on screen is printed.
        if (view.visibility != View.VISIBLE) return
        // A field prints its hint, since an untouched field has no text.
        if (view is EditText) println("  [field] " + view.hint)
        else if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
