/*
 * ViewPager2 adapter over fragment instances added in order.
 */
package com.dalsarix.desk.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyViewPager2Adapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val fragments = ArrayList<Fragment>()

    fun addFragments(array: Array<Fragment>) {
        // No notify is sent here, so additions should come before the pager first reads the count.
        fragments.addAll(array)
    }

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
