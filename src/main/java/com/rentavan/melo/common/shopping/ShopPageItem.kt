package com.rentavan.melo.common.shopping

import androidx.fragment.app.Fragment

/** A page of the shop's pager: one tab's goods. */
abstract class ShopPageItem : Fragment()
