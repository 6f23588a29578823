package com.caldanix.app.pages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity the page is attached to, or null when it is detached. */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
