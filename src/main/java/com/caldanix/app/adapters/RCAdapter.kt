/*
 * Binds a list of MacData tips into rows of item_layout, one row per list entry.
 * onCreateViewHolder inflates a row and ViewHolder looks up its views once; onBindViewHolder then
 * fills them from data at the given position, choosing between a price panel and a score panel and
 * setting a result icon. A tap on the price panel goes back through itemClickListener with that
 * row's id, price and result. The data list is read afresh at every bind and every click.
 */
package com.caldanix.app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldanix.app.ItemClickListener
import com.caldanix.app.R
import com.caldanix.app.data.MacData

class RCAdapter(
    var data: List<MacData>,
    var activity: Activity,
    val itemClickListener: ItemClickListener
): RecyclerView.Adapter<RCAdapter.ViewHolder>() {

    /**
     * Inner so its click handler can reach the adapter's data and itemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var leagueName: TextView = itemView.findViewById(R.id.leagueName)
        var teamOne: TextView = itemView.findViewById(R.id.teamOne)
        var teamTwo: TextView = itemView.findViewById(R.id.teamTwo)
        var infoText: TextView = itemView.findViewById(R.id.infoText)
        var dateText: TextView = itemView.findViewById(R.id.date)
        var teamOneScore: TextView = itemView.findViewById(R.id.teamOneScore)
        var teamTwoScore: TextView = itemView.findViewById(R.id.teamTwoScore)
        var priceText: TextView = itemView.findViewById(R.id.priceText)
        var ratioText: TextView = itemView.findViewById(R.id.ratioText)
        var resultImage: ImageView = itemView.findViewById(R.id.result_img)
        var buyLy: RelativeLayout = itemView.findViewById(R.id.buyLy)
        var scoreLy: RelativeLayout = itemView.findViewById(R.id.scoreLy)

        init {
            // The row is found by adapterPosition when the tap happens, not by the position it was
            // bound at, so the callback follows the row if it has moved since binding.
            buyLy.setOnClickListener {
                itemClickListener.onClick(
                    this@RCAdapter.data[adapterPosition].id,
                    this@RCAdapter.data[adapterPosition].price,
                    this@RCAdapter.data[adapterPosition].result
                )
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCAdapter.ViewHolder {
        // Passing parent with attachToRoot false lets the layout's params apply while RecyclerView
        // adds the view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_layout,parent,false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RCAdapter.ViewHolder, position: Int) {
        holder.leagueName.text = data[position].leagueName
        holder.teamOne.text = data[position].teamOne
        holder.teamTwo.text = data[position].teamTwo


        holder.dateText.text = data[position].date

        // A price above zero marks a paid tip; a price of zero or below goes to the free branch.
        if (data[position].price > 0 ){

            // Paid tip not bought yet: show the price and hide the scores
            if (data[position].userBought == 0){
                holder.buyLy.visibility = View.VISIBLE
                holder.scoreLy.visibility = View.GONE

                holder.priceText.text = data[position].price.toString()
                // Dashes and "Locked" overwrite any scores, ratio or info a recycled holder still
                // shows from an earlier row.
                holder.teamOneScore.text = "-"
                holder.teamTwoScore.text = "-"
                holder.ratioText.text = "Locked"
                holder.infoText.text = "Locked"

            }else{
                // Any userBought value other than 0 counts as bought and shows the real scores.
                holder.scoreLy.visibility = View.VISIBLE
                holder.buyLy.visibility = View.GONE

                holder.teamOneScore.text = data[position].teamOneScore
                holder.teamTwoScore.text = data[position].teamTwoScore
                holder.ratioText.text = data[position].ratio
                holder.infoText.text = data[position].info
            }

        }else{
            // A free tip shows its scores, also in a holder that last showed a locked paid tip.
            holder.scoreLy.visibility = View.VISIBLE
            holder.buyLy.visibility = View.GONE
            holder.infoText.text = data[position].info
            holder.teamOneScore.text = data[position].teamOneScore
            holder.teamTwoScore.text = data[position].teamTwoScore
            holder.ratioText.text = data[position].ratio
        }


        // Result 0 shows the question icon, 1 the tick and 2 the cross, each with its own
        // background. Any other value sets nothing, so the image keeps whatever an earlier bind of
        // this holder left.
        when(data[position].result){
            0 -> {
                holder.resultImage.setImageResource(R.drawable.ic_question)
                holder.resultImage.setBackgroundResource(R.drawable.itemly_result_bg)
            }
            1 ->{
                holder.resultImage.setImageResource(R.drawable.ic_tick)
                holder.resultImage.setBackgroundResource(R.drawable.itemly_result_bg1)
            }
            2 ->{
                holder.resultImage.setImageResource(R.drawable.ic_wrong)
                holder.resultImage.setBackgroundResource(R.drawable.itemly_result_bg2)
            }
        }

    }

    /**
     * One row per entry, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
