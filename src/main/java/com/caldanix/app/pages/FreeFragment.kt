/*
 * Shows a paged, pull-to-refresh list of match entries fetched as JSON from a remote endpoint.
 * onCreateView wires the views, picks the language path segment and requests page 1. After that,
 * the scroll listener requests later pages and swipe refresh requests page 1 again. getFreeData
 * enqueues an OkHttp call whose callback parses the "data" object into macList on the UI thread,
 * then setData hands that shared list to the adapter. The flags moreLoading and fullyLoaded gate
 * further page requests, and failures show a dialog whose retry reloads page 1.
 */
package com.caldanix.app.pages

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class FreeFragment : Fragment(), ItemClickListener {

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var loadingMore: ProgressBar
    private lateinit var loadingLy: RelativeLayout
    private lateinit var rcview: RecyclerView
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: RecyclerView.Adapter<RCAdapter.ViewHolder>? = null

    private val client = OkHttpClient()
    private var serverUrl = "https://api.tipsource.example/getFreeData"
    /**
     * moreLoading is set when a next page is requested and cleared when a response is parsed.
     * fullyLoaded is set on "null_data" and cleared by swipe refresh.
     */
    private var moreLoading = false
    private var fullyLoaded = false
    private var macLang = "tr"
    /**
     * RCAdapter receives this same list object, so adding or clearing entries here changes what
     * the adapter shows once it is notified.
     */
    private val macList: MutableList<MacData> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_free, container, false)

        swipeRefresh = view.findViewById(R.id.swiperefresh)
        loadingMore = view.findViewById(R.id.loadingMore)
        loadingLy = view.findViewById(R.id.loadingLayout)
        rcview = view.findViewById(R.id.RCview)

        layoutManager = LinearLayoutManager(activity)
        rcview.layoutManager = layoutManager

        // Only a Turkish default locale keeps "tr"; any other language, for example "de", becomes
        // "en" in the request URL.
        macLang = if(Locale.getDefault().language != "tr") "en" else "tr"

        rcview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls (dy > 0) can trigger loading of the next page.
                if(dy > 0) {
                    val visibleItemCount: Int? = layoutManager?.childCount
                    val totalItemCount: Int? = layoutManager?.itemCount
                    val pastVisibleItem = (rcview.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()

                    // Load the next page once the list is scrolled to its end
                    if(!moreLoading && !fullyLoaded) {
                        // For example, with 5 rows visible, the first visible position at 15 and
                        // 20 items in total, 5 + 15 = 20 >= 20, so page pageId + 1 is requested.
                        // The !! operators assume a LinearLayoutManager is attached, as set up
                        // above.
                        if (visibleItemCount!! + pastVisibleItem!! >= totalItemCount!!) {
                            loadingMore.visibility = VISIBLE
                            pageId += 1
                            getFreeData(pageId)
                            // The callback that clears this flag is posted to the UI thread, so it
                            // cannot run before this line. Further scroll events are therefore
                            // blocked from enqueueing the same page again.
                            moreLoading = true
                        }
                    }
                }
            }
        })

        swipeRefresh.setOnRefreshListener {
            getFreeData(1)
            // Cleared so scrolling can page again after a refresh; getFreeData(1) also resets
            // pageId to 1.
            fullyLoaded = false
        }

        getFreeData(1)
        return view
    }

    /**
     * pageId holds the last requested page. getFreeData overwrites it, so refresh and retry
     * restart paging from 1.
     */
    private var pageId = 1
    private fun getFreeData(page: Int) {
        if(page == 1) {
            // The full-screen loading layout is used only for the first page; later pages show the
            // smaller loadingMore bar instead.
            if(loadingLy.visibility != VISIBLE) loadingLy.visibility = VISIBLE
        }
        pageId = page

        // For example, with macLang "en" and page 3, the request goes to serverUrl followed by
        // "/en/3".
        val url = "$serverUrl/$macLang/$page"
        val request: Request = Request.Builder().url(url).build()

        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // OkHttp calls back on a background thread, where the body is read, so the
                // connection is released even when the result is dropped. All view and list updates
                // are posted to the UI thread; if the fragment is detached, activity is
                // null and the result is dropped.
                val body = runCatching { response.body!!.string() }
                activity?.runOnUiThread {
                    try {
                        // An IOException from reading the body is thrown here and caught below.
                        val responseData = body.getOrThrow()
                        val json = JSONObject(responseData)

                        loadingLy.visibility = GONE
                        if(loadingMore.visibility == VISIBLE) loadingMore.visibility = GONE
                        moreLoading = false

                        // A reply without a "status" key leaves macList untouched; the loading
                        // indicators were already hidden above.
                        if (!json.has("status")) return@runOnUiThread
                        when (json.getString("status")) {
                            "ok" -> {
                                // Clearing only on page 1 makes a refresh replace the list, while
                                // later pages append to it.
                                if(page == 1) macList.clear()
                                val data = json.getJSONObject("data")
                                if (data.length() > 0) {

                                    for(item in 0 until data.length()) {
                                        // "data" is an object keyed by index strings "0", "1", and
                                        // so on, not an array. A missing key or field throws
                                        // JSONException, which is handled below.
                                        val match = data.getJSONObject(item.toString())
                                        macList.add(MacData(
                                            Integer.parseInt(match.getString("id")),
                                            Integer.parseInt(match.getString("price")),
                                            Integer.parseInt(match.getString("userBought")),
                                            match.getString("leagueName"),
                                            match.getString("teamOne"),
                                            match.getString("teamTwo"),
                                            match.getString("date"),
                                            Integer.parseInt(match.getString("result")),
                                            match.getString("teamOneScore"),
                                            match.getString("teamTwoScore"),
                                            match.getString("info"),
                                            match.getString("ratio")
                                        ))
                                    }
                                }
                                // setData runs even when "data" is empty, so the loading layout
                                // and refresh spinner are still hidden.
                                setData()
                            }
                            "null_data" -> {
                                // "null_data" marks the end of the pages; scrolling requests
                                // nothing more until a swipe refresh clears this flag.
                                fullyLoaded = true
                                swipeRefresh.isRefreshing = false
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

    private fun setData() {
        if(macList.size > 0) {
            // The adapter is built once over macList; later pages and refreshes only notify it, so
            // the scroll position is kept. An empty list keeps the previous rows.
            if (rcview.adapter == null) {
                // If the fragment has no activity, adapter stays null and rcview gets no adapter,
                // so a later setData tries to build it again.
                adapter = activity?.let {
                    RCAdapter(macList, it, this)
                }
                rcview.adapter = adapter
            } else adapter?.notifyDataSetChanged()
        }

        if(loadingLy.visibility == VISIBLE) loadingLy.visibility = GONE
        swipeRefresh.isRefreshing = false
    }

    private fun showErrorMsg() {
        // With no activity the builder is null and no dialog appears. Because the dialog is not
        // cancelable, it closes only through the retry button, which reloads page 1.
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.error))
        builder?.setMessage(getString(R.string.errorGet))
            ?.setCancelable(false)
            ?.setPositiveButton(getString(R.string.retry)) { _, _ ->
                getFreeData(1)
            }
        val alert = builder?.create()
        alert?.show()
    }

    /**
     * This fragment is passed to RCAdapter as its click listener, but clicks that reach it are
     * ignored.
     */
    override fun onClick(id: Int, price: Int, result: Int) {

    }
}
