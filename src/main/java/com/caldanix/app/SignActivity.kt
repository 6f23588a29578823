/*
 * Runs the sign-in screen and sends the user on to MainActivity after Firebase accepts an email
 * and password, a Google account or a Facebook login. The Google and Facebook paths turn a
 * provider token into a Firebase credential. When Firebase reports a first sign-in, newUserSave
 * fetches an id from a server over OkHttp and writes a UserData record under users/<uid> before
 * moving on. Results from both the Google picker and the Facebook dialog arrive in
 * onActivityResult, which hands every result to callbackManager so the Facebook callback can fire.
 * onCreate must run first, because it sets every lateinit field used by the later steps.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.caldanix.app.data.UserData
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.tapadoo.alerter.Alerter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class SignActivity : AppCompatActivity() {
    /**
     * One client is shared by every newUserSave request.
     */
    private val client = OkHttpClient();
    /**
     * newUserSave sends a plain GET to this endpoint, and the JSON reply must hold an integer "id"
     * for a record to be saved.
     */
    private var serverUrl = "https://api.app-server.example/getId";
    /**
     * A single dialog instance is reused across taps, so showProgressBar and hideProgressBar check
     * its state rather than creating a new one.
     */
    private var loadingDialog = LoadingDialog();

    private lateinit var database: DatabaseReference

    private lateinit var auth: FirebaseAuth

    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var callbackManager: CallbackManager

    private lateinit var loginWgoogle: RelativeLayout
    private lateinit var loginWfacebook: RelativeLayout
    private lateinit var fbBtn: LoginButton
    private lateinit var loginWmail: TextView

    private lateinit var emailInp: EditText
    private lateinit var passInp: EditText
    private lateinit var signinBtn: Button

    companion object {
        private const val TAG = "GoogleActivity"
        /**
         * signIn passes this request code, and onActivityResult matches it to tell the Google
         * picker's result apart from other results.
         */
        private const val RC_SIGN_IN = 9001
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)

        auth = Firebase.auth
        database = Firebase.database.reference

        // requestIdToken is needed because firebaseAuthWithGoogle builds its credential from
        // account.idToken; without it that token would be null and the !! would throw.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        // The manager must exist before fbBtn.registerCallback below, and it receives results
        // through onActivityResult.
        callbackManager = CallbackManager.Factory.create()

        // Any cached Facebook session is logged out at start, so a tap on the Facebook row always
        // begins a fresh login.
        LoginManager.getInstance().logOut()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // Views
        loginWgoogle = findViewById(R.id.loginWGoogle);
        loginWfacebook = findViewById(R.id.loginWfacebook);
        fbBtn = findViewById(R.id.fb_btn);
        loginWmail = findViewById(R.id.loginWMail);

        emailInp = findViewById(R.id.email);
        passInp = findViewById(R.id.password);
        signinBtn = findViewById(R.id.signinBtn);

        // Login Buttons
        signinBtn.setOnClickListener {
            val email = emailInp.text.toString();
            val password = passInp.text.toString();

            // isEmailValid returns false for an empty string, so both empty and malformed emails
            // are stopped here before the password is checked.
            if (email.isEmailValid()) {
                if (password != "") {
                    showProgressBar();

                    // On success the activity finishes, so Back does not return to this screen. On
                    // failure only the password field is cleared and the typed email is kept.
                    auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(this) { task ->
                            hideProgressBar();
                            if (task.isSuccessful) {
                                startActivity(Intent(baseContext, MainActivity::class.java));
                                finish();
                            } else {
                                errorAlert();
                                passInp.text.clear();
                            }
                    }
                }
                else showInfoMsg(getString(R.string.error));
            }
            else showInfoMsg(getString(R.string.emptyError));
        }

        loginWgoogle.setOnClickListener {
            signIn()
        }

        loginWfacebook.setOnClickListener {
            // The custom row only forwards the click to the LoginButton, so all Facebook handling
            // stays in the callback registered below.
            fbBtn.performClick();
        }

        loginWmail.setOnClickListener {
            startActivity(Intent(baseContext, EmailSignActivity::class.java));
            finish();
        }

        // The email permission is requested so that user.email can be filled when
        // handleFacebookAccessToken saves a new user.
        fbBtn.setReadPermissions("email", "public_profile")
        fbBtn.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d(TAG, "facebook:onSuccess:$loginResult")
                handleFacebookAccessToken(loginResult.accessToken)
            }

            // A cancelled Facebook dialog leaves the screen as it is and shows no alert.
            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                errorAlert()
            }
        })

        val termTextView: TextView = findViewById(R.id.regTextBottom)
        // LinkMovementMethod makes the links in the terms text respond to taps.
        termTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun signIn() {
        val signInIntent = googleSignInClient.signInIntent
        // The picker's result comes back through onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with other request codes skip the Google handling but still reach
        // callbackManager below.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            IdpResponse.fromResultIntent(data)
            try {
                // getResult throws ApiException when the picker fails or is closed, and the catch
                // below turns that into the generic error alert.
                val account = task.getResult(ApiException::class.java)!!
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                firebaseAuthWithGoogle(account.idToken!!)

            } catch (e: ApiException) {
                errorAlert()
            }
        }

        // Every result is forwarded so the Facebook SDK can match its own request code and call
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleFacebookAccessToken(token: AccessToken) {
        Log.d(TAG, "handleFacebookAccessToken:$token")

        val credential = FacebookAuthProvider.getCredential(token.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "signInWithCredential:success")
                    val user = auth.currentUser
                    // When additionalUserInfo is missing, isNewUser falls back to false, so that
                    // user goes straight to MainActivity and no database record is written.
                    val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: false

                    if (isNewUser && user != null) {
                        // A provider that supplies no display name gives an empty name and
                        // surname.
                        newUserSave(user.uid, user.displayName ?: "", user.email)
                    } else {
                        hideProgressBar()
                        startActivity(Intent(baseContext, MainActivity::class.java));
                        finish()
                    }
                } else {
                    // A collision failure gets its own duplicate-email message, and any other
                    // failure shows the generic alert.
                    if (task.exception is FirebaseAuthUserCollisionException) {
                        showInfoMsg(getString(R.string.emailDuplicateError))
                    } else {
                        errorAlert()
                    }

                    // After a failed Firebase sign-in the Facebook token is dropped, so the next
                    // tap starts a new login.
                    LoginManager.getInstance().logOut()
                }
            }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        showProgressBar();
        // The Google credential is built from the id token alone, with a null access token.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "signInWithCredential:success")
                    val user = auth.currentUser
                    val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: false

                    if (isNewUser && user != null) {
                        newUserSave(user.uid, user.displayName ?: "", user.email)
                    } else {
                        hideProgressBar()
                        startActivity(Intent(baseContext, MainActivity::class.java));
                        finish()
                    }

                } else {
                    errorAlert()
                }
                // This runs after whichever branch ran, so for a new user the dialog is dismissed
                // while newUserSave's request is still pending.
                hideProgressBar();
            }
    }

    private fun newUserSave(userId: String, displayName: String, email: String?) {
        // The request is a GET that carries no user data; only the server's reply supplies id and
        // register_prize.
        val request = Request.Builder()
            .url(serverUrl)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    errorAlert()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // OkHttp calls back on a worker thread, so alerts, the database write and
                // navigation are moved onto the UI thread. The response body is read here, on the
                // worker thread; an IOException from that read is thrown again in the UI block.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        val responseBody = body.getOrThrow()
                        val jsonObject = JSONObject(responseBody)
                        if (jsonObject.has("id")) {
                            val id = jsonObject.getInt("id")

                            // The name is split on single spaces and only the first two parts are
                            // kept. "Ann Lee Cole" gives firstName "Ann" and lastName "Lee", and
                            // "Cole" is dropped. A single word leaves lastName as "". An empty
                            // name gives [""], so both parts are "".
                            val userData = displayName.split(" ")
                            val firstName = userData.getOrNull(0) ?: ""
                            val lastName = userData.getOrNull(1) ?: ""

                            // A missing register_prize key gives 0. A value present that getInt
                            // cannot convert throws JSONException, which the catch below turns
                            // into an alert.
                            val register_prize = if (jsonObject.has("register_prize")) {
                                jsonObject.getInt("register_prize")
                            } else 0

                            // The arguments are positional, and all fields after register_prize
                            // start at 0 or "0".
                            val setUserData = UserData(
                                id, firstName, lastName, email, register_prize, 0, 0, 0,
                                0, "0", "0", "0", "0", "0"
                            )

                            // setValue replaces whatever is stored at users/<uid>. The app moves
                            // to MainActivity only after the write succeeds; on failure the user
                            // stays here and sees an alert.
                            database.child("users").child(userId).setValue(setUserData).addOnSuccessListener {
                                hideProgressBar()
                                startActivity(Intent(baseContext, MainActivity::class.java));
                                finish()

                            }.addOnFailureListener {
                                errorAlert()
                            }

                        } else {
                            errorAlert()
                        }
                    } catch (e: JSONException) {
                        errorAlert()
                        Log.d(TAG, e.toString())
                    } catch (e: IOException) {
                        errorAlert()
                        Log.d(TAG, e.toString())
                    }
                }
            }
        })
    }

    private fun showInfoMsg(infoMsg: String) {
        val alert = Alerter.create(this@SignActivity)
        // Title
        alert.setTitle(getString(R.string.info))
        // Validation messages use the info colour and the caller's text, while errorAlert uses the
        // error colour.
        alert.setText(infoMsg)
        alert.setIcon(R.drawable.ic_error)
        alert.setBackgroundColorRes(R.color.info_color)
        alert.show()
    }

    private fun errorAlert() {
        // The alert always shows the same loginFail text, whatever step failed.
        val errorAlert = Alerter.create(this@SignActivity)
        // Title
        errorAlert.setTitle(getString(R.string.error))
        // Subject
        errorAlert.setText(getString(R.string.loginFail))
        errorAlert.setIcon(R.drawable.ic_error)
        errorAlert.setBackgroundColorRes(R.color.error_color)
        errorAlert.show()
    }

    private fun showProgressBar() {
        // showNow adds the dialog at once, so the isAdded check keeps a second tap from showing it
        // twice; the isVisible check keeps dismiss from running when no dialog is shown.
        if (!loadingDialog.isAdded) loadingDialog.showNow(supportFragmentManager, "loadingDialog");
    }

    private fun hideProgressBar(){
        if (loadingDialog.isVisible) loadingDialog.dismiss();
    }

    /**
     * As a member extension, this is callable only inside the activity. It is true only for
     * non-empty text that fully matches Patterns.EMAIL_ADDRESS.
     */
    fun String.isEmailValid(): Boolean {
        return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }
}
