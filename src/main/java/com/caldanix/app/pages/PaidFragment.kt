/*
 * Shows a paged list of paid matches from a server and lets the user buy one. onCreateView sets up
 * the views and picks "tr" or "en" from the device locale. It calls getData(1) only after a
 * Firebase ID token arrives. Later pages come from the scroll listener, and page 1 is fetched
 * again by pull-to-refresh, by retry and after a successful purchase. getData and buy enqueue
 * OkHttp requests whose URLs carry the token, then parse the reply on the UI thread. Rows collect
 * in macList, which setData hands to one adapter, while pageId, moreLoading and fullyLoaded
 * control paging.
 */
package com.caldanix.app.pages

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caldanix.app.ItemClickListener
import com.caldanix.app.R
import com.caldanix.app.adapters.RCAdapter
import com.caldanix.app.data.MacData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.tapadoo.alerter.Alerter
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class PaidFragment : Fragment(), ItemClickListener {
    private val client = OkHttpClient()
    private var serverUrl: String = "https://api.tipserver.example/getPaidData"
    private var purchaseServerUrl: String = "https://api.tipserver.example/buy"
    /**
     * Only a default; onCreateView always overwrites it with "tr" or "en" before any request is
     * built.
     */
    private var macLang: String = "tr"
    /**
     * A path segment of every list and purchase URL; it is replaced by the ID token once the token
     * task succeeds.
     */
    private var utoken = "null"
    /**
     * Holds every page loaded so far in order; page 1 responses clear it first.
     */
    private var macList = ArrayList<MacData>()
    /**
     * Set by a "null_data" reply and cleared by refresh; while true, scrolling requests no more
     * pages.
     */
    private var fullyLoaded = false
    private var pageId = 1
    /**
     * True from the moment a next-page request starts until its response is handled, so that
     * repeated scroll events do not send duplicate requests.
     */
    private var moreLoading = false

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var loadingMore: ProgressBar
    private lateinit var loadingLy: RelativeLayout

    private lateinit var rcview: RecyclerView
    private var adapter: RecyclerView.Adapter<RCAdapter.ViewHolder>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_paid, container, false)

        swipeRefresh = view.findViewById(R.id.swiperefreshpaid)
        loadingMore = view.findViewById(R.id.loadingMorePaid)
        loadingLy = view.findViewById(R.id.loadingLayout)

        rcview = view.findViewById(R.id.RCviewPaid)
        layoutManager = LinearLayoutManager(activity)
        rcview.layoutManager = layoutManager

        val lang = Locale.getDefault().language
        macLang = if (lang == "tr")
            "tr"
        else
            "en"

        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // Passing true makes Firebase fetch a fresh token rather than reuse a cached one. With
            // no signed-in user, this block is skipped and no initial load starts.
            val idToken = user.getIdToken(true)
            if (idToken != null) {
                // The first page is requested only inside this listener, so that the URL already
                // contains the token when it is available.
                idToken.addOnSuccessListener { result: GetTokenResult ->
                    val idToken = result.token
                    if (idToken != null) {
                        utoken = idToken
                    }
                    getData(1)
                }
            }
        }

        rcview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page once the end of the list is reached
                if (dy > 0) {
                    val visibleItems = layoutManager!!.childCount
                    val totalItems = layoutManager!!.itemCount

                    val pastVisibleItems =
                        (rcview.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    if (!moreLoading && !fullyLoaded) {
                        // The first visible position plus the number of visible children reaches
                        // the total once the last row is on screen. For example, 14 + 6 >= 20
                        // loads the next page.
                        if (visibleItems + pastVisibleItems >= totalItems) {
                            loadingMore.visibility = View.VISIBLE
                            pageId += 1
                            getData(pageId)
                            // Setting this after getData is enough, because the response block is
                            // posted to the UI thread later and cannot run before this line.
                            moreLoading = true
                        }
                    }
                }
            }
        })

        swipeRefresh.setOnRefreshListener { refresh() }

        return view
    }

    /**
     * Fetches one page and merges it into macList. Page 1 shows the full-screen loader and
     * replaces the list, while higher pages append to it.
     */
    private fun getData(page: Int) {
        if (page == 1) {
            if (loadingLy.visibility != View.VISIBLE) {
                loadingLy.visibility = View.VISIBLE
            }
        }
        // Keeps pageId in step when page 1 is reloaded, so the next scroll asks for page 2 again.
        pageId = page
        // For example, page 3 in English gives "$serverUrl/<token>/en/3".
        val url = "$serverUrl/$utoken/$macLang/$page"
        val request = Request.Builder()
            .url(url)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // OkHttp calls back on a worker thread, where the body is read, also when the
                // fragment is detached; everything that touches views and macList runs on the UI
                // thread instead, and is dropped when the fragment is detached.
                val body = runCatching { response.body!!.string() }
                activity?.runOnUiThread {
                    try {
                        // An IOException from reading the body is thrown here and caught below.
                        val jsonData = body.getOrThrow()
                        val jObject = JSONObject(jsonData)

                        // Both loaders are hidden and moreLoading is cleared for every parsed
                        // reply, whatever its status.
                        loadingLy.visibility = View.GONE

                        if (loadingMore.visibility == View.VISIBLE) {
                            loadingMore.visibility = View.GONE
                        }
                        moreLoading = false

                        // A reply without "status", or with any status other than the two handled
                        // here, leaves the list unchanged.
                        if (jObject.has("status")) {
                            when (jObject.getString("status")) {
                                "ok" -> {
                                    if (page == 1) {
                                        macList.clear()
                                    }
                                    Log.d("testRub", "wtf")

                                    // "data" is an object keyed by index strings "0", "1" and so
                                    // on, not an array. length() counts its keys, and the loop
                                    // reads each row by index.
                                    val dataArray = jObject.getJSONObject("data")
                                    val size = dataArray.length()

                                    if (size > 0) {
                                        var i = 0
                                        while (i < size) {
                                            val mac = dataArray.getJSONObject(i.toString())
                                            // Numeric fields arrive as strings and are converted
                                            // with Integer.parseInt.
                                            val mid = Integer.parseInt(mac.getString("id"))
                                            val mprice = Integer.parseInt(mac.getString("price"))
                                            val mbought = Integer.parseInt(mac.getString("userBought"))
                                            val mLeagueName = mac.getString("leagueName")
                                            val mTeamOne = mac.getString("teamOne")
                                            val mTeamTwo = mac.getString("teamTwo")
                                            val mDate = mac.getString("date")
                                            val mResult = Integer.parseInt(mac.getString("result"))
                                            val mTeamOneScore = mac.getString("teamOneScore")
                                            val mTeamTwoScore = mac.getString("teamTwoScore")
                                            val mInfo = mac.getString("info")
                                            val mRatio = mac.getString("ratio")
                                            val macData =
                                                MacData(
                                                    mid,
                                                    mprice,
                                                    mbought,
                                                    mLeagueName,
                                                    mTeamOne,
                                                    mTeamTwo,
                                                    mDate,
                                                    mResult,
                                                    mTeamOneScore,
                                                    mTeamTwoScore,
                                                    mInfo,
                                                    mRatio
                                                )
                                            macList.add(macData)
                                            i++
                                        }
                                    }
                                    // setData notifies the adapter over the whole list, which
                                    // keeps the scroll position.
                                    setData()
                                }
                                "null_data" -> {
                                    // The server has no more rows, so paging stops until refresh
                                    // resets this flag.
                                    fullyLoaded = true
                                    swipeRefresh.isRefreshing = false
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    }
                }
            }
        })
    }

    /**
     * Creates the adapter on the first non-empty load, and only notifies it on later loads. Either
     * way it hides the full-screen loader and ends the refresh spinner, even when the list is
     * empty.
     */
    private fun setData() {
        if (macList.size > 0) {
            // The adapter is built once; later pages and refreshes only notify it.
            if (rcview.adapter == null) {
                // The adapter receives macList and this fragment, which implements
                // ItemClickListener.
                adapter = activity?.let { RCAdapter(macList, it, this) }
                rcview.adapter = adapter
            } else adapter?.notifyDataSetChanged()
        }
        if (loadingLy.visibility == View.VISIBLE) {
            loadingLy.visibility = View.GONE
        }
        swipeRefresh.isRefreshing = false
    }

    /**
     * A result of 0 offers the match for purchase; any other value shows the gameFinished message
     * instead.
     */
    override fun onClick(id: Int, price: Int, result: Int) {
        if (result == 0) {
            askToBuy(id, price)
        } else {
            showResultMsg()
        }
    }

    private fun showErrorMsg() {
        // Every builder call is null-safe, so nothing is shown once the fragment has lost its
        // activity.
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.error))
        // The dialog cannot be cancelled, so only its retry button dismisses it, and that button
        // reloads page 1.
        builder?.setMessage(getString(R.string.errorGet))
            ?.setCancelable(false)
            ?.setPositiveButton(getString(R.string.retry)) { _, _ ->
                getData(1)
            }
        val alert = builder?.create()
        alert?.show()
    }

    private fun showResultMsg() {
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.error))
        builder?.setMessage(getString(R.string.gameFinished))
            ?.setCancelable(true)
            ?.setPositiveButton(getString(R.string.ok)) { _, _ ->

            }
        val alert = builder?.create()
        alert?.show()
    }

    private fun askToBuy(matchId: Int, price: Int) {
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.purchase))
        // purchaseDes is formatted with the price, so the user sees the cost before confirming.
        builder?.setMessage(getString(R.string.purchaseDes, price))
            ?.setCancelable(true)
            ?.setPositiveButton(getString(R.string.confirm)) { _, _ ->
                buy(matchId, utoken)
            }
            ?.setNegativeButton(getString(R.string.cancel)) { _, _ ->

            }
        val alert = builder?.create()
        alert?.show()
    }

    /**
     * Sends a purchase request for one match, using the token current when the user confirmed. The
     * loader stays visible until a reply is parsed.
     */
    private fun buy(matchId: Int, usertoken: String) {
        if (loadingLy.visibility != View.VISIBLE) {
            loadingLy.visibility = View.VISIBLE
        }
        // For example, match 42 gives "$purchaseServerUrl/<token>/42".
        val url = "$purchaseServerUrl/$usertoken/$matchId"
        val request = Request.Builder()
            .url(url)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread {
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // As in getData, the body is read on the worker thread.
                val body = runCatching { response.body!!.string() }
                activity?.runOnUiThread {
                    try {
                        val jsonData = body.getOrThrow()
                        val jObject = JSONObject(jsonData)

                        if (loadingLy.visibility == View.VISIBLE) {
                            loadingLy.visibility = View.GONE
                        }

                        // Only "ok" and "insufficient_credit" are acted on; other statuses just
                        // hide the loader.
                        if (jObject.has("status")) {
                            when (jObject.getString("status")) {
                                "ok" -> {

                                    // The activity is read again here because the fragment may
                                    // have been detached while the request was running.
                                    val act = activity
                                    if (act != null) {
                                        Alerter.create(act)
                                            .setTitle(getString(R.string.jobSuccessful))
                                            .setText(getString(R.string.purchaseSuccessful))
                                            .setIcon(R.drawable.ic_baseline_check_circle_outline)
                                            .setBackgroundColorRes(R.color.success_color)
                                            .show()
                                    }

                                    // Reloads from page 1 after the purchase, so the list is
                                    // fetched again from the server.
                                    refresh()
                                }
                                "insufficient_credit" -> {
                                    val act = activity
                                    if (act != null) {
                                        Alerter.create(act)
                                            .setTitle(getString(R.string.error))
                                            .setText(getString(R.string.insufficientCredit))
                                            .setIcon(R.drawable.ic_error)
                                            .setBackgroundColorRes(R.color.error_color)
                                            .show()
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        Log.d("testRun", e.toString())
                    } catch (e: IOException) {
                        Log.d("testRun", e.toString())
                    }
                }
            }
        })
    }

    /**
     * Clearing fullyLoaded after starting the request is enough, because the reply is handled
     * later on the UI thread.
     */
    private fun refresh() {
        getData(1)
        fullyLoaded = false
    }
}
