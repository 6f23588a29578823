/*
 * Shows a paged news list loaded over HTTP and opens four VIP sections only while per-user expiry
 * times stored in Firebase Realtime Database are still in the future. onCreateView wires the
 * views, starts a live listener on the signed-in user's node, attaches the scroll and
 * pull-to-refresh handlers, then requests page 1. getNewsData enqueues an OkHttp call and parses
 * the JSON on the UI thread. It fills newsList, and setData attaches or refreshes the adapter over
 * that list. pageId, moreLoading and fullyLoaded together decide when scrolling may fetch the next
 * page. The four enabled flags are written by the database listener and read by the button
 * handlers.
 */
package com.caldanix.app.pages

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.caldanix.app.ItemClickListener
import com.caldanix.app.R
import com.caldanix.app.SplashActivity
import com.caldanix.app.VipActivity
import com.caldanix.app.adapters.RCAdapterNews
import com.caldanix.app.data.NewsData
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import java.io.IOException
import java.util.Calendar
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class VipFragment : Fragment() , ItemClickListener{
    private lateinit var database : DatabaseReference
    /**
     * getNewsData appends "/", the language and the page to this base, so page 3 in English
     * becomes ".../getNewsData/en/3".
     */
    private var serverUrl : String = "https://api.sportsnews.example/getNewsData"
    /**
     * The adapter receives this same list object in setData, so clearing or appending here is what
     * notifyDataSetChanged displays. Page 1 clears it, and later pages append to it.
     */
    private var newsList = mutableListOf<NewsData>()
    private lateinit var loadingLy : RelativeLayout
    private lateinit var loadingMore : ProgressBar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rcview: RecyclerView
    private var adapter: RecyclerView.Adapter<*>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Set once in onCreateView to "tr" or "en" and used only as a URL segment.
     */
    private var macLang : String = "tr"
    /**
     * Holds the last requested page; getNewsData overwrites it with its argument, so a refresh or
     * retry resets paging to 1.
     */
    private var pageId = 1
    /**
     * True from a scroll-triggered request until its response is parsed; it blocks duplicate page
     * requests meanwhile.
     */
    private var moreLoading = false
    /**
     * Set when the server answers "null_data" and cleared by pull-to-refresh; while true,
     * scrolling requests nothing.
     */
    private var fullyLoaded = false
    /**
     * All four flags start false, so a tap before the first onDataChange shows the VIP notice.
     */
    private var oddsEnabled = false
    private var htftEnabled = false
    private var ovunEnabled = false
    private var platEnabled = false

    /**
     * One client is reused for every request.
     */
    private val client = OkHttpClient()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_vip, container, false)
        val ovunBtn = v.findViewById<Button>(R.id.ovunBtn)
        val htftBtn = v.findViewById<Button>(R.id.htftBtn)
        val oddsBtn = v.findViewById<Button>(R.id.oddsBtn)
        val platBtn = v.findViewById<Button>(R.id.mvipBtn)


        database = Firebase.database.reference

        val currentUser = Firebase.auth.currentUser

        loadingMore = v.findViewById(R.id.loadingMore)

        loadingLy = v.findViewById(R.id.loadingLayout)

        swipeRefresh = v.findViewById(R.id.swiperefresh)

        //Init RecyclerView
        rcview = v.findViewById(R.id.RCviewNews)

        layoutManager = LinearLayoutManager(activity)

        rcview.layoutManager = layoutManager

        // Every device language other than Turkish falls back to "en".
        macLang = if(Locale.getDefault().language == "tr"){
            "tr"
        } else{
            "en"
        }

        // Load the next page when scrolling down reaches the end of the list
        rcview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls are checked. With 5 visible children, the first visible at
                // position 15 and 20 items, 5 + 15 >= 20, so page pageId + 1 is requested.
                if (dy > 0) {
                    val visibleItemCount = layoutManager?.childCount
                    val totalItemCount = layoutManager?.itemCount
                    val pastVisibleItems =
                        (rcview.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                    if (!moreLoading && !fullyLoaded) {
                        if (visibleItemCount!! + pastVisibleItems!! >= totalItemCount!!) {
                            loadingMore.visibility = View.VISIBLE
                            pageId += 1
                            getNewsData(pageId)
                            // The call only enqueues, and the response is posted to the UI thread.
                            // The flag is therefore already true when that response block runs and
                            // clears it.
                            moreLoading = true
                        }
                    }
                }
            }
        })

        if(currentUser != null){
            // addValueEventListener fires now and again on every change under users/<uid>, so the
            // flags follow the stored times live.
            val userReference = database.child("users").child(currentUser.uid)
            val userListener = object : ValueEventListener{
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Each child value is turned into a string and parsed as a Long number of
                    // seconds, which getDate converts.
                    val ovunTime = snapshot.child("ovun").value.toString().toLong()
                    val htftTime = snapshot.child("htft").value.toString().toLong()
                    val oddsTime = snapshot.child("twoh").value.toString().toLong()
                    val platTime = snapshot.child("plat").value.toString().toLong()


                    // compareTo < 0 means now is before the expiry, so the section is open. A
                    // stored 1000 becomes 1,000,000 ms since the epoch, which is long past, so the
                    // flag is false.
                    ovunEnabled = Calendar.getInstance().compareTo(getDate(ovunTime)) < 0
                    htftEnabled = Calendar.getInstance().compareTo(getDate(htftTime)) < 0
                    oddsEnabled = Calendar.getInstance().compareTo(getDate(oddsTime)) < 0
                    platEnabled = Calendar.getInstance().compareTo(getDate(platTime)) < 0

                }

                override fun onCancelled(error: DatabaseError) {
                    Log.d("Data",error.message)
                }

            }
            userReference.addValueEventListener(userListener)
        }  else{
            // With no signed-in user the host activity is replaced by SplashActivity. The rest of
            // onCreateView still runs and requests page 1.
            val intent = Intent(activity, SplashActivity::class.java)
            startActivity(intent)
            activity?.finish()
        }

        // Each button starts VipActivity with its own vip_id (ovun 0, htft 1, odds 2, plat 3) only
        // when its flag is true.
        ovunBtn.setOnClickListener(){
            if(ovunEnabled){
                val intent = Intent(activity, VipActivity::class.java)
                intent.putExtra("vip_id", 0)
                startActivity(intent)
            } else{
                vipErrorMsg()
            }

        }
        htftBtn.setOnClickListener(){

            if(htftEnabled){
                val intent = Intent(activity, VipActivity::class.java)
                intent.putExtra("vip_id", 1)
                startActivity(intent)
            } else{
                vipErrorMsg()
            }

        }
        oddsBtn.setOnClickListener(){

            if(oddsEnabled){
                val intent = Intent(activity, VipActivity::class.java)
                intent.putExtra("vip_id", 2)
                startActivity(intent)
            } else{
                vipErrorMsg()
            }

        }
        platBtn.setOnClickListener(){

            if(platEnabled){
                val intent = Intent(activity, VipActivity::class.java)
                intent.putExtra("vip_id", 3)
                startActivity(intent)
            } else{
                vipErrorMsg()
            }

        }


        // Reloading page 1 clears the list on success, and resetting fullyLoaded lets scrolling
        // page again.
        swipeRefresh.setOnRefreshListener {
            getNewsData(1)
            fullyLoaded = false
        }

        getNewsData(1)

        return v
    }
    /**
     * Only page 1 shows the full-screen loading layout; later pages rely on the small loadingMore
     * bar set by the scroll listener.
     */
    private fun getNewsData(page : Int){
        val urlBuilder = StringBuilder()

        if(page == 1){
            if(loadingLy.visibility != View.VISIBLE){
                loadingLy.visibility = View.VISIBLE
            }
        }

        pageId = page

        urlBuilder.append(serverUrl)
        urlBuilder.append("/")
        urlBuilder.append(macLang)
        urlBuilder.append("/")
        urlBuilder.append(page)

        val urlRequest = urlBuilder.toString()

        val request = Request.Builder()
            .url(urlRequest)
            .build()

        // Both callbacks reach the views through activity?.runOnUiThread. If the fragment is no
        // longer attached, activity is null and the result is dropped.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread(){
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, on OkHttp's thread, also when the result is dropped; an
                // IOException from the read is thrown again on the UI thread.
                val body = runCatching { response.body!!.string() }
                activity?.runOnUiThread {
                    try {

                        val jsonObject = JSONObject(body.getOrThrow())
                        // Both loading indicators are hidden and moreLoading is cleared before the
                        // status is inspected, so they stop even when the status is neither value
                        // below.
                        loadingLy.visibility = View.GONE
                        if(loadingMore.visibility == View.VISIBLE){
                            loadingMore.visibility = View.GONE
                        }
                        moreLoading = false
                        // An "ok" status carries a "data" object with the items, and "null_data"
                        // marks that no more pages exist. Any other status or a missing one
                        // changes nothing further.
                        if(jsonObject.has("status")){
                            val status = jsonObject.getString("status")

                            if(status == "ok"){
                                if(page == 1){
                                    newsList.clear()
                                }
                                val dataObject = jsonObject.getJSONObject("data")
                                val length = dataObject.length()
                                if(length > 0){
                                    var i = 0
                                    // Items are read under the keys "0" through length-1, so a
                                    // length of 3 reads "0", "1" and "2". A missing key throws
                                    // JSONException and shows the error dialog. The length > 0
                                    // check keeps the do-while from reading "0" in an empty
                                    // object.
                                    do {
                                        val newsObject = dataObject.getJSONObject(i.toString())
                                        newsList.add(
                                            NewsData(
                                                id = newsObject.getString("id").toInt(),
                                                newstext = newsObject.getString("newstext"),
                                                flag = newsObject.getString("flag")
                                            )
                                        )
                                        i += 1
                                    } while (i < length)

                                }
                                // setData also runs for a page with no items, which only stops the
                                // spinners.
                                setData()
                            } else if(status == "null_data"){
                                fullyLoaded = true
                                // No setData call here, so the refresh spinner is stopped
                                // directly.
                                swipeRefresh.isRefreshing = false
                            }
                        }

                    } catch (e: JSONException) {
                        showErrorMsg()
                        Log.d("testRun",e.toString())
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d("testRun",e.toString())
                    }
                }
            }
        })

    }

    private fun setData() {
        // The adapter is built once over the whole list and notified for later pages, so the
        // scroll position is kept. An empty list keeps the previous rows.
        if (newsList.size > 0) {
            // The adapter gets the activity as its context and this fragment as its
            // ItemClickListener. It is not built while the fragment is detached.
            if (rcview.adapter == null) {
                adapter = activity?.let { RCAdapterNews(newsList, it, this) }
                rcview.adapter = adapter
            } else adapter?.notifyDataSetChanged()
        }

        if(loadingLy.visibility == View.VISIBLE){
            loadingLy.visibility = View.GONE
        }
        swipeRefresh.isRefreshing = false
    }

    private fun showErrorMsg(){
        // The dialog cannot be cancelled, and its only button retries from page 1, clearing the
        // list on success. Without an activity nothing is shown.
        val builder = activity?.let { AlertDialog.Builder(it) }

        builder?.setTitle(getString(R.string.error))
        builder?.setMessage(getString(R.string.errorGet))?.setCancelable(false)?.setPositiveButton(getString(R.string.retry)) {
                dialog, id ->
            getNewsData(1)

        }
        val alert = builder?.create()
        alert?.show()
    }

    private fun vipErrorMsg(){
        // The VIP notice can be cancelled, and its OK button only dismisses it.
        val builder = activity?.let { AlertDialog.Builder(it) }

        builder?.setTitle(getString(R.string.vipSection))
        builder?.setMessage(getString(R.string.vipSectionDes))?.setCancelable(true)?.setPositiveButton(getString(R.string.ok)) {
                dialog, id ->


        }
        val alert = builder?.create()
        alert?.show()
    }

    /**
     * Item clicks reported by the adapter are ignored.
     */
    override fun onClick(id: Int, price: Int, result: Int) {

    }

    // timestamp is in seconds
    fun getDate(timestamp: Long): Calendar {
        // The locale does not affect the instant; only the seconds-to-milliseconds step matters,
        // so 1000 becomes 1,000,000 ms.
        val formatter = Calendar.getInstance(Locale.ENGLISH)
        formatter.timeInMillis = timestamp * 1000L
        return formatter
    }


}
