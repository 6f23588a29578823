/*
 * Builds a home screen whose bottom bar has five tab buttons. Each tab swaps a matching page
 * fragment into the activity's fragmentLayout container. onCreateView inflates the layout, shows
 * the free page, and gives every button its starting enabled state and icon. It then decodes each
 * tab's selected and unselected icons once and attaches five click listeners that capture them. At
 * any moment exactly one tab is disabled and shows its selected icon, while the other four stay
 * enabled with unselected icons. onDestroyView puts the unselected icon back on every button, and
 * changeFragment is the single place where fragments are swapped.
 */
package com.caldanix.app

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.caldanix.app.databinding.FragmentHomeBinding
import com.caldanix.app.pages.FreeFragment
import com.caldanix.app.pages.PaidFragment
import com.caldanix.app.pages.ShopFragment
import com.caldanix.app.pages.VipFragment
import com.caldanix.app.pages.WonFragment
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

class HomeFragment : Fragment() {
    private lateinit var database: DatabaseReference
    /**
     * These button fields are lateinit and are assigned in onCreateView from the inflated view.
     * The click listeners and onDestroyView read them, so touching any of them before onCreateView
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var freeBtn:Button
    private lateinit var paidBtn:Button
    private lateinit var wonBtn:Button
    private lateinit var vipBtn:Button
    private lateinit var shopBtn:Button
    lateinit var userCoin:TextView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        var view = inflater.inflate(R.layout.fragment_home, container, false)
        // FreeFragment is placed before any click, so the free tab starts as a click on it would
        // leave it: disabled, with its "selected" icon.
        changeFragment(FreeFragment())
        database = Firebase.database.reference
        // The binding is bound to the same inflated view, so bin.freeBtn and the later
        // findViewById(R.id.freeBtn) return the same Button object. The same is true for the other
        // four buttons.
        val bin=FragmentHomeBinding.bind(view)
        // The other four start enabled; each click handler later disables only the tab it opens.
        bin.freeBtn.setEnabled(false)
        bin.paidBtn.setEnabled(true)
        bin.vipBtn.setEnabled(true)
        bin.wonBtn.setEnabled(true)
        bin.shopBtn.setEnabled(true)
        // This first decode set is used only for the starting bar: the free tab gets its selected
        // icon and the other four get their unselected icons.
        var freeIcon: Int = R.drawable.freeselected
        var bitmapOptions = BitmapFactory.Options()
        // inSampleSize = 2 makes the decoder keep every second pixel in each direction. A 200x120
        // source therefore decodes to 100x60, which is a quarter of the pixels.
        bitmapOptions.inSampleSize = 2 // decrease bitmap size
        var bitmapIcon = BitmapFactory.decodeResource(resources, freeIcon, bitmapOptions)
        var iconDrawable: Drawable = BitmapDrawable(resources, bitmapIcon)
        var paidIcon: Int = R.drawable.paidnott
        var bitmapPaidOptions = BitmapFactory.Options()
        bitmapPaidOptions.inSampleSize = 2 // decrease bitmap size
        var bitmapPaidIcon = BitmapFactory.decodeResource(resources, paidIcon, bitmapPaidOptions)
        var paidIconDrawable: Drawable = BitmapDrawable(resources, bitmapPaidIcon)
        var vipIcon: Int = R.drawable.vipnot
        var bitmapOptionsvip = BitmapFactory.Options()
        bitmapOptionsvip.inSampleSize = 2 // decrease bitmap size
        var bitmapIconvip = BitmapFactory.decodeResource(resources, vipIcon, bitmapOptionsvip)
        var iconDrawablevip: Drawable = BitmapDrawable(resources, bitmapIconvip)
        var wonIcon: Int = R.drawable.wonnot
        var bitmapOptionswon = BitmapFactory.Options()
        bitmapOptionswon.inSampleSize = 2 // decrease bitmap size
        var bitmapIconwon = BitmapFactory.decodeResource(resources, wonIcon, bitmapOptionswon)
        var iconDrawablewon: Drawable = BitmapDrawable(resources, bitmapIconwon)
        var shopIcon: Int = R.drawable.shopnot
        var bitmapOptionsshop = BitmapFactory.Options()
        bitmapOptionsshop.inSampleSize = 2 // decrease bitmap size
        var bitmapIconshop = BitmapFactory.decodeResource(resources, shopIcon, bitmapOptionsshop)
        var iconDrawableshop: Drawable = BitmapDrawable(resources, bitmapIconshop)
        // The second argument is the top slot, so each icon sits above the button text. With
        // intrinsic bounds the icon is drawn at the decoded bitmap's own size, so the halved
        // decode also halves the icon on screen.
        bin.freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawable,null, null);
        bin.paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,paidIconDrawable,null, null);
        bin.vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablevip,null, null);
        bin.wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewon,null, null);
        bin.shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshop,null, null);
        // These fields keep the buttons past onCreateView so the listeners and onDestroyView can
        // reach them.
        freeBtn=view.findViewById<Button>(R.id.freeBtn)
        paidBtn=view.findViewById<Button>(R.id.paidBtn)
        vipBtn=view.findViewById<Button>(R.id.vipBtn)
        wonBtn=view.findViewById<Button>(R.id.wonBtn)
        shopBtn=view.findViewById<Button>(R.id.shopBtn)
        // This second set holds the unselected icon for every tab and is decoded once per
        // onCreateView. The listeners capture these Drawables and reuse them on every click, so
        // clicking never decodes a bitmap again. Each Drawable is only ever placed on its own
        // tab's button.
        var freeIcon1: Int = R.drawable.freenot
        var bitmapOptions1 = BitmapFactory.Options()
        bitmapOptions1.inSampleSize = 2 // decrease bitmap size
        var bitmapIcon1 = BitmapFactory.decodeResource(resources, freeIcon1, bitmapOptions1)
        var iconDrawable1: Drawable = BitmapDrawable(resources, bitmapIcon1)
        var paidIcon1: Int = R.drawable.paidnott
        var bitmapPaidOptions1 = BitmapFactory.Options()
        bitmapPaidOptions1.inSampleSize = 2 // decrease bitmap size
        var bitmapPaidIcon1 = BitmapFactory.decodeResource(resources, paidIcon1, bitmapPaidOptions1)
        var paidIconDrawable1: Drawable = BitmapDrawable(resources, bitmapPaidIcon1)
        var vipIcon1: Int = R.drawable.vipnot
        var bitmapOptionsvip1 = BitmapFactory.Options()
        bitmapOptionsvip1.inSampleSize = 2 // decrease bitmap size
        var bitmapIconvip1 = BitmapFactory.decodeResource(resources, vipIcon1, bitmapOptionsvip1)
        var iconDrawablevip1: Drawable = BitmapDrawable(resources, bitmapIconvip1)
        var wonIcon1: Int = R.drawable.wonnot
        var bitmapOptionswon1 = BitmapFactory.Options()
        bitmapOptionswon1.inSampleSize = 2 // decrease bitmap size
        var bitmapIconwon1 = BitmapFactory.decodeResource(resources, wonIcon1, bitmapOptionswon1)
        var iconDrawablewon1: Drawable = BitmapDrawable(resources, bitmapIconwon1)
        var shopIcon1: Int = R.drawable.shopnot
        var bitmapOptionsshop1 = BitmapFactory.Options()
        bitmapOptionsshop1.inSampleSize = 2 // decrease bitmap size
        var bitmapIconshop1 = BitmapFactory.decodeResource(resources, shopIcon1, bitmapOptionsshop1)
        var iconDrawableshop1: Drawable = BitmapDrawable(resources, bitmapIconshop1)
        // These are the selected icons. Each one is set only by its own tab's listener, and only
        // on that tab's button.
        var freeselectIcon: Int = R.drawable.freeselected
        var bitmapOptionsfreeselect = BitmapFactory.Options()
        bitmapOptionsfreeselect.inSampleSize = 2 // decrease bitmap size
        var bitmapIconfreeselect = BitmapFactory.decodeResource(resources, freeselectIcon, bitmapOptionsfreeselect)
        var iconDrawablefreeselect: Drawable = BitmapDrawable(resources, bitmapIconfreeselect)
        var paidselectIcon: Int = R.drawable.paidselected
        var bitmapOptionspaidselect = BitmapFactory.Options()
        bitmapOptionspaidselect.inSampleSize = 2 // decrease bitmap size
        var bitmapIconpaidselect = BitmapFactory.decodeResource(resources, paidselectIcon, bitmapOptionspaidselect)
        var iconDrawablepaidselect: Drawable = BitmapDrawable(resources, bitmapIconpaidselect)
        var vipselectIcon: Int = R.drawable.vipselected
        var bitmapOptionsvipselect = BitmapFactory.Options()
        bitmapOptionsvipselect.inSampleSize = 2 // decrease bitmap size
        var bitmapIconvipselect = BitmapFactory.decodeResource(resources, vipselectIcon, bitmapOptionsvipselect)
        var iconDrawablevipselect: Drawable = BitmapDrawable(resources, bitmapIconvipselect)
        var wonselectIcon: Int = R.drawable.wonselected
        var bitmapOptionswonselect = BitmapFactory.Options()
        bitmapOptionswonselect.inSampleSize = 2 // decrease bitmap size
        var bitmapIconwonselect = BitmapFactory.decodeResource(resources, wonselectIcon, bitmapOptionswonselect)
        var iconDrawablewonselect: Drawable = BitmapDrawable(resources, bitmapIconwonselect)
        var shopselectIcon: Int = R.drawable.shopselectedd
        var bitmapOptionsshopselect = BitmapFactory.Options()
        bitmapOptionsshopselect.inSampleSize = 2 // decrease bitmap size
        var bitmapIconshopselect = BitmapFactory.decodeResource(resources, shopselectIcon, bitmapOptionsshopselect)
        var iconDrawableshopselect: Drawable = BitmapDrawable(resources, bitmapIconshopselect)
        // Every listener follows the same pattern: swap in a new page fragment, disable only the
        // clicked button, re-enable the rest, give the clicked button its selected icon and reset
        // the other four. Because the clicked button is disabled, clicking the current tab again
        // cannot replace its page with a fresh instance. If a sixth tab is added, every listener
        // must set its enabled state and icon too, or two tabs could look selected at once.
        freeBtn.setOnClickListener {
            changeFragment(FreeFragment())
            freeBtn.setEnabled(false)
            paidBtn.setEnabled(true)
            vipBtn.setEnabled(true)
            wonBtn.setEnabled(true)
            shopBtn.setEnabled(true)
            freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawablefreeselect, null, null);
            paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,paidIconDrawable1,null, null);
            vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablevip1,null, null);
            wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewon1,null, null);
            shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshop1,null, null);
        }
        // For example, if the free tab is current, a click here leaves paidBtn disabled with the
        // paid selected icon. freeBtn is re-enabled and gets its unselected icon.
        paidBtn.setOnClickListener {
            changeFragment(PaidFragment())
            freeBtn.setEnabled(true)
            paidBtn.setEnabled(false)
            vipBtn.setEnabled(true)
            wonBtn.setEnabled(true)
            shopBtn.setEnabled(true)
            freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawable1,null, null);
            paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawablepaidselect, null, null);
            vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablevip1,null, null);
            wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewon1,null, null);
            shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshop1,null, null);
        }
        // This listener disables only vipBtn and shows vipselected on it. Each of the other four
        // tabs is re-enabled and gets its unselected icon.
        vipBtn.setOnClickListener {
            changeFragment(VipFragment())
            freeBtn.setEnabled(true)
            paidBtn.setEnabled(true)
            vipBtn.setEnabled(false)
            wonBtn.setEnabled(true)
            shopBtn.setEnabled(true)
            freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawable1,null, null);
            paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, paidIconDrawable1, null, null);
            vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawablevipselect, null, null);
            wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewon1,null, null);
            shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshop1,null, null);
        }
        // This listener disables only wonBtn and shows wonselected on it. Each of the other four
        // tabs is re-enabled and gets its unselected icon.
        wonBtn.setOnClickListener{
            changeFragment(WonFragment())
            freeBtn.setEnabled(true)
            paidBtn.setEnabled(true)
            vipBtn.setEnabled(true)
            wonBtn.setEnabled(false)
            shopBtn.setEnabled(true)
            freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawable1,null, null);
            paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, paidIconDrawable1, null, null);
            vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawablevip1, null, null);
            wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewonselect,null, null);
            shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshop1,null, null);
        }
        // This listener disables only shopBtn and shows its selected icon. Each of the other four
        // tabs is re-enabled and gets its unselected icon.
        shopBtn.setOnClickListener{
            changeFragment(ShopFragment())
            freeBtn.setEnabled(true)
            paidBtn.setEnabled(true)
            vipBtn.setEnabled(true)
            wonBtn.setEnabled(true)
            shopBtn.setEnabled(false)
            freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawable1,null, null);
            paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, paidIconDrawable1, null, null);
            vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawablevip1, null, null);
            wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewon1,null, null);
            shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshopselect,null, null);
        }


        return view
    }

    /**
     * The fields still point at the buttons of the view being destroyed, and each of those buttons
     * gets a freshly decoded unselected icon, so none of them shows a selected icon afterwards.
     * The Drawables are decoded again here because the ones from onCreateView were local to that
     * method. The enabled states are left as they were.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        var freeIcon1: Int = R.drawable.freenot

        var bitmapOptions1 = BitmapFactory.Options()
        bitmapOptions1.inSampleSize = 2 // decrease bitmap size
        var bitmapIcon1 = BitmapFactory.decodeResource(resources, freeIcon1, bitmapOptions1)
        var iconDrawable1: Drawable = BitmapDrawable(resources, bitmapIcon1)
        var paidIcon1: Int = R.drawable.paidnott
        var bitmapPaidOptions1 = BitmapFactory.Options()
        bitmapPaidOptions1.inSampleSize = 2 // decrease bitmap size
        var bitmapPaidIcon1 = BitmapFactory.decodeResource(resources, paidIcon1, bitmapPaidOptions1)
        var paidIconDrawable1: Drawable = BitmapDrawable(resources, bitmapPaidIcon1)
        var vipIcon1: Int = R.drawable.vipnot
        var bitmapOptionsvip1 = BitmapFactory.Options()
        bitmapOptionsvip1.inSampleSize = 2 // decrease bitmap size
        var bitmapIconvip1 = BitmapFactory.decodeResource(resources, vipIcon1, bitmapOptionsvip1)
        var iconDrawablevip1: Drawable = BitmapDrawable(resources, bitmapIconvip1)
        var wonIcon1: Int = R.drawable.wonnot
        var bitmapOptionswon1 = BitmapFactory.Options()
        bitmapOptionswon1.inSampleSize = 2 // decrease bitmap size
        var bitmapIconwon1 = BitmapFactory.decodeResource(resources, wonIcon1, bitmapOptionswon1)
        var iconDrawablewon1: Drawable = BitmapDrawable(resources, bitmapIconwon1)
        var shopIcon1: Int = R.drawable.shopnot
        var bitmapOptionsshop1 = BitmapFactory.Options()
        bitmapOptionsshop1.inSampleSize = 2 // decrease bitmap size
        var bitmapIconshop1 = BitmapFactory.decodeResource(resources, shopIcon1, bitmapOptionsshop1)
        var iconDrawableshop1: Drawable = BitmapDrawable(resources, bitmapIconshop1)
        freeBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawable1,null, null);
        paidBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, paidIconDrawable1, null, null);
        vipBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, iconDrawablevip1, null, null);
        wonBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawablewon1,null, null);
        shopBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null,iconDrawableshop1,null, null);



    }
    /**
     * A new instance is passed on every call, so the page that was showing is thrown away rather
     * than reused.
     */
    private fun changeFragment(fragment:Fragment){
        // activity is null while this fragment is not attached. In that case every ?. call below
        // is skipped and the swap silently does nothing.
        val fragmentManager=activity?.supportFragmentManager?.beginTransaction()
        // replace removes whatever fragment is in R.id.fragmentLayout and adds this one. The
        // activity's fragment manager is used rather than this fragment's child manager, so the
        // container is looked up in the activity's view hierarchy.
        fragmentManager?.replace(R.id.fragmentLayout,fragment)
        // commit schedules the transaction rather than running it at once, so the new page appears
        // only after the current call returns.
        fragmentManager?.commit()

    }
}
