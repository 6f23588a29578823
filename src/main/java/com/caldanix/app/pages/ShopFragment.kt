/*
 * Runs the shop screen. It reads the signed-in user's subscription expiry times from Firebase
 * Realtime Database, keeps one active-subscription flag per product, and uses those flags to
 * refuse repeat purchases. Buttons open purchase dialogs and record which product is pending in
 * itemToSub. The dialog callbacks onClick and onClickPurchase combine the chosen option with that
 * pending product into a product id string, which is handed to MainActivity.purchase. The flags
 * start false and are only set once the first snapshot arrives, so taps made before then are not
 * blocked.
 */
package com.caldanix.app.pages

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.caldanix.app.MainActivity
import com.caldanix.app.PurchaseDialog
import com.caldanix.app.PurchaseDialogListener
import com.caldanix.app.PurchaseWandDialog
import com.caldanix.app.PurchaseWandListener
import com.caldanix.app.R
import com.caldanix.app.SplashActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import java.util.Calendar
import java.util.Locale

class ShopFragment : Fragment(), PurchaseDialogListener, PurchaseWandListener {
    private lateinit var database : DatabaseReference
    private var purchaseDialog : PurchaseDialog? = null
    private var purchaseWandDialog : PurchaseWandDialog? = null

    /**
     * Once set true by the database listener, a flag stays true for the life of this fragment,
     * because no code path resets it to false.
     */
    private var isOvunSub = false
    private var isHtftSub = false
    private var isOddsSub = false
    private var isPlatSub = false
    /**
     * Pending product index, from 0 to 3, that is read later by onClick. It maps 0 to ovun, 1 to
     * htft, 2 to odds and 3 to plat, and must be set before the plan dialog is shown.
     */
    private var itemToSub = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_shop, container, false)
        database = Firebase.database.reference
        val user = Firebase.auth.currentUser

        val buyWandBtn = root.findViewById<Button>(R.id.buyDiamondBtn)
        val buyOvunBtn = root.findViewById<Button>(R.id.ovunBtn)
        val buyHtftBtn = root.findViewById<Button>(R.id.htftBtn)
        val buyOddsBtn = root.findViewById<Button>(R.id.oddsBtn)
        val buyPlatBtn = root.findViewById<Button>(R.id.platBtn)
        val buyPacketBtn = root.findViewById<Button>(R.id.packet1btn)
        val buyPacket2Btn = root.findViewById<Button>(R.id.packet2btn)

        // The listener stays registered and fires again on every change under this user's node, so
        // the flags are re-evaluated each time the data changes.
        if (user != null) {
            database
                .child("users")
                .child(user.uid)
                .addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Each child holds an expiry time in seconds. A missing child gives a null
                        // value, and "null".toLong() throws NumberFormatException.
                        val ovunTime = dataSnapshot.child("ovun").value.toString().toLong()
                        val htftTime = dataSnapshot.child("htft").value.toString().toLong()
                        val twohTime = dataSnapshot.child("twoh").value.toString().toLong()
                        val platTime = dataSnapshot.child("plat").value.toString().toLong()

                        // A negative compareTo means now is before the expiry, so the subscription
                        // counts as active. For example, an expiry of 1700000000 seconds becomes
                        // 1700000000000 ms and is active while the current time is still below
                        // that value.
                        if (Calendar.getInstance().compareTo(getDate(ovunTime)) < 0) {
                            isOvunSub = true
                        }

                        if (Calendar.getInstance().compareTo(getDate(htftTime)) < 0) {
                            isHtftSub = true
                        }

                        // The "twoh" expiry drives isOddsSub, which is the flag checked by the
                        // odds button and by both packet buttons.
                        if (Calendar.getInstance().compareTo(getDate(twohTime)) < 0) {
                            isOddsSub = true
                        }

                        if (Calendar.getInstance().compareTo(getDate(platTime)) < 0) {
                            isPlatSub = true
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Log.d("Data", databaseError.message)
                    }
                })
        } else {
            // With no signed-in user the screen sends them to the splash activity and finishes the
            // host. The buttons below are still wired, but their flags are never updated.
            startActivity(Intent(activity, SplashActivity::class.java))
            activity?.finish()
        }

        buyOvunBtn.setOnClickListener {
            if (isOvunSub) {
                Toast.makeText(activity, getString(R.string.alreadySub), Toast.LENGTH_LONG).show()
            } else {
                // The index is recorded before the dialog opens, because the dialog's callback
                // reports only the plan length and not which product it is for.
                itemToSub = 0
                // The isAdded check stops a second copy of the dialog from opening when the button
                // is tapped again while one is already shown.
                if (purchaseDialog != null) {
                    if (purchaseDialog!!.isAdded) {
                        return@setOnClickListener
                    }
                }
                purchaseDialog = PurchaseDialog(this, R.layout.dialog_purchase_ovun)
                purchaseDialog!!.show(requireFragmentManager(), "purchaseDialog")
            }
        }

        buyHtftBtn.setOnClickListener {
            if (isHtftSub) {
                Toast.makeText(activity, getString(R.string.alreadySub), Toast.LENGTH_LONG).show()
            } else {
                itemToSub = 1
                if (purchaseDialog != null) {
                    if (purchaseDialog!!.isAdded) {
                        return@setOnClickListener
                    }
                }
                purchaseDialog = PurchaseDialog(this, R.layout.dialog_purchase_htft)
                purchaseDialog!!.show(requireFragmentManager(), "purchaseDialog")
            }
        }

        buyOddsBtn.setOnClickListener {
            if (isOddsSub) {
                Toast.makeText(activity, getString(R.string.alreadySub), Toast.LENGTH_LONG).show()
            } else {
                itemToSub = 2
                if (purchaseDialog != null) {
                    if (purchaseDialog!!.isAdded) {
                        return@setOnClickListener
                    }
                }
                purchaseDialog = PurchaseDialog(this, R.layout.dialog_purchase_odds)
                purchaseDialog!!.show(requireFragmentManager(), "purchaseDialog")
            }
        }

        buyPlatBtn.setOnClickListener {
            if (isPlatSub) {
                Toast.makeText(activity, getString(R.string.alreadySub), Toast.LENGTH_LONG).show()
            } else {
                itemToSub = 3
                if (purchaseDialog != null) {
                    if (purchaseDialog!!.isAdded) {
                        return@setOnClickListener
                    }
                }
                purchaseDialog = PurchaseDialog(this, R.layout.dialog_purchase_plat)
                purchaseDialog!!.show(requireFragmentManager(), "purchaseDialog")
            }
        }

        // The wand dialog has no subscription gate, so it opens whenever no earlier wand dialog is
        // still added.
        buyWandBtn.setOnClickListener {
            if (purchaseWandDialog != null) {
                if (purchaseWandDialog!!.isAdded) {
                    return@setOnClickListener
                }
            }
            purchaseWandDialog = PurchaseWandDialog(this)
            purchaseWandDialog!!.show(requireFragmentManager(), "purchaseWandDialog")
        }

        buyPacketBtn.setOnClickListener {
            // Packet 1 is offered only when neither the odds nor the plat subscription is active.
            if (!isOddsSub && !isPlatSub) {
                (activity as MainActivity).purchase("packet1")
            } else {
                Toast.makeText(activity, getString(R.string.alreadySubPacket), Toast.LENGTH_LONG).show()
            }
        }

        buyPacket2Btn.setOnClickListener {
            // Packet 2 is offered only when none of the four subscriptions is active.
            if (!isOddsSub && !isPlatSub && !isOvunSub && !isHtftSub) {
                (activity as MainActivity).purchase("packet2")
            } else {
                Toast.makeText(activity, getString(R.string.alreadySubPacket), Toast.LENGTH_LONG).show()
            }
        }

        return root
    }

    /**
     * Builds the product id from the pending product and the chosen plan length. For example,
     * sub_id 2 with itemToSub 1 gives "htft" + "_6m", which is "htft_6m". Unknown values fall back
     * to "_1m" and "ovun".
     */
    override fun onClick(sub_id: Int) {
        val subId = when (sub_id) {
            0 -> "_1m"
            1 -> "_3m"
            2 -> "_6m"
            3 -> "_1y"
            else -> "_1m"
        }
        val itemSub = when (itemToSub) {
            0 -> "ovun"
            1 -> "htft"
            2 -> "odds"
            3 -> "plat"
            else -> "ovun"
        }
        (activity as MainActivity).purchase(itemSub + subId)
    }

    /**
     * Maps the wand dialog's option index, from 0 to 4, to a diamond product id. Any other index
     * starts no purchase.
     */
    override fun onClickPurchase(buy_id: Int) {
        when (buy_id) {
            0 -> {
                (activity as MainActivity).purchase("dia100")
            }
            1 -> {
                (activity as MainActivity).purchase("dia500")
            }
            2 -> {
                (activity as MainActivity).purchase("dia1000")
            }
            3 -> {
                (activity as MainActivity).purchase("dia5000")
            }
            4 -> {
                (activity as MainActivity).purchase("dia10000")
            }
        }
    }

    // Timestamps are stored in seconds
    fun getDate(timestamp: Long): Calendar {
        val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
        // Multiplying by 1000 converts seconds to epoch milliseconds, so 60 seconds becomes 60000
        // ms. The locale only affects the calendar's formatting rules, not the instant it holds.
        calendar.timeInMillis = timestamp * 1000L
        return calendar
    }
}
