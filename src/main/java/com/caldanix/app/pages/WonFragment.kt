/*
 * Shows a paged list of finished matches that it fetches from a server with OkHttp, putting the
 * signed-in Firebase user's ID token and a language code in the URL path. onCreateView wires the
 * views, a scroll listener that asks for the next page when the last item shows, and
 * pull-to-refresh that reloads page 1; the first load waits until a token request succeeds.
 * getData queues the request and parses the JSON on the UI thread into the shared macList, and
 * setData hands that list to the adapter. The scroll listener and the response handler share
 * moreLoading, fullyLoaded and pageId, so no further scroll load starts while one is pending, and
 * loading stops after a "null_data" reply.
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

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class WonFragment : Fragment(), ItemClickListener{

    private lateinit var rcview: RecyclerView
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private val client = OkHttpClient()
    private var serverUrl = "https://api.tipsapp.example/getWonData"
    /**
     * The adapter gets this same list object, so a page 1 response clears it in place and later
     * pages append to it.
     */
    private val macList: MutableList<MacData> = ArrayList()
    /**
     * Set to "tr" or "en" in onCreateView and sent as a path segment of every request.
     */
    private var macLang: String = "tr"
    /**
     * Replaced by the Firebase ID token once the token request succeeds; until then this literal
     * text is what goes into the URL.
     */
    private var utoken: String = "null"

    /**
     * True from a scroll-triggered request until its response is parsed on the UI thread.
     */
    private var moreLoading = false
    /**
     * Set by a "null_data" reply and cleared by pull-to-refresh; while true, scrolling requests
     * nothing.
     */
    private var fullyLoaded = false
    private var pageId = 1 //load page on start

    private lateinit var loadingMore: ProgressBar
    private lateinit var loadingLy: RelativeLayout
    private lateinit var swipeRefresh: SwipeRefreshLayout



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val mainView = inflater.inflate(R.layout.fragment_won, container, false)

        swipeRefresh = mainView.findViewById(R.id.swiperefresh)
        loadingMore = mainView.findViewById(R.id.loadingMore)
        loadingLy = mainView.findViewById(R.id.loadingLayout)

        rcview = mainView.findViewById(R.id.RCview)
        layoutManager = LinearLayoutManager(activity)
        rcview.layoutManager = layoutManager
        // Every device language except Turkish maps to "en", so a "de" locale sends "en".
        macLang = if (Locale.getDefault().language != "tr"){
            "en"
        }else{
            "tr"
        }

        rcview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int){
                // Only downward scrolls can trigger a load.
                if (dy > 0){
                    val visibleItemCount = layoutManager?.childCount
                    val totalItemCount = layoutManager?.itemCount
                    val firstVisibleItemPosition =
                            (rcview.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()

                    if (!moreLoading &&  !fullyLoaded) {
                        // With 5 children on screen, the first visible at position 15 and 20 items
                        // in all, 5 + 15 >= 20, so the next page is requested.
                        if ((visibleItemCount!! + firstVisibleItemPosition!!) >= totalItemCount!!) {
                            loadingMore.visibility = View.VISIBLE
                            pageId += 1
                            getData(pageId)
                            // The response is posted to the UI thread later, so setting the flag
                            // after the call still blocks this listener until that response is
                            // handled.
                            moreLoading = true
                        }
                    }
                }
            }
        })

        // Reloads page 1, which clears macList on success, and clears fullyLoaded so scrolling can
        // load more pages again.
        swipeRefresh.setOnRefreshListener {
            getData(1)
            fullyLoaded = false
        }

        // With no signed-in user no request is made and the list stays empty; getIdToken(true)
        // asks for a refreshed token before the first load.
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null){
            currentUser.getIdToken(true)?.addOnSuccessListener {
                if (it.token != null){
                    utoken = it.token.toString()
                }

                getData(1)
            }
        }

        return mainView
    }

    private fun getData(pageNo: Int) {

        // Only the first page uses the full-screen loading layout; later pages use the small
        // loadingMore bar.
        if (pageNo == 1){
            if (loadingLy.visibility != View.VISIBLE){
                loadingLy.visibility = View.VISIBLE
            }
        }

        // Keeps paging in step with the request, so a refresh or retry sends the scroll counter
        // back to page 1.
        pageId = pageNo
        // For example serverUrl/<token>/en/3 for the third page in English.
        val url: String = "$serverUrl/$utoken/$macLang/$pageNo"
        val request: Request = Request.Builder()
                .url(url)
                .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Indicators and moreLoading stay as they were; the dialog's retry reloads page 1,
                // and that response resets them.
                activity?.runOnUiThread { showErrorMsg() }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can only be read once; it is read here on the OkHttp worker thread, also
                // when the fragment is gone, and parsed on the UI thread, where an IOException from
                // the read is thrown again.
                val body = runCatching { response.body!!.string() }
                activity?.runOnUiThread {
                    try {
                        val json = JSONObject(body.getOrThrow())
                        loadingLy.visibility = View.GONE
                        if (loadingMore.visibility == View.VISIBLE){
                            loadingMore.visibility = View.GONE
                        }
                        moreLoading = false
                        if (json.has("status")) {
                            val status = json.getString("status")

                            if (status == "ok"){
                                if (pageNo == 1){
                                    macList.clear()
                                }
                                // The data field is an object keyed "0", "1", … rather than an
                                // array, so the loop reads keys by index up to its length; a
                                // missing key throws JSONException and shows the error dialog.
                                val dataObject = json.getJSONObject("data")
                                val dataObjectLength = dataObject.length()
                                for (i in 0 until dataObjectLength) {
                                    val match = dataObject.getJSONObject(i.toString())

                                    // The server sends numeric fields as strings, so they are
                                    // converted with toInt here.
                                    val id = match.getString("id").toInt()
                                    val price = match.getString("price").toInt()
                                    val userBought = match.getString("userBought").toInt()
                                    val leagueName = match.getString("leagueName")
                                    val teamOne = match.getString("teamOne")
                                    val teamTwo = match.getString("teamTwo")
                                    val date = match.getString("date")
                                    val resultMac = match.getString("result").toInt()
                                    val teamOneScore = match.getString("teamOneScore")
                                    val teamTwoScore = match.getString("teamTwoScore")
                                    val info = match.getString("info")
                                    val ratio = match.getString("ratio")
                                    macList.add(MacData(
                                            id,
                                            price,
                                            userBought,
                                            leagueName, teamOne,
                                            teamTwo, date,
                                            resultMac,
                                            teamOneScore,
                                            teamTwoScore,
                                            info,
                                            ratio))
                                }
                                setData()
                            }else if (status == "null_data") {
                                // pageId was already raised for this request, but with fullyLoaded
                                // set no further page is asked for until a refresh.
                                fullyLoaded = true
                                swipeRefresh.isRefreshing = false
                            }
                        }

                    } catch (e: JSONException) {
                        showErrorMsg()
                        Log.d("testRun", "$e")
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d("testRun", "$e")
                    }
                }
            }
        })
    }

    private fun setData(){
        // An empty list leaves the adapter untouched but still hides the loading layout and ends
        // the refresh below.
        if (macList.size > 0){
            // The adapter is built once over macList and only notified for later pages, so the
            // list keeps its scroll position. If the activity is gone the adapter becomes null.
            if (rcview.adapter == null) {
                adapter = activity?.let { RCAdapter(macList, it, this) }
                rcview.adapter = adapter
            } else adapter?.notifyDataSetChanged()
        }
        if (loadingLy.visibility == View.VISIBLE){
            loadingLy.visibility = View.GONE
        }

        swipeRefresh.isRefreshing = false
    }

    /**
     * Every item click shows the same "game finished" dialog; the id, price and result passed in
     * are not used.
     */
    override fun onClick(id: Int, price: Int, result: Int) {
        showResultMsg()
    }

    private fun showResultMsg(){
        val builder: AlertDialog.Builder? = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.error))
        builder?.setMessage(getString(R.string.gameFinished))
            ?.setCancelable(true)
            ?.setPositiveButton(getString(R.string.ok)
            ) { _, _ -> }
        val dialog: AlertDialog? = builder?.create()
        dialog?.show()
    }

    private fun showErrorMsg(){
        // With no attached activity the builder is null and nothing is shown.
        val builder: AlertDialog.Builder? = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(getString(R.string.error))
        builder?.setMessage(getString(R.string.errorGet))
                ?.setCancelable(false)
                ?.setPositiveButton(getString(R.string.retry)) { _, _ ->
                    getData(1)
                }
        val dialog: AlertDialog? = builder?.create()
        dialog?.show()
    }
}
