/*
 * Binds each SearchParameterEntity into a filter row of a RecyclerView, with a title, a value text
 * and a next arrow, or, for type "5", a two-button radio group in place of the value. Row taps
 * reach the inherited onItemClickListener with the entity, which is read back from the root view's
 * tag. Radio changes reach onCheckedChangedListener with the checked button and the bound entity.
 * The button checked at bind time comes from sampleValue, looked up by the entity's key.
 */
package com.obdario.nearby.adapter.binder.kt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.im.R
import com.rensavio.obdario.commonlibrary.view.BaseItemViewBinder
import com.obdario.nearby.entity.SearchParameterEntity
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew

class KXQFilterOneBinder : BaseItemViewBinder<SearchParameterEntity, KXQFilterOneBinder.ViewHolder>(),
    View.OnClickListener {

    /**
     * Read by handleCheck at bind time. While it is null, no radio button gets checked.
     */
    var sampleValue: SearchSampleFragmentNew.SearchPreferences? = null

    var onCheckedChangedListener: OnCheckedChangedListener? = null

    /**
     * Receives every radio change made after bind. The button is null when the group is null, or
     * when no view matches the checked id.
     */
    interface OnCheckedChangedListener {
        fun onOptionChecked(button: RadioButton?, entity: SearchParameterEntity?)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_root -> {
                // The tag was set to the bound entity in onBindViewHolder, so a tap reports the
                // item currently shown in this row.
                val tag = v.tag as SearchParameterEntity?
                onItemClickListener?.OnItemClick(v, tag)
            }
            else -> {
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SearchParameterEntity) {
        holder.view_divider.visibility = View.VISIBLE
        holder.cl_root.setOnClickListener(this)
        holder.cl_root.tag = item
        holder.tv_filter_name.text = StringUtils.nonNull(item.title)
        holder.tv_value.text = StringUtils.nonNull(item.name)
        // A name equal to the literal "不限" is drawn in the grey color, and any other name in the
        // dark color.
        if ("不限" == item.name) {
            holder.tv_value.setTextColor(ContextCompat.getColor(holder.tv_value.context, com.obdario.R.color.common_c_969ba7))
        } else {
            holder.tv_value.setTextColor(ContextCompat.getColor(holder.tv_value.context, com.obdario.R.color.common_c_1a1a1a))
        }
        // Every view is made visible again first because holders are recycled; the type "5" branch
        // then hides the value text and arrow, and other types hide the radio group.
        holder.tv_value.visibility = View.VISIBLE
        holder.iv_next.visibility = View.VISIBLE
        holder.rg_filter.visibility = View.VISIBLE
        holder.rg_filter.clearCheck()
        // The listener is detached before handleCheck runs, so its programmatic checks do not
        // reach onCheckedChangedListener; a new listener is attached only afterwards.
        holder.rg_filter.setOnCheckedChangeListener(null)
        if ("不限" == StringUtils.nonNull(item.name)) {
            holder.tv_value.setTextColor(holder.tv_value.resources.getColor(com.obdario.R.color.common_c_969ba7))
        } else {
            holder.tv_value.setTextColor(holder.tv_value.resources.getColor(com.obdario.R.color.common_c_1a1a1a))
        }
        if ("5" == item.type) {
            // Two-option filter: show the radio group instead of the value text
            holder.tv_value.visibility = View.GONE
            holder.iv_next.visibility = View.GONE
            // Only the first two options are shown. With fewer than two, the buttons keep their
            // previous text and tags, and nothing is checked.
            if (CollectionUtils.isNotEmpty(item.options) && item.options!!.size >= 2) {
                val options1 = item.options?.get(0) as SearchParameterEntity.OptionsEntity?
                holder.rb_one.text = StringUtils.nonNull(options1?.name)
                holder.rb_one.tag = options1

                val options2 = item.options!![1] as SearchParameterEntity.OptionsEntity?
                holder.rb_two.text = StringUtils.nonNull(options2?.name)
                holder.rb_two.tag = options2

                handleCheck(item, holder)
            }
        } else {
            holder.rg_filter.visibility = View.GONE
        }
        holder.rg_filter.setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            // Captures this bind's item, so the callback reports the entity shown when the change
            // happens.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (null != onCheckedChangedListener) {
                    onCheckedChangedListener?.onOptionChecked(
                        if (group != null) group.findViewById<RadioButton>(checkedId) else null,
                        item
                    )
                }
            }

        })

        val adapterPosition: Int = holder.adapterPosition
        // Hides the divider on the last row only. For example, with 5 items, position 4 loses its
        // divider.
        if (adapterPosition == adapter.items.size - 1) {
            holder.view_divider.visibility = View.GONE
        }
    }

    // Checks the radio button whose option value matches the current sample value for this key
    private fun handleCheck(item: SearchParameterEntity, holder: ViewHolder) {
        // Each option's value is compared with the sampleValue field chosen by the entity's key:
        // child, marriage, house or car. A match at index 0 checks rb_one, and a match at any
        // other index checks rb_two. For example, key "car" with car "1" and option values
        // ["0","1"] checks rb_two. Keys outside these four check nothing, and a null field matches
        // an option whose value is null.
        var checkValue: String? = null
        item.options?.forEachIndexed { index, options ->
            when (StringUtils.nonNull(item.key)) {
                "children" -> {
                    checkValue = sampleValue?.child
                    if (checkValue == options.value) {
                        if (index == 0) {
                            holder.rb_one.isChecked = true
                        } else {
                            holder.rb_two.isChecked = true
                        }
                    }
                }
                "marital" -> {
                    checkValue = sampleValue?.marriage
                    if (checkValue == options.value) {
                        if (index == 0) {
                            holder.rb_one.isChecked = true
                        } else {
                            holder.rb_two.isChecked = true
                        }
                    }
                }
                "house" -> {
                    checkValue =  sampleValue?.house
                    if (checkValue == options.value) {
                        if (index == 0) {
                            holder.rb_one.isChecked = true
                        } else {
                            holder.rb_two.isChecked = true
                        }
                    }
                }
                "car" -> {
                    checkValue =  sampleValue?.car
                    if (checkValue == options.value) {
                        if (index == 0) {
                            holder.rb_one.isChecked = true
                        } else {
                            holder.rb_two.isChecked = true
                        }
                    }
                }
            }

        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false for attachToRoot leaves adding the row to the parent to the RecyclerView.
        val view = inflater.inflate(com.obdario.R.layout.kxq_binder_filter_one, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the row's views once per inflated layout, so later binds reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view_divider: View = itemView.findViewById(com.obdario.R.id.view_divider)
        var cl_root: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        var iv_next: ImageView = itemView.findViewById(com.obdario.R.id.iv_next)
        var tv_filter_name: TextView = itemView.findViewById(com.obdario.R.id.tv_filter_name)
        var tv_value: TextView = itemView.findViewById(com.xinmei.android.R.id.tv_value)
        var rg_filter: RadioGroup = itemView.findViewById(com.obdario.R.id.rg_filter)
        var rb_one: RadioButton = itemView.findViewById(com.obdario.R.id.rb_one)
        var rb_two: RadioButton = itemView.findViewById(com.obdario.R.id.rb_two)
    }
}
