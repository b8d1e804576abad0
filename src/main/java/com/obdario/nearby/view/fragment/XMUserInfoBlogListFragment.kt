/*
 * Holds a Gson TypeToken for an ArrayList of BlogEntity.
 */
package com.obdario.nearby.view.fragment

import com.google.gson.reflect.TypeToken
import com.obdario.dynamic.entity.BlogEntity

class XMUserInfoBlogListFragment {

    class UserBlogListToken : TypeToken<ArrayList<BlogEntity>>()
}
