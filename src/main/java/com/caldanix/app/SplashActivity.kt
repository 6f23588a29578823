/*
 * Picks the next screen once, at creation, from whether FirebaseAuth already holds a current user,
 * and finishes itself right after starting it. The splash layout is set as content first, so it is
 * on screen only for the moment before the next activity takes over.
 */
package com.caldanix.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.caldanix.app.databinding.ActivitySplashBinding
import com.google.firebase.auth.FirebaseAuth

/**
 * Launcher: shows the splash layout, then opens MainActivity for a signed-in user and
 * SignActivity otherwise.
 */
class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val next = if (FirebaseAuth.getInstance().currentUser != null) {
            MainActivity::class.java
        } else {
            SignActivity::class.java
        }
        startActivity(Intent(this, next))
        // Finishing removes the launcher from the back stack, so Back from the next screen leaves
        // the app instead of showing the splash again.
        finish()
    }
}
