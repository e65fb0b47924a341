/*
 * Empty home tab that uses the fragment_home_one layout and has no data loading.
 */
package com.dalsarix.desk.fragment

import com.dalsarix.desk.R

class HomeTwoFragment: BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_home_one
    override fun initData() {
    }
    companion object {
        fun newInstance(): HomeTwoFragment {
            return HomeTwoFragment()
        }
    }

}
