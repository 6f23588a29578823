/*
 * Runs the main signed-in screen: the navigation drawer, the user's profile and diamond count from
 * the realtime database, rewarded ads, and Play Billing purchases that a backend then verifies.
 * onCreate builds the UI and calls validateSubs, whose persistent listener loads four expiry
 * timestamps and their SKUs and then opens the billing connection. When that connection is set up,
 * each expired entry that has a stored SKU is verified again from purchase history. Purchases
 * started through purchase() return in onPurchasesUpdated, which sends the five "dia" in-app SKUs
 * to verifyWandPurchase and consumption, and every other SKU to verifyPurchase. Both verify
 * methods share loadingDialog, isLoading, client and the ID token kept in utoken.
 */
package com.caldanix.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.caldanix.app.databinding.ActivityMainBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal
import com.tapadoo.alerter.Alerter
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.schedule
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own PurchasesUpdatedListener, because every BillingClient here is built with
 * setListener(this), so each purchase result arrives in onPurchasesUpdated. It is also the
 * AcknowledgePurchaseResponseListener passed to every acknowledgePurchase call.
 */
class MainActivity : AppCompatActivity(), PurchasesUpdatedListener,AcknowledgePurchaseResponseListener {
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var billingClient:BillingClient
    private lateinit var binding: ActivityMainBinding
    private lateinit var database: DatabaseReference
    private val serverUrl = "https://api.service.example"
    /**
     * Holds the expiry read from the "twoh" key, not from a key named after this field. Like ovun,
     * htft and plat, it is a timestamp in seconds that getDate turns into a Calendar, and it stays
     * -1 until validateSubs' listener first fires.
     */
    private var odds : Long = -1
    /**
     * Set on every show of loadingDialog and cleared on every dismiss. Together with isAdded, it
     * guards show(), so the calls from onCreate and both verify methods open at most one dialog
     * while the flag stays set.
     */
    private var isLoading : Boolean = false
    private var ovun : Long = -1
    private var htft : Long = -1
    private var plat : Long = -1
    /**
     * Set by loadAd's callbacks: the loaded ad on success, null on failure. showAd checks it
     * before showing.
     */
    private var mRewardedAd: RewardedAd? = null
    /**
     * Becomes true only when startBillingCon's setup returns OK. Until then, each fire of the
     * user-node listener starts another connection attempt.
     */
    private var isBillingConnected : Boolean = false
    /**
     * One HTTP client shared by verifyPurchase and verifyWandPurchase, each of which enqueues its
     * call asynchronously.
     */
    private val client = OkHttpClient()

    /**
     * A single dialog instance, shown under the tag "loadingDialog" by onCreate and both verify
     * methods. It is dismissed by validateSubs' listener and by hideLoading.
     */
    val loadingDialog = LoadingDialog()
    /**
     * Starts as the text "null" and is replaced by the Firebase ID token once the refresh in
     * onCreate succeeds. Both verify URLs insert its current value into the path.
     */
    private var utoken : String = "null"
    /**
     * "0" marks a product with no stored SKU. startBillingCon skips verification for that entry
     * even when its expiry is in the past. Each of the four SKU fields is overwritten on every
     * listener fire.
     */
    private var ovunSku : String = "0"
    private var htftSku : String = "0"
    private var oddsSku : String = "0"
    private var platSku : String = "0"
    /** users/<uid> and the two persistent listeners on it, removed again in onDestroy. */
    private var userNode : DatabaseReference? = null
    private var subsListener : ValueEventListener? = null
    private var profileListener : ValueEventListener? = null

    /**
     * The order matters: binding and database must exist before validateSubs attaches its
     * listener. billingClient is assigned only after that call, and startBillingCon reads it
     * later, from the listener's callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        database = Firebase.database.reference
        val logoutBtn =  findViewById<TextView>(R.id.logoutBtn)
        val privacyBtn =  findViewById<RelativeLayout>(R.id.privacyBtn)
        val userName =  findViewById<TextView>(R.id.userName)
        val userSurname =  findViewById<TextView>(R.id.userSurname)
        val earnnew =  findViewById<TextView>(R.id.earnnew)
        val earnBtn =  findViewById<RelativeLayout>(R.id.earnBtn)
        val earnTelegram =  findViewById<RelativeLayout>(R.id.earnTelegram)
        val wpBtn =  findViewById<RelativeLayout>(R.id.wpBtn)
        val fbBtn =  findViewById<RelativeLayout>(R.id.fbBtn)
        val instaBtn =  findViewById<RelativeLayout>(R.id.instaBtn)
        val mailBtn =  findViewById<RelativeLayout>(R.id.mailBtn)
        val shareBtn =  findViewById<RelativeLayout>(R.id.shareBtn)
        val userNa =  findViewById<RelativeLayout>(R.id.userNa)


        // The completion callback is empty, and loadAd is called from validateSubs right
        // afterwards without waiting for initialization to finish.
        MobileAds.initialize(this) {}
        setupOnesignal()
        // With no signed-in user, this opens SplashActivity and calls finish(). The rest of
        // onCreate still runs to the end.
        validateSubs()
        setSupportActionBar(binding.appBarMain.toolbar)

            // setSupportActionBar was just called with the toolbar, so supportActionBar is
            // non-null here.
            supportActionBar!!.setDisplayShowTitleEnabled(false)


        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home
            ), drawerLayout
        )

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // The dialog shown here stays up until validateSubs' listener receives data and dismisses
        // it, either directly or through the 2000 ms check.
        if(!loadingDialog.isAdded && !isLoading) {
            loadingDialog.show(supportFragmentManager, "loadingDialog")
            isLoading = true
        }


        // getIdToken(true) forces a refresh instead of returning a cached token. The result's
        // token can be null, in which case utoken keeps its previous value.
        val mUser = FirebaseAuth.getInstance().currentUser
        mUser?.getIdToken(true)?.addOnSuccessListener { result ->
            val idToken = result.token
            if (idToken !== null){
                utoken = idToken
            }
        }

        // Pending purchases are enabled, and results go to this activity. purchase() may later
        // replace this instance with a new one when the client is not ready.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // Opens a fixed page in whatever app handles ACTION_VIEW for that URI. The social and mail
        // buttons below do the same with their own redirect URLs.
        privacyBtn.setOnClickListener{
            val url = "https://site.example/privacy.php"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)

        }
        // Shares plain text through the system chooser, whose title comes from R.string.share.
        shareBtn.setOnClickListener{
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.caldanix.app/")
            }
            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share))
            startActivity(shareIntent)

        }
        val currentUser = FirebaseAuth.getInstance().currentUser
        // The profile listener is attached only after the token refresh succeeds. It is a
        // persistent listener, so name, surname and credit redraw on every change under the user's
        // node until onDestroy removes it.
        currentUser?.getIdToken(true)?.addOnSuccessListener {
            val mUser = Firebase.auth.currentUser
            mUser?.let {
                val uid = mUser.uid
                val userReference =
                    database.child("users").child(uid)
                profileListener = userReference.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A missing child has a null value, and Kotlin's toString() on null
                        // returns the text "null", which is then displayed as it is. The same
                        // applies to surname and credit.
                        val name = dataSnapshot.child("name").value.toString()
                        val surname = dataSnapshot.child("surname").value.toString()
                        val credit = dataSnapshot.child("credit").value.toString()
                        userName.text = name
                        userSurname.text = surname
                        // The credit is inserted between fixed text and brackets. For example, a
                        // stored credit of 25 is shown as "My Diamonds (25)".
                        val fullCredit = "My Diamonds ("+ credit+")"
                        earnnew.text = fullCredit


                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Log.d("Data", databaseError.message)
                    }
                })
            }
        }
        wpBtn.setOnClickListener{
            val url = "https://site.example/redirect.php?to=wp"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)

        }
        fbBtn.setOnClickListener{
            val url = "https://site.example/redirect.php?to=fb"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)

        }
        instaBtn.setOnClickListener{
            val url = "https://site.example/redirect.php?to=insta"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)

        }
        mailBtn.setOnClickListener{
            val url = "https://site.example/redirect.php?to=mail"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)

        }
        earnTelegram.setOnClickListener{
            val url = "https://site.example/redirect.php?to=tele"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)

        }
        logoutBtn.setOnClickListener{
            logoutAlert()
        }
        earnBtn.setOnClickListener{
            watchAdAlert()
        }

    }

    /**
     * Removes both persistent listeners from userNode, which points at users/<uid>, the same path
     * the profile listener was attached to. Either listener may be null if its attach never ran,
     * for example with no user or a token refresh that never succeeded.
     */
    override fun onDestroy() {
        super.onDestroy()
        subsListener?.let { userNode?.removeEventListener(it) }
        profileListener?.let { userNode?.removeEventListener(it) }
    }

    /**
     * Through appBarConfiguration, nav_home is the only top-level destination. Up there opens the
     * drawer, and elsewhere it navigates back.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    /**
     * Does nothing with billing by itself. It loads the rewarded ad for the user's uid and
     * attaches the listener that feeds the expiry and SKU fields. From that listener, the billing
     * connection, the acknowledgements and the expiry checks in startBillingCon follow.
     */
    private fun validateSubs(){
        val mUser = Firebase.auth.currentUser
        if (mUser != null) {
            val uid = mUser.uid
            loadAd(uid)
            val userReference = database.child("users").child(mUser.uid)
            userNode = userReference
            // This listener fires on every change under the user node, not once. Each fire reloads
            // all four expiries and SKUs, and may start billing again while isBillingConnected is
            // false. It is removed in onDestroy.
            subsListener = userReference.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Each expiry must be stored as a number. A missing key yields the text
                    // "null", and toLong() on it throws NumberFormatException inside this
                    // callback.
                    ovun = dataSnapshot.child("ovun").value.toString().toLong()
                    htft = dataSnapshot.child("htft").value.toString().toLong()
                    // The database key is "twoh", and its SKU below comes from "twoh_sku".
                    odds = dataSnapshot.child("twoh").value.toString().toLong()
                    plat = dataSnapshot.child("plat").value.toString().toLong()
                    // SKUs are kept as text. A missing key becomes "null" rather than "0", so
                    // startBillingCon treats that entry as having a SKU.
                    ovunSku = dataSnapshot.child("ovun_sku").value.toString()
                    htftSku = dataSnapshot.child("htft_sku").value.toString()
                    oddsSku = dataSnapshot.child("twoh_sku").value.toString()
                    platSku = dataSnapshot.child("plat_sku").value.toString()


                    // Dismisses only a visible dialog. isVisible is false for a dialog that is not
                    // shown, so a screen with nothing open is left alone.
                    if (loadingDialog.isVisible){
                        loadingDialog.dismiss()
                        isLoading = false
                    }
                    // A second check 2000 ms later closes a loading dialog that is still visible
                    // after that, for example one opened just after the first check. It runs on
                    // the UI thread and resets isLoading like the first.
                    Timer().schedule(2000L) {
                        runOnUiThread {
                            if (loadingDialog.isVisible){
                                loadingDialog.dismiss()
                                isLoading = false
                            }
                        }
                    }

                    // startBillingCon reads the fields assigned just above, so billing is started
                    // only after the first expiry and SKU values have been loaded.
                    if (!isBillingConnected){
                        startBillingCon()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d("Data", databaseError.message)
                }
            })
        }else{
            val intent =  Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * When setup succeeds, this acknowledges every subscription in purchase history. It then
     * compares the current time with each of the four expiries and, for each one that has passed
     * and has a SKU other than "0", re-verifies that SKU through validateSub.
     */
    private fun startBillingCon(){
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    isBillingConnected = true
                    acknowledgeSubs()
                    // The Calendar comparisons use compareTo, which compares the time in
                    // milliseconds. An expiry still at -1 becomes -1000 ms, which is always
                    // earlier than now, so only the SKU check keeps such an entry from being
                    // verified.
                    val cal: Calendar = Calendar.getInstance()

                    // Example: with ovun = 1700000000, getDate sets 1700000000000 ms. If the
                    // current time is later and ovunSku is, say, "x", validateSub("x") runs.
                    val calOvun: Calendar = getDate(ovun)
                    if (cal > calOvun && ovunSku != "0"){
                        validateSub(ovunSku)
                    }
                    val calHtFt: Calendar = getDate(htft)
                    if (cal > calHtFt && htftSku != "0"){
                        validateSub(htftSku)
                    }
                    val calOdds: Calendar = getDate(odds)
                    if (cal > calOdds && oddsSku != "0"){
                        validateSub(oddsSku)
                    }
                    val calPlat: Calendar = getDate(plat)
                    if (cal > calPlat && platSku != "0"){
                        validateSub(platSku)
                    }

                }
            }
            // Reconnects at once with the same listener, so a later successful setup repeats the
            // acknowledgements and the four expiry checks.
            override fun onBillingServiceDisconnected() {
                startBillingCon()
            }
        })
    }

    /**
     * The ids "dia100", "dia500", "dia1000", "dia5000" and "dia10000" are queried as one-time
     * INAPP products, and any other id as a subscription. When the client is not ready, a new
     * client replaces billingClient and the purchase runs after its setup. That path leaves
     * isBillingConnected unchanged.
     */
    fun purchase(id : String){
        Log.d("testRun", id)
        if (billingClient.isReady) {
            when(id){
                "dia100" -> initiateWandPurchase(id)
                "dia500" -> initiateWandPurchase(id)
                "dia1000" -> initiateWandPurchase(id)
                "dia5000" -> initiateWandPurchase(id)
                "dia10000" -> initiateWandPurchase(id)
                else ->  initiatePurchase(id)
            }
        } else {
            // The BillingClient is not ready. Start a connection first.
            billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build()
            // Only an OK setup starts the purchase. Any other response code shows a short toast,
            // and the purchase is not retried.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        when(id){
                            "dia100" -> initiateWandPurchase(id)
                            "dia500" -> initiateWandPurchase(id)
                            "dia1000" -> initiateWandPurchase(id)
                            "dia5000" -> initiateWandPurchase(id)
                            "dia10000" -> initiateWandPurchase(id)
                            else ->  initiatePurchase(id)
                        }
                    }else{
                        Toast.makeText(this@MainActivity, "Hata oluştu", Toast.LENGTH_SHORT).show()
                    }
                }
                // Here a disconnect is ignored, unlike in startBillingCon. The caller has to
                // invoke purchase() again.
                override fun onBillingServiceDisconnected() {
                }
            })
        }


    }
    /**
     * Requests details for exactly one subscription id and launches the billing flow with the
     * first result. The outcome then arrives in onPurchasesUpdated. An OK response with a null or
     * empty list shows itemNotFound, and any other response code shows the generic error.
     */
    fun initiatePurchase(id : String){
        val skuList = listOf(id)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(params.build()) { skuDetailsResult, skuDetailsList ->
            if (skuDetailsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    val skuDetails = skuDetailsList[0]
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    billingClient.launchBillingFlow(this@MainActivity, billingFlowParams)

                } else {
                    Toast.makeText(this@MainActivity, getString(R.string.itemNotFound),Toast.LENGTH_SHORT).show()

                }
            } else {
                Toast.makeText(this@MainActivity, getString(R.string.error),Toast.LENGTH_SHORT).show()

            }
        }
    }
    /**
     * The same steps as initiatePurchase, but the query is for INAPP products. That is why only
     * the five "dia" ids are routed here.
     */
    fun initiateWandPurchase(id : String){
        val skuList = listOf(id)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(params.build()) { skuDetailsResult, skuDetailsList ->
            if (skuDetailsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    val skuDetails = skuDetailsList[0]
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    billingClient.launchBillingFlow(this@MainActivity, billingFlowParams)

                } else {
                    Toast.makeText(this@MainActivity, getString(R.string.itemNotFound),Toast.LENGTH_SHORT).show()

                }
            } else {
                Toast.makeText(this@MainActivity, getString(R.string.error),Toast.LENGTH_SHORT).show()

            }
        }
    }
    /**
     * Handles three cases. OK with purchases sends each purchase to server verification.
     * ITEM_ALREADY_OWNED acknowledges the unacknowledged purchases. Any other code except
     * USER_CANCELED shows an error toast. OK with a null list falls through to that last check and
     * also shows the toast.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { purchase ->
                val token = purchase.purchaseToken
                // Only the first SKU of each purchase is used. A purchase with an empty skus list
                // would throw here.
                val sku = purchase.skus[0]
                Log.e("sku","onPurchasesUpdated: ${purchase.skus[0]}")

                // The five "dia" branches are identical. Each starts server verification and
                // requests consumption at once, without waiting for the server's reply. Every
                // other SKU goes to verifyPurchase and is neither consumed nor acknowledged in
                // this method.
                when(sku.toString()){
                    "dia100" -> {
                        verifyWandPurchase(sku.toString(), token)
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // A response code of 0 is BillingResponseCode.OK. The listener takes no
                        // action for either outcome.
                        val consumeListener = ConsumeResponseListener { consumeResult, _ ->
                            if (consumeResult.responseCode == 0) {
                                // Consumable product is consumed now.
                            }
                        }
                        billingClient.consumeAsync(consumeParams, consumeListener)
                    }
                    "dia500" -> {
                        verifyWandPurchase(sku.toString(), token)
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        val consumeListener = ConsumeResponseListener { consumeResult, _ ->
                            if (consumeResult.responseCode == 0) {
                                // Consumable product is consumed now.
                            }
                        }
                        billingClient.consumeAsync(consumeParams, consumeListener)
                    }
                    "dia10000" -> {
                        verifyWandPurchase(sku.toString(), token)
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        val consumeListener = ConsumeResponseListener { consumeResult, _ ->
                            if (consumeResult.responseCode == 0) {
                                // Consumable product is consumed now.
                            }
                        }
                        billingClient.consumeAsync(consumeParams, consumeListener)
                    }
                    "dia1000" -> {
                        verifyWandPurchase(sku.toString(), token)
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        val consumeListener = ConsumeResponseListener { consumeResult, _ ->
                            if (consumeResult.responseCode == 0) {
                                // Consumable product is consumed now.
                            }
                        }
                        billingClient.consumeAsync(consumeParams, consumeListener)
                    }
                    "dia5000" -> {
                        verifyWandPurchase(sku.toString(), token)
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        val consumeListener = ConsumeResponseListener { consumeResult, _ ->
                            if (consumeResult.responseCode == 0) {
                                // Consumable product is consumed now.
                            }
                        }
                        billingClient.consumeAsync(consumeParams, consumeListener)
                    }
                    else -> verifyPurchase(purchase.skus[0], token)
                }
            }

        }else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
            // For already-owned items, only unacknowledged purchases are acknowledged, and they
            // are not sent to the server. Each result goes to onAcknowledgePurchaseResponse.
            for (purchase in purchases) {
                if (!purchase.isAcknowledged){
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        this
                    )
                }
            }
        } else if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancel closes silently. Other failures, and OK with a null list, show the
            // generic error toast.
            Toast.makeText(this, getString(R.string.error),Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Sends the purchase token, the stored ID token and the SKU to the backend and shows the
     * outcome on the UI thread. For example, {"status":"renew_ok"} leads to showSuccessMsg(2), and
     * a network failure leads to showErrorMsg(1).
     */
    private fun verifyPurchase(sku: String, token: String){
            if(!loadingDialog.isAdded && !isLoading) {
                loadingDialog.show(supportFragmentManager, "loadingDialog")
                isLoading = true
            }
            // The three values go into the path exactly as they are, separated by slashes, with no
            // encoding step.
            val url = "$serverUrl/verify_sub/$token/$utoken/$sku"
        Log.d("testRun", sku)
            val request: Request = Request.Builder()
                .url(url)
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runOnUiThread {
                        hideLoading()
                        showErrorMsg(1)
                    }
                }
                override fun onResponse(call: Call, response: Response) {
                    // string() reads the body once, here on OkHttp's worker thread; an IOException
                    // from it is thrown again in the UI block and handled by the catch below.
                    val body = runCatching { response.body!!.string() }
                    runOnUiThread {
                        try {
                            // getOrThrow rethrows whatever reading the body threw, so read errors
                            // reach the same catch blocks as JSON errors.
                            val data = body.getOrThrow()
                            val jsonObject = JSONObject(data)
                            hideLoading()
                            // A reply without "status" is reported as an unknown error (3).
                            // "error" and any unlisted status both report a failed verification
                            // (2).
                            if(jsonObject.has("status")){
                                when(jsonObject.getString("status")){
                                    "ok" -> showSuccessMsg(1)
                                    "renew_ok" -> showSuccessMsg(2)
                                    "set_to_zero" -> showInfoMsg(1)
                                    "error" -> showErrorMsg(2)
                                    else -> showErrorMsg(2)
                                }
                            }else{
                                showErrorMsg(3)
                            }

                        }catch (e: JSONException){
                            hideLoading()
                            showErrorMsg(1)
                        }catch (e: IOException){
                            hideLoading()
                            showErrorMsg(1)
                        }
                    }

                }

            })
    }
    /**
     * Works like verifyPurchase but uses the verify_purchase endpoint. Only the status "ok" counts
     * as success (showSuccessMsg(3)), and every failure path, network failure included, shows
     * showErrorMsg(3).
     */
    private fun verifyWandPurchase(sku: String, token: String){
        if(!loadingDialog.isAdded && !isLoading) {
            loadingDialog.show(supportFragmentManager, "loadingDialog")
            isLoading = true
        }
        val url = "$serverUrl/verify_purchase/$token/$utoken/$sku"
        Log.d("testRun", sku)
        val request: Request = Request.Builder()
            .url(url)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    hideLoading()
                    showErrorMsg(3)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // As in verifyPurchase, the body is read on the worker thread.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        val data = body.getOrThrow()
                        val jsonObject = JSONObject(data)
                        hideLoading()
                        // Both a missing "status" and any value other than "ok" end in the same
                        // unknown-error message.
                        if(jsonObject.has("status")){
                            when(jsonObject.getString("status")){
                                "ok" -> showSuccessMsg(3)
                                "error" -> showErrorMsg(3)
                                else -> showErrorMsg(3)
                            }
                        }else{
                            showErrorMsg(3)
                        }

                    }catch (e: JSONException){
                        hideLoading()
                        showErrorMsg(3)
                    }catch (e: IOException){
                        hideLoading()
                        showErrorMsg(3)
                    }
                }

            }

        })
    }
    /**
     * Searches subscription purchase history, not only active purchases. Every record whose first
     * SKU equals subSku is sent to verifyPurchase, so duplicate records cause one server call and
     * one message each.
     */
    private fun validateSub(subSku : String){
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                for (purchase in purchasesList) {
                    // Only the first SKU of each record is compared, so a record listing subSku in
                    // a later position is skipped.
                    if(subSku == purchase.skus[0]){
                        val skus = purchase.skus[0]
                        val token = purchase.purchaseToken
                        verifyPurchase(skus, token)
                    }

                }
            }
        }
    }
    /**
     * Sends an acknowledgement for every record in subscription purchase history, without checking
     * state or a flag first. Each result is reported to onAcknowledgePurchaseResponse.
     */
    private fun acknowledgeSubs(){
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                for (purchase in purchasesList) {
                        // Only the purchase token is needed to acknowledge a record.
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()

                        billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            this
                        )

                }
            }
        }
    }
    /**
     * Confirming signs out of Firebase, opens SignActivity and finishes this activity, and
     * onDestroy then removes the database listeners. Cancel only closes the dialog.
     */
    private fun logoutAlert(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.logout))
        builder.setMessage(getString(R.string.sureToLogout))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.logout)) { dialog, _ ->
                Firebase.auth.signOut()
                // finish() keeps this screen from staying on the back stack below the sign-in
                // screen.
                val intent =  Intent(this, SignActivity::class.java)
                startActivity(intent)
                finish()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }
    /**
     * Maps a code to a message: 1 is a connection error, 2 is a failed subscription check, and 3
     * or any other value is an unknown error. All are shown as a red alert with the same title.
     */
    private fun showErrorMsg(id : Int){
        val desc = when (id) {
            1 -> getString(R.string.errorConnection)
            2 -> getString(R.string.errorSubVerify)
            3 -> getString(R.string.unkownError)
            else -> {getString(R.string.unkownError)}
        }

        Alerter.create(this)
            .setTitle(getString(R.string.error))
            .setText(desc)
            .setIcon(R.drawable.ic_error)
            .setBackgroundColorRes(R.color.error_color)
            .show()
    }
    /**
     * Codes 1 and any unlisted value show the subscribed text, 2 shows the renewal text, and 3
     * shows the purchase text for in-app items.
     */
    private fun showSuccessMsg(id : Int){
        val desc = when (id) {
            1 -> getString(R.string.subscribed)
            2 -> getString(R.string.renewSub)
            3 -> getString(R.string.wandPurchased)
            else -> {getString(R.string.subscribed)}
        }

        Alerter.create(this)
            .setTitle(getString(R.string.jobSuccessful))
            .setText(desc)
            .setIcon(R.drawable.ic_baseline_check_circle_outline)
            .setBackgroundColorRes(R.color.success_color)
            .show()
    }
    /**
     * Every code currently shows the subscription-ended text. The only caller passes 1 for the
     * "set_to_zero" status.
     */
    private fun showInfoMsg(id : Int){
        val desc = when (id) {
            1 -> getString(R.string.subEnded)
            else -> {getString(R.string.subEnded)}
        }

        Alerter.create(this)
            .setTitle(getString(R.string.info))
            .setText(desc)
            .setIcon(R.drawable.ic_error)
            .setBackgroundColorRes(R.color.info_color)
            .show()
    }

    /**
     * Clears isLoading only together with a dismiss. A dialog that is already gone leaves the flag
     * as it is.
     */
    private fun hideLoading(){
        if(loadingDialog.isVisible) {
            loadingDialog.dismiss()
            isLoading = false
        }
    }
    /**
     * The positive button calls showAd. AlertDialog closes itself when either button is tapped, so
     * the explicit dismiss on cancel has no further effect.
     */
    private fun watchAdAlert(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.watchAd))
        builder.setMessage(getString(R.string.watchAdDes))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                showAd()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }
    /**
     * Loads a single rewarded ad, and only from validateSubs. Attaching the uid as the server-side
     * verification user id means reward callbacks from the ad service carry that uid.
     */
    private fun loadAd(uid : String){
        var adRequest = AdRequest.Builder().build()

        // RewardedAd.load calls back asynchronously. Until one of the callbacks runs, mRewardedAd
        // is still null, and showAd shows the not-ready toast.
        RewardedAd.load(this, "REWARDED_AD_UNIT_ID", adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mRewardedAd = null
            }

            // The verification options are attached when the ad loads, which is before it can be
            // shown.
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                mRewardedAd = rewardedAd
                val options = ServerSideVerificationOptions.Builder()
                    .setUserId(uid)
                    .build()
                mRewardedAd?.setServerSideVerificationOptions(options)
            }
        })
    }
    /**
     * Shows the ad only if one is loaded. mRewardedAd is assigned only in loadAd's callbacks, so
     * the ad from that single load is the one used.
     */
    private fun showAd(){
        if (mRewardedAd != null) {
            // The earned-reward callback is empty, so the client does nothing itself when the user
            // earns the reward.
            mRewardedAd!!.show(this) {}
        } else {
            Toast.makeText(this, getString(R.string.adNotReady), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Called once from onCreate, before validateSubs.
     */
    private fun setupOnesignal(){
        // Logs everything to logcat while showing no on-screen alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.initWithContext(this)
        // The app id is set after initWithContext, the order used in this setup.
        OneSignal.setAppId("ONESIGNAL_APP_ID")

    }
    // timestamp is given in seconds
    fun getDate(timestamp: Long): Calendar {
        // Multiplies seconds by 1000 to get milliseconds. Locale.ENGLISH affects only the
        // Calendar's locale settings, not the stored instant.
        val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.setTimeInMillis(timestamp * 1000)
        return calendar
    }

    /**
     * Only a successful acknowledgement is logged. Every other response code is ignored, with no
     * retry.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
            //If Response Code is "Ok", congrats the Acknowledgement is Successfully
          Log.d("Abonelik: ", "Kontrol Edildi")
        }
    }

}
