/*
 * Registers a new account with email and password, then creates the app's user record before
 * opening the main screen. The register button checks the form, shows a loading dialog and asks
 * Firebase Auth to create the user. On success, newUserSave fetches an id from the server with
 * OkHttp, builds a UserData, writes it to the Realtime Database under users/<uid> and opens
 * MainActivity. Every failure hides the dialog and shows an Alerter banner. The login link instead
 * restarts SignActivity in a fresh task.
 */
package com.caldanix.app

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.caldanix.app.data.UserData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.tapadoo.alerter.Alerter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class EmailSignActivity : AppCompatActivity() {
    private lateinit var emailInp: EditText
    private lateinit var passInp: EditText
    private lateinit var passReInp: EditText
    private lateinit var nameInp: EditText
    private lateinit var regBtn: Button
    private lateinit var loginBtn: TextView
    private lateinit var auth: FirebaseAuth
    private lateinit var database: DatabaseReference
    /**
     * One client is kept for the activity and reused by each newUserSave call.
     */
    private val client = OkHttpClient()
    /**
     * Only read by newUserSave, which sends a plain GET to this address.
     */
    private var serverUrl = "https://api.placeholder-host.example/getId"
    /**
     * One dialog instance is reused, so showProgressBar and hideProgressBar check isAdded and
     * isVisible rather than creating new dialogs.
     */
    private var loadingDialog = LoadingDialog()

    companion object {
        private const val TAG = "GoogleActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_sign)
        // Root reference; new accounts are written below it at users/<uid>.
        database = Firebase.database.reference

        auth = Firebase.auth

        regBtn = findViewById(R.id.signupBtn)
        loginBtn = findViewById(R.id.loginWMail)
        emailInp = findViewById(R.id.email)
        passInp = findViewById(R.id.password)
        passReInp = findViewById(R.id.rePassword)
        nameInp = findViewById(R.id.namesur)

        loginBtn.setOnClickListener {
            val intent = Intent(this, SignActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes the current task's activities first, so Back from
            // SignActivity does not return here.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        regBtn.setOnClickListener {
            val email: String = emailInp.text.toString()
            val password: String = passInp.text.toString()
            val rePassword: String = passReInp.text.toString()
            val name: String = nameInp.text.toString()

            // Checks run in this order and only the first failing one shows a message. A name of
            // only spaces passes the empty check, since the text is not trimmed.
            if(isEmailValid(email)) {
                if(name != "" && password != ""){
                    if(password==rePassword) {
                        // The dialog is shown before the asynchronous call, so each later path
                        // must hide it, either directly or through showErrorMsg.
                        showProgressBar()
                        auth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener(this) { task ->
                                if (task.isSuccessful) {
                                    val currentUser = auth.currentUser
                                    currentUser?.let {
                                        // The Auth uid becomes the database key for the new
                                        // record.
                                        val uid = currentUser.uid
                                        newUserSave(uid, name, email)
                                    }
                                } else {
                                    hideProgressBar()
                                    // Only a taken email says so; any other failure, such as a
                                    // weak password or no network, shows the generic error.
                                    val msg = if (task.exception is FirebaseAuthUserCollisionException) {
                                        getString(R.string.emailDuplicateError)
                                    } else getString(R.string.loginFail)
                                    errorAlert(msg)
                                    // Only the password fields are cleared; email and name stay
                                    // for a retry.
                                    passInp.text.clear()
                                    passReInp.text.clear()
                                }
                            }
                    }else{
                        // Both fields are cleared on a mismatch, so the user types both again.
                        passInp.text.clear()
                        passReInp.text.clear()
                        val msg = getString(R.string.passwordError)
                        showInfoMsg(msg)
                    }
                }else{
                    val msg = getString(R.string.emptyError)
                    showInfoMsg(msg)
                }
            }else{
                val msg = getString(R.string.emailError)
                showInfoMsg(msg)
            }

        }

        // Make links in the bottom text clickable
        val termTextView = findViewById<TextView>(R.id.regTextBottom)
        termTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun newUserSave(userID: String, name: String, email: String) {
        // The request carries no uid or other parameters. The reply is read as JSON with a
        // required "id" and an optional "register_prize".
        val request = Request.Builder()
            .url(serverUrl)
            .build()

        client.newCall(request).enqueue(object : Callback {
            // OkHttp calls this on its own thread, so the UI work is posted with runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here on OkHttp's worker thread, not on the UI thread.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        // An IOException from reading the body is thrown here and caught below.
                        val responseData = body.getOrThrow()
                        val jsonObject = JSONObject(responseData)
                        // A reply without "id" is treated as a failure.
                        if (jsonObject.has("id")) {
                            val id: Int =
                                jsonObject.getInt("id")
                            // Splits on single spaces: "Ana Maria Lopez" gives username "Ana" and
                            // surname "Maria", and drops "Lopez". "Ana" alone gives an empty
                            // surname, and "Ana  Lopez" with two spaces also gives an empty
                            // surname.
                            val split = name.split(" ")
                            val username = split.getOrNull(0) ?: ""
                            val surname = split.getOrNull(1) ?: ""
                            // Stays 0 when the reply has no "register_prize".
                            var registerPrize = 0
                            if(jsonObject.has("register_prize")){
                                registerPrize = jsonObject.getInt("register_prize")
                            }
                            // Arguments are positional, so their order must match the UserData
                            // constructor. The values after registerPrize all start at 0 or "0".
                            val userData = UserData(
                                id,
                                username,
                                surname,
                                email,
                                registerPrize,
                                0,
                                0,
                                0,
                                0,
                                "0",
                                "0",
                                "0",
                                "0",
                                "0"
                            )
                            // setValue replaces whatever is stored at users/<uid> with this
                            // record.
                            database.child("users").child(userID).setValue(userData)
                                .addOnSuccessListener {
                                    // Error paths dismiss the dialog through showErrorMsg.
                                    hideProgressBar()
                                    val intent =
                                        Intent(baseContext, MainActivity::class.java)
                                    // finish removes this screen, so Back from MainActivity does
                                    // not return to the form.
                                    startActivity(intent)
                                    finish()
                                }
                                .addOnFailureListener {
                                    showErrorMsg()
                                }
                        } else {
                            showErrorMsg()
                        }
                    } catch (e: JSONException) {
                        // Raised for a body that is not JSON or an "id" that is not an integer.
                        showErrorMsg()
                        Log.d(TAG, e.toString())
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d(TAG, e.toString())
                    }
                }
            }
        })
    }

    private fun showErrorMsg() {
        // Every failure of newUserSave ends here, so the user is no longer blocked by the dialog.
        hideProgressBar()
        Alerter.create(this)
            .setTitle(getString(R.string.error))
            .setText(getString(R.string.loginFail))
            .setIcon(R.drawable.ic_error)
            .setBackgroundColorRes(R.color.error_color)
            .show()
    }
    /**
     * Used for form-check messages. It has the info color and does not touch the loading dialog.
     */
    private fun showInfoMsg(infoMsg: String) {
        Alerter.create(this)
            .setTitle(getString(R.string.info))
            .setText(infoMsg)
            .setIcon(R.drawable.ic_error)
            .setBackgroundColorRes(R.color.info_color)
            .show()
    }
    /**
     * Does not hide the loading dialog, so the caller hides it first.
     */
    private fun errorAlert(errMsg: String) {
        Alerter.create(this)
            .setTitle(getString(R.string.error))
            .setText(errMsg)
            .setIcon(R.drawable.ic_error)
            .setBackgroundColorRes(R.color.error_color)
            .show()
    }
    /**
     * showNow adds the dialog at once, so isAdded guards against showing the same fragment twice
     * on repeated taps.
     */
    private fun showProgressBar() {
        if (!loadingDialog.isAdded) {
            loadingDialog.showNow(supportFragmentManager, "loadingDialog")
        }
    }

    private fun hideProgressBar() {
        // Dismissing only when visible makes repeated calls from several failure paths harmless.
        if (loadingDialog.isVisible) {
            loadingDialog.dismiss()
        }
    }
    private fun isEmailValid(email: CharSequence?): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
