/*
 * Shows a paged list of VIP match entries loaded from one of four endpoints, chosen by the
 * launching intent's vip_id. onCreate picks the endpoint and language, and checkUid fetches a
 * fresh Firebase ID token before the first getData(1) call. After that, the scroll listener
 * requests further pages and the swipe gesture requests page 1 again. getData builds the URL from
 * endpoint, token, language and page, then parses the reply on the UI thread into macList, which
 * setData hands to the adapter. The fields moreLoading, fullyLoaded and pageId are shared by the
 * scroll listener and the response handler to pace page requests.
 */
package com.caldanix.app

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caldanix.app.adapters.RCAdapter
import com.caldanix.app.data.MacData
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/**
 * Passes itself to RCAdapter as the item click listener.
 */
class VipActivity : AppCompatActivity(), ItemClickListener {

    //requests
    private val client = OkHttpClient()
    /**
     * Default endpoint; onCreate replaces it for vip ids 0 to 3.
     */
    private var serverUrl = "https://api.tipsite.example/getOvunData"
    /**
     * Language segment of the request URL, either "tr" or "en".
     */
    private var macLang = "tr"

    //firebase auth verify
    private var utoken : String? = "null"

    //store data
    private var macList : MutableList<MacData> = mutableListOf()

    //recyclerview
    private var adapter: RecyclerView.Adapter<RCAdapter.ViewHolder>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * True while a next-page request is in flight, so scrolling does not start another one.
     */
    private var moreLoading = false
    /**
     * Set when the server answers "null_data"; it stops the scroll listener from asking for more
     * pages until a swipe refresh clears it.
     */
    private var fullyLoaded = false
    /**
     * Page most recently requested; the scroll listener increments it to get the next page.
     */
    private var pageId = 1

    //xml
    private lateinit var loadingLy : RelativeLayout
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var loadingMore : ProgressBar
    private lateinit var rcview: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)

        val pageTitle = findViewById<TextView>(R.id.pageTitle)
        val toolbar : Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Any device language other than Turkish falls back to "en".
        val myLocal = Locale.getDefault()
        macLang = if (myLocal.language != "tr") {
            "en"
        } else
            "tr"

        val vipId = intent.getIntExtra("vip_id", 0)
        // Each id picks its endpoint and title and then starts the load. Any other id keeps the
        // default URL but never calls checkUid, so nothing loads.
        when (vipId) {
            0 -> {
                serverUrl = "https://api.tipsite.example/getOvunData"
                pageTitle.text = getString(R.string.ovun)
                checkUid()
            }
            1 -> {
                serverUrl = "https://api.tipsite.example/getHtftData"
                pageTitle.text = getString(R.string.htft)
                checkUid()
            }
            2 -> {
                serverUrl = "https://api.tipsite.example/getOddsData"
                pageTitle.text = getString(R.string.odds)
                checkUid()
            }
            3 -> {
                serverUrl = "https://api.tipsite.example/getPlatData"
                pageTitle.text = getString(R.string.plat)
                checkUid()
            }
        }

        // Non-null here because setSupportActionBar was just called with the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        //xml
        loadingLy = findViewById(R.id.loadingLayout)
        swipeRefresh = findViewById(R.id.swiperefresh)
        loadingMore = findViewById(R.id.loadingMore)
        rcview = findViewById(R.id.RCview)
        layoutManager = LinearLayoutManager(this)
        rcview.layoutManager = layoutManager

        rcview.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can reach the end of the list.
                if (dy > 0){
                    val visibleItemCount = layoutManager?.childCount
                    val totalItemCount = layoutManager?.itemCount
                    val pastVisibleItems = (rcview.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                    if (!moreLoading && !fullyLoaded){
                        // Fires when the last row is on screen. Example: 5 attached rows starting
                        // at position 15 of 20 gives 5 + 15 >= 20.
                        if (visibleItemCount!! + pastVisibleItems!! >= totalItemCount!!){
                            loadingMore.visibility = View.VISIBLE
                            // getData also stores this value into the field, so the two stay in
                            // step.
                            pageId+=1
                            getData(pageId)
                            // The reply reaches the UI thread on a later turn, so setting the flag
                            // after the call still blocks repeat triggers.
                            moreLoading = true
                        }
                    }
                }
            }
        })

        swipeRefresh.setOnRefreshListener {
            // A page 1 reply clears macList before adding rows, so a refresh replaces the list
            // rather than extending it.
            getData(1)
            // Lets infinite scroll resume after the server earlier reported no more data.
            fullyLoaded = false
        }

        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun checkUid(){
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // Passing true forces a token refresh. With no signed-in user nothing is requested and
            // the loading layout stays as it is.
            user.getIdToken(true).addOnSuccessListener { result ->
                utoken = result.token ?: utoken
                getData(1)
            }
        }
    }

    private fun getData(pageId: Int) {
        // Only the first page uses the full-screen loading layout; later pages show the small
        // loadingMore bar set by the scroll listener.
        if (pageId == 1){
            if (loadingLy.visibility != View.VISIBLE){
                loadingLy.visibility = View.VISIBLE
            }
        }

        this.pageId = pageId
        // The token goes in the path, so until checkUid succeeds it is the literal text "null"; if
        // getIdToken returns no token the previous value is kept. Example:
        // ".../getHtftData/<token>/en/3".
        val url = "$serverUrl/$utoken/$macLang/$pageId"

        val request = Request.Builder()
            .url(url)
            .build()

        // enqueue runs the request on OkHttp's threads, so both callbacks must switch to the UI
        // thread before touching views.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here on OkHttp's worker thread; an IOException from the read is
                // thrown again inside runOnUiThread and caught there.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        // getOrThrow rethrows a failure captured while reading the body, so it
                        // reaches the IOException handler below.
                        val jsonObject = JSONObject(body.getOrThrow())
                        // Both indicators are hidden and moreLoading is cleared before the status
                        // is examined, so any parsed reply ends the loading state.
                        loadingLy.visibility = View.GONE
                        if (loadingMore.visibility == View.VISIBLE) {
                            loadingMore.visibility = View.GONE
                        }
                        moreLoading = false
                        // A reply with no status, or with an unlisted one, leaves the list and
                        // adapter untouched.
                        if (jsonObject.has("status")) {
                            when (jsonObject.getString("status")) {
                                "not_vip" -> {
                                    //hesabınızın VIP üyeliği sona ermiş
                                    vipErrorMsg()
                                }
                                "ok" -> {
                                    // pageId here is getData's parameter captured by the callback,
                                    // not the field, so each reply decides for itself whether to
                                    // clear.
                                    if (pageId == 1) {
                                        macList.clear()
                                    }

                                    // data is an object keyed by stringified indices. For three
                                    // entries the loop reads keys "0", "1" and "2", in that order.
                                    val data = jsonObject.getJSONObject("data")
                                    if (data.length() > 0) {
                                        for (i in 0 until data.length()) {
                                            val macObj = data.getJSONObject(i.toString())
                                            // Numeric fields arrive as JSON strings and are parsed
                                            // with toInt.
                                            macList.add(
                                                MacData(
                                                    macObj.getString("id").toInt(),
                                                    macObj.getString("price").toInt(),
                                                    macObj.getString("userBought").toInt(),
                                                    macObj.getString("leagueName"),
                                                    macObj.getString("teamOne"),
                                                    macObj.getString("teamTwo"),
                                                    macObj.getString("date"),
                                                    macObj.getString("result").toInt(),
                                                    macObj.getString("teamOneScore"),
                                                    macObj.getString("teamTwoScore"),
                                                    macObj.getString("info"),
                                                    macObj.getString("ratio"),
                                                )
                                            )
                                        }
                                    }
                                    // Called even when data is empty, which still stops the
                                    // refresh spinner.
                                    setData()
                                }
                                "null_data" -> {
                                    // setData is not called on this path, so the spinner is
                                    // stopped here directly.
                                    fullyLoaded = true
                                    swipeRefresh.isRefreshing = false
                                }
                            }
                        }
                    } catch (exception: JSONException) {
                        // A malformed reply shows the same retry dialog as a network failure.
                        showErrorMsg()
                        Log.d("testRun", exception.toString())

                    } catch (exception: IOException) {
                        showErrorMsg()
                        Log.d("testRun", exception.toString())
                    }
                }
            }
        })
    }

    /**
     * With an empty list the adapter is not created yet, but the refresh spinner is still stopped.
     */
    private fun setData(){
        if (macList.size > 0) {
            // The adapter is built once over macList; later pages and refreshes only notify it, so
            // the scroll position is kept.
            if (rcview.adapter == null) {
                adapter = RCAdapter(macList, this, this)
                rcview.adapter = adapter
            } else adapter?.notifyDataSetChanged()
        }
        this.swipeRefresh.isRefreshing = false
    }

    override fun onClick(id: Int, price: Int, result: Int) {
        //item clicks are ignored on this screen
    }

    private fun showErrorMsg(){
        // A screen the user has left has no window to show the dialog in.
        if (isFinishing || isDestroyed) return
        // The retry button reloads page 1, which replaces the current list.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.error))
        builder.setMessage(getString(R.string.errorGet))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.retry)) { _, _ ->
                getData(1)
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Offers no retry. The dialog cannot be dismissed, and its only button closes the activity.
     */
    private fun vipErrorMsg(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.vipSection))
        builder.setMessage(getString(R.string.vipSectionDes))
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                finish()
            }
        val alert = builder.create()
        alert.show()
    }
}
